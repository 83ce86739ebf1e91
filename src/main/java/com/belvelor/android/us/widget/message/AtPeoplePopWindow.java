/*
 * Shows a full-screen popup for picking a contact to mention. The adapter's contacts fill an
 * alphabet-indexed address book list. Typing in the input, or pressing its search action, runs
 * filterContacts and then showSearchResult, which match contacts by remark or username and show
 * them in a separate result list. Clearing the input hides the result panel. Tapping above the
 * content panel, the top view or the cancel button dismisses the window, and setAtAllVisible
 * controls an optional "@all" entry. The input is also kept in a static field so that clearSearch
 * can reset it from outside.
 */
package com.belvelor.android.us.widget.message;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talktous.R;

import com.belvelor.android.us.addressbook.adapter.AddressBookActions;
import com.belvelor.android.us.addressbook.adapter.FriendSelectAdapter;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.utils.AddressBookUtils;
import com.belvelor.android.us.utils.ScreenUtils;
import com.belvelor.android.us.widget.addressbook.AddressBookLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AtPeoplePopWindow extends PopupWindow {

    /**
     * Static, so clearSearch acts on the input of the most recently constructed or shown window.
     * It is null once that window's input is detached.
     */
    public static AppCompatEditText searchInput;
    private Context context;
    private View contentView;
    private View topView;
    public boolean atAllEnabled;
    public TextView atAllPeople;
    private RelativeLayout cancelLayout;
    private RelativeLayout searchResultLayout;
    private TextView searchResultTip;
    private RecyclerView resultRecycler;
    private AddressBookLayout addressBookLayout;
    /**
     * Created on the first non-empty search and then reused, so later searches only replace its
     * data.
     */
    private FriendSelectAdapter resultAdapter;

    public AtPeoplePopWindow(final Context context, final FriendSelectAdapter adapter, View.OnClickListener atAllClick, final AddressBookActions.AddressBookClickListener clickListener) {
        this.contentView = LayoutInflater.from(context).inflate(R.layout.at_people_pop_view, null);
        this.context = context;
        cancelLayout = contentView.findViewById(R.id.btn_cancel_rela);
        atAllPeople = contentView.findViewById(R.id.at_all_people);
        searchResultTip = contentView.findViewById(R.id.tv_search_result_tip);
        searchInput = contentView.findViewById(R.id.et_search_input);
        searchResultLayout = contentView.findViewById(R.id.rl_search_result_layout);
        topView = contentView.findViewById(R.id.top_view);

        resultRecycler = contentView.findViewById(R.id.recyclerView2);
        addressBookLayout = contentView.findViewById(R.id.addressBookLayout);
        addressBookLayout.setLayoutManager(new LinearLayoutManager(context));
        addressBookLayout.setAdapter(adapter);
        // The side bar letters come from the adapter's data as it is at construction.
        addressBookLayout.setSideBarData(AddressBookUtils.getLetterList(adapter.getData()));
        searchInput.setText("");
        // Keeps the static searchInput pointing at this input while it is attached. On detach it
        // is cleared only if it still points here, so detaching one window does not wipe a
        // reference taken by another.
        searchInput.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                searchInput = (AppCompatEditText) v;
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (searchInput == v) {
                    searchInput = null;
                }
            }
        });
        if (atAllEnabled) {
            atAllPeople.setText("@所有人");
            atAllPeople.setVisibility(View.VISIBLE);
        } else {
            atAllPeople.setVisibility(View.GONE);
        }
        atAllPeople.setOnClickListener(atAllClick);
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Picks in the main list go to the same listener as picks in the search results.
        adapter.setOnItemCheckedListener(clickListener);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent) {
                // The search key consumes the event even when the trimmed text is empty, in which
                // case nothing else happens; other actions fall through to default handling.
                if (action == EditorInfo.IME_ACTION_SEARCH) {
                    String keywords = textView.getText().toString().trim();
                    if (!TextUtils.isEmpty(keywords)) {
                        List<AddressBookEntity> resultData = filterContacts(keywords, adapter);
                        showSearchResult(resultData, context, clickListener);
                    }
                    return true;
                }
                return false;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the box hides the whole result panel. Text made only of spaces trims to
                // empty and leaves the panel as it was.
                if (editable.length() == 0) {
                    searchResultLayout.setVisibility(View.GONE);
                } else {
                    String keywords = editable.toString().trim();
                    if (!TextUtils.isEmpty(keywords)) {
                        List<AddressBookEntity> resultData = filterContacts(keywords, adapter);
                        showSearchResult(resultData, context, clickListener);
                    }
                }
            }
        });
        this.setOutsideTouchable(true);
        // Every touch on the root view is consumed, but only an ACTION_UP above the top of
        // pop_layout dismisses. For example, with the panel top at 800, a release at y 500 closes
        // the window and one at y 900 does not.
        this.contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int height = contentView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 点击弹框内容区域以上的位置时关闭
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        this.setContentView(contentView);
        // Full screen height plus the translucent background turns the area above the panel into a
        // dimmed overlay, which the touch listener above uses as a dismiss area.
        this.setHeight(ScreenUtils.getScreenHeight(context));
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so that the search box inside the popup can take keyboard input.
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        this.setAnimationStyle(R.style.take_photo_anim);
    }


    /*** 用来清空搜索内容*/
    public static void clearSearch() {
        // Setting empty text fires the text watcher, which hides the result panel of the window
        // that owns this input.
        if (searchInput != null) {
            searchInput.setText("");
        }
    }

    /*** 用来根据备注或名字进行筛选 */
    public List<AddressBookEntity> filterContacts(String keywords, FriendSelectAdapter adapter) {
        List<AddressBookEntity> contactsList = null;
        List<AddressBookEntity> data = adapter.getData();
        AddressBookEntity contactsEntity;
        for (int i = 0; i < data.size(); i++) {
            // A new AddressBookEntity is built from each original, and these new objects are the
            // ones returned, sorted and passed on.
            contactsEntity = new AddressBookEntity(data.get(i));
            if (!TextUtils.isEmpty(contactsEntity.getRemark()) && contactsEntity.getRemark().contains(keywords)) {
                if (contactsList == null) {
                    contactsList = new ArrayList<AddressBookEntity>();
                }
                contactsList.add(contactsEntity);
            } else if (!TextUtils.isEmpty(contactsEntity.getUsername()) && contactsEntity.getUsername().contains(keywords)) {
                if (contactsList == null) {
                    contactsList = new ArrayList<AddressBookEntity>();
                }
                contactsList.add(contactsEntity);
            }
        }
        return contactsList;
    }

    /*** 搜索完后的结果显示 */
    public void showSearchResult(List<AddressBookEntity> resultData, Context context, AddressBookActions.AddressBookClickListener clickListener) {
        // Null or empty results show the panel with only the no-result tip; otherwise the tip is
        // hidden and the list is shown.
        if (resultData == null || resultData.size() <= 0) {
            searchResultLayout.setVisibility(View.VISIBLE);
            searchResultTip.setVisibility(View.VISIBLE);
            resultRecycler.setVisibility(View.GONE);
        } else {
            searchResultLayout.setVisibility(View.VISIBLE);
            resultRecycler.setVisibility(View.VISIBLE);
            searchResultTip.setVisibility(View.GONE);
            if (resultAdapter == null) {
                resultAdapter = new FriendSelectAdapter(context, 4);
                resultRecycler.setLayoutManager(new LinearLayoutManager(context));
                resultRecycler.setAdapter(resultAdapter);
                resultAdapter.setOnItemCheckedListener(clickListener);
            }
            // Results are ordered by comparing getFirstLetter values. Entries with equal letters
            // keep their scan order, because Collections.sort is stable.
            Collections.sort(resultData, new Comparator<AddressBookEntity>() {
                @Override
                public int compare(AddressBookEntity first, AddressBookEntity second) {
                    return first.getFirstLetter().compareTo(second.getFirstLetter());
                }
            });
            // Runs on the sorted list before it reaches the adapter, so it sees the final order.
            AddressBookUtils.updateShowFuLayout(resultData);
            resultAdapter.setData(resultData);
        }
    }

    public void setAtAllVisible(boolean at) {
        atAllEnabled = at;
        if (atAllEnabled) {
            atAllPeople.setText("@所有人");
            atAllPeople.setVisibility(View.VISIBLE);
        } else {
            atAllPeople.setVisibility(View.GONE);
        }
    }
}
