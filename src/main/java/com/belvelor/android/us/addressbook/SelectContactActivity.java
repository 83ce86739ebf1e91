/*
 * Shows the friend list for picking a contact and lets the user search it by exact user name.
 * initData creates the contact adapter first and then asks the presenter to load friends. Loaded
 * data comes back through setContactList, which derives the letter index and side-bar letters and
 * hands everything to refreshContactData. The keyboard search action runs findContactsByUsername
 * over the adapter's current rows and passes the result to showSearchResults, which lazily creates
 * a second adapter for recyclerView2. Selecting a contact in the main list opens a
 * CardShareDialog.
 */
package com.belvelor.android.us.addressbook;

import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.belvelor.XActivity;
import com.belvelor.android.us.addressbook.adapter.SelectContactAdapter;
import com.belvelor.android.us.addressbook.present.SelectContactPresent;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.utils.AddressBookUtils;
import com.belvelor.android.ui.widget.CardShareDialog;
import com.belvelor.android.us.widget.addressbook.AddressBookLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectContactActivity extends XActivity<SelectContactPresent> {

    @BindView(R.id.btn_back)
    public ImageView btnBack;//返回按钮

    @BindView(R.id.id_contact_recyclerview)
    public AddressBookLayout m_oContactRecyclerView;//联系人布局

    @BindView(R.id.rl_search_result_layout)
    public RelativeLayout rlSearchResultLayout;//搜索结果布局

    @BindView(R.id.sendAddFriendApplyEdit)
    public AppCompatEditText sendAddFriendApplyEdit;//搜索输入框

    @BindView(R.id.recyclerView2)
    public RecyclerView recyclerView2;//搜索结果列表
	
	@BindView(R.id.tv_search_result_tip)
	public TextView tvSearchResuleTip;//搜索不到结果提示

    /**
     * Created in setupContactRecyclerView. Until then, refreshContactData and
     * findContactsByUsername silently do nothing.
     */
    private SelectContactAdapter contactAdapter;//通信录联系人列表的适配器

    /**
     * Created on the first search that finds something and reused for later searches. It stays
     * null while every search has found nothing.
     */
    private SelectContactAdapter searchAdapter;//搜索结果的适配器

    /**
     * Replaced on every selection, so only the most recent dialog's builder is kept.
     */
    private CardShareDialog.Builder popupBuilder;

	/**
	 * 自定义搜索方法
	 * @param username
	 * @return
	 */
	public Map<AddressBookEntity,Integer> findContactsByUsername(String username){
		
		// Returns null, not an empty map, when the adapter is missing or nothing matches;
		// showSearchResults treats both cases the same.
		Map<AddressBookEntity,Integer> map = null;

		if(contactAdapter!=null){

			List<AddressBookEntity> contacts = contactAdapter.getDataSource();

			for (int i = 0; i < contacts.size(); i++) {
				AddressBookEntity contact = contacts.get(i);

				String contactName = contact.getUsername();

				// Matching is exact and case-sensitive on the already-trimmed query: "Tom" finds a
				// contact named "Tom" but not "tom" or "Tommy". Because equals is called on the
				// query, a contact with a null name simply fails to match rather than throwing.
				if (username.equals(contactName)) {
					if(map == null){
						map = new HashMap<AddressBookEntity,Integer>();
					}
					// The value is the contact's row index in the main adapter, for example 3 for
					// the fourth row. Two contacts that are equal as map keys collapse into one
					// entry, which keeps the later index.
					map.put(contact, i);
				}

			}

		}
		
		return map;
	}

    /**
     * 设置联系人列表
     * @param contactList
     */
    public void setContactList(List<AddressBookEntity> contactList) {

        // The index map and the letter list are both derived from the same contactList, so the
        // side-bar letters are built from exactly the rows the adapter receives.
        Map<String, Integer> positionMap = AddressBookUtils.buildLetterIndexMap(contactList, 0);

        List<String> letterList = AddressBookUtils.getLetterList(contactList);

        refreshContactData(contactList, positionMap, letterList);
    }

    @Override
    public SelectContactPresent createPresenter() {
        return new SelectContactPresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_contact;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // The adapter must exist before loadFriendData. A result delivered through setContactList
        // before this point would be dropped by the null check in refreshContactData.
        setupContactRecyclerView();

        getPresenter().loadFriendData();

        sendAddFriendApplyEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the search action is consumed here; any other action returns false so the
                // default handling still runs.
                if (actionId==EditorInfo.IME_ACTION_SEARCH) {

                    String searchText = v.getText().toString().trim();

                    // An empty or whitespace-only query does nothing but still consumes the
                    // action, so the previous results stay on screen.
                    if(!TextUtils.isEmpty(searchText)){

                        Map<AddressBookEntity,Integer> results = findContactsByUsername(searchText);

                        showSearchResults(results);

                    }

                    return true;
                }

                return false;
            }
        });

        sendAddFriendApplyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Clearing the field only hides the results. Typing new text does not search again
                // until the search action is pressed.
                if(s.length()==0){
                    rlSearchResultLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick
    public void click(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }

    }

    /**
     * 刷新联系人数据
     * @param contactList
     * @param positionMap
     * @param letterList
     */
    public void refreshContactData(List<AddressBookEntity> contactList,
                                   Map<String, Integer> positionMap,
                                   List<String> letterList) {

        if(contactAdapter!=null){

            contactAdapter.setData(contactList);

            contactAdapter.setIndexMap(positionMap);

            m_oContactRecyclerView.setSideBarData(letterList);

        }

    }

    public void setupContactRecyclerView() {

        contactAdapter = new SelectContactAdapter(this);

        m_oContactRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        m_oContactRecyclerView.setAdapter(contactAdapter);

        contactAdapter.setOnSelectedListener(new SelectContactAdapter.OnContactSelectedListener() {
            @Override
            public void onSelected(AddressBookEntity addressBook) {
                // Each selection builds and shows a new translucent dialog whose width comes from
                // the dp_314 dimension resource.
                popupBuilder = new CardShareDialog.Builder()
                        .setTranslucent(true)
                        .setWidth(getResources().getDimensionPixelOffset(R.dimen.dp_314))
                        .setCallback(new CardShareDialog.Builder.DialogCallback() {
                            @Override
                            public void onCardClick() {

                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onSend(String msg) {

                            }
                        })
                        .create(SelectContactActivity.this,"","","",0)
                        .show();
            }
        });

    }

	public void showSearchResults(Map<AddressBookEntity,Integer> results){

    	// With no match, the results layout and the list are hidden and only the tip is shown. The
    	// early return leaves any rows already in searchAdapter untouched.
    	if(results==null||results.size()<=0){
    		rlSearchResultLayout.setVisibility(View.GONE);
    		recyclerView2.setVisibility(View.GONE);
			tvSearchResuleTip.setVisibility(View.VISIBLE);
			return;
		}else {
			rlSearchResultLayout.setVisibility(View.VISIBLE);
    		recyclerView2.setVisibility(View.VISIBLE);
			tvSearchResuleTip.setVisibility(View.GONE);
		}

    	// Rows come from the map's keys, so they appear in HashMap iteration order rather than
    	// main-list order, and the stored row indices are not used here.
    	List<AddressBookEntity> contacts = new ArrayList<>(results.keySet());

    	// The layout manager, adapter and listener are attached only once; later searches just
    	// replace the adapter's data.
    	if(searchAdapter==null){

			searchAdapter = new SelectContactAdapter(this);

			recyclerView2.setLayoutManager(new LinearLayoutManager(this));

			recyclerView2.setAdapter(searchAdapter);

			searchAdapter.setOnSelectedListener(new SelectContactAdapter.OnContactSelectedListener() {
				@Override
				public void onSelected(AddressBookEntity addressBook) {
				}
			});
		}

		searchAdapter.setData(contacts);
	}
}
