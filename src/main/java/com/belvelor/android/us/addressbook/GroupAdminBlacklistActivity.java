/*
 * Shows a group's blacklist or, when the "jumpType" extra is 1, its red packet blacklist, and lets
 * a tap on a row remove that user. showBlacklist fills the main list. onBlackUserRemoved and
 * onBlackUserRemovedFromOther update the rows after a removal: a non-empty key drops the row, and
 * an empty key only redraws it. The search box filters the list already held by the main adapter
 * into a second RecyclerView whenever the text changes or the search key is pressed, so a search
 * finds nothing until the list has been loaded. The activity registers on EventBus in initData and
 * unregisters in onDestroy, and in red packet mode an event of type 3 for this group reloads the
 * list.
 */
package com.belvelor.android.us.addressbook;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.belvelor.XActivity;
import com.belvelor.core.kit.router.ActivityRouter;
import com.belvelor.android.us.addressbook.adapter.GroupBlacklistAdapter;
import com.belvelor.android.us.addressbook.adapter.GroupBlacklistRemoveAdapter;
import com.belvelor.android.us.addressbook.bean.GroupBlacklistBean;
import com.belvelor.android.us.addressbook.present.GroupAdminBlacklistPresent;
import com.belvelor.android.us.message.bean.BaseTestEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//群黑名单页面
public class GroupAdminBlacklistActivity extends XActivity<GroupAdminBlacklistPresent> {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.et_search_input)
    public AppCompatEditText appCompatEditText;
    @BindView(R.id.rl_search_result_layout)
    public RelativeLayout rlSearchResultLayout;
    @BindView(R.id.iv_search_icon)
    public ImageView ivSearchIcon;
    @BindView(R.id.recyclerView2)
    public RecyclerView recyclerView2;
    @BindView(R.id.tv_search_result_tip)
    public TextView tvSearchResuleTip;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.add_people_text)
    public TextView addPeopleText;

    /**
     * The four adapters are created lazily. Each mode uses one adapter for the main list and one
     * for the search results, so in a given activity only two of them are ever created.
     */
    private GroupBlacklistAdapter memberAdapter;
    private GroupBlacklistAdapter searchMemberAdapter;
    private GroupBlacklistRemoveAdapter removeAdapter;
    private GroupBlacklistRemoveAdapter searchRemoveAdapter;
    /**
     * Read once from the "group_id" extra and passed with every presenter request and every item
     * click.
     */
    private String groupId;
    //跳转类型
    private int jumpType = 0; //0:群黑名单 1:红包黑名单

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_admin_blacklist;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so onEventMessage only receives events
        // while the activity is alive.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        groupId = intent.getStringExtra("group_id");
        jumpType = intent.getIntExtra("jumpType", 0);

        // The magnifier icon is hidden while the field has focus. hideKeyboard clears the focus,
        // and that brings the icon back.
        appCompatEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                searchFocused = hasFocus;
                if (searchFocused) {
                    ivSearchIcon.setVisibility(View.GONE);
                } else {
                    ivSearchIcon.setVisibility(View.VISIBLE);
                }
            }
        });

        // The search key runs the same filter as typing. It returns true for IME_ACTION_SEARCH
        // even when the text is blank, so that action is consumed either way, and returns false
        // for every other action so the default handling still runs.
        appCompatEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchKey = v.getText().toString().trim();
                    if (!TextUtils.isEmpty(searchKey)) {
                        List<GroupBlacklistBean.GroupBlacklistInfo> searchList = searchMembers(searchKey);
                        showSearchResults(searchList);
                    }
                    return true;
                }
                return false;
            }
        });

        appCompatEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field hides the whole result panel. Whitespace-only text such as "
                // " trims to an empty key, so it neither searches nor hides the panel, which stays
                // as it was.
                if (s.length() == 0) {
                    rlSearchResultLayout.setVisibility(View.GONE);
                } else {
                    String searchKey = s.toString().trim();
                    if (!TextUtils.isEmpty(searchKey)) {
                        List<GroupBlacklistBean.GroupBlacklistInfo> searchList = searchMembers(searchKey);
                        showSearchResults(searchList);
                    }
                }
            }
        });

        // Only the red packet branch makes the add-people entry visible here. Each branch sets its
        // own title and asks the presenter for its own list.
        if (jumpType == 1) { //红包黑名单
            title.setText("红包黑名单人员");
            addPeopleText.setVisibility(View.VISIBLE);
            getPresenter().getRedPacketBlackList(groupId);
        } else {//群黑名单
            title.setText("群黑名单");
            getPresenter().getGroupBlacklist(groupId);
        }
    }

    @Override
    public GroupAdminBlacklistPresent createPresenter() {
        return new GroupAdminBlacklistPresent();
    }

    /**
     * On the first call, this creates the adapter for the current mode and gives it a layout
     * manager and a click handler. Later calls only replace the data, so the list keeps its
     * adapter across reloads.
     */
    public void showBlacklist(List<GroupBlacklistBean.GroupBlacklistInfo> list) {
        if (jumpType == 1) { //红包黑名单
            if (removeAdapter == null) {
                removeAdapter = new GroupBlacklistRemoveAdapter(this);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setAdapter(removeAdapter);
                removeAdapter.setRecItemClick(new RecyclerItemCallback<GroupBlacklistBean.GroupBlacklistInfo, GroupBlacklistRemoveAdapter.GroupBlacklistRemoveHolder>() {
                    @Override
                    public void onItemClick(int position, GroupBlacklistBean.GroupBlacklistInfo data, int children, GroupBlacklistRemoveAdapter.GroupBlacklistRemoveHolder holder) {
                        // The uid is read from the adapter's data at the clicked position rather
                        // than from the data argument.
                        getPresenter().deleteGroupRedPacketPeople(groupId, removeAdapter.getDataSource().get(position).getUid());
                    }
                });
            }
            removeAdapter.setData(list);
        } else { //群黑名单
            if (memberAdapter == null) {
                memberAdapter = new GroupBlacklistAdapter(this);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setAdapter(memberAdapter);
                memberAdapter.setRecItemClick(new RecyclerItemCallback<GroupBlacklistBean.GroupBlacklistInfo, GroupBlacklistAdapter.GroupBlacklistHolder>() {
                    @Override
                    public void onItemClick(int position, GroupBlacklistBean.GroupBlacklistInfo data, int children, GroupBlacklistAdapter.GroupBlacklistHolder holder) {
                        // The trailing argument is 0 for the main list, while both search lists
                        // pass 1.
                        getPresenter().removeGroupBlackUser(groupId, data.getUid(), position, 0);
                    }
                });
            }
            memberAdapter.setData(list);
        }
    }

    /**
     * A null or empty result still shows the panel, with the no-result tip in place of the list,
     * and returns before any adapter is touched. A non-empty result hides the tip and fills the
     * search list.
     */
    public void showSearchResults(List<GroupBlacklistBean.GroupBlacklistInfo> list) {
        if (list != null && list.size() > 0) {
            rlSearchResultLayout.setVisibility(View.VISIBLE);
            recyclerView2.setVisibility(View.VISIBLE);
            tvSearchResuleTip.setVisibility(View.GONE);
        } else {
            rlSearchResultLayout.setVisibility(View.VISIBLE);
            tvSearchResuleTip.setVisibility(View.VISIBLE);
            recyclerView2.setVisibility(View.GONE);
            return;
        }

        if (jumpType == 1) { //红包黑名单
            // Search adapters are created lazily, like the main ones. In both modes a tap on a
            // search row calls removeGroupBlackUser with 1 as the last argument.
            if (searchRemoveAdapter == null) {
                searchRemoveAdapter = new GroupBlacklistRemoveAdapter(this);
                recyclerView2.setLayoutManager(new LinearLayoutManager(this));
                recyclerView2.setAdapter(searchRemoveAdapter);
                searchRemoveAdapter.setRecItemClick(new RecyclerItemCallback<GroupBlacklistBean.GroupBlacklistInfo, GroupBlacklistRemoveAdapter.GroupBlacklistRemoveHolder>() {
                    @Override
                    public void onItemClick(int position, GroupBlacklistBean.GroupBlacklistInfo data, int children, GroupBlacklistRemoveAdapter.GroupBlacklistRemoveHolder holder) {
                        getPresenter().removeGroupBlackUser(groupId, data.getUid(), position, 1);
                    }
                });
            }
            searchRemoveAdapter.setData(list);
        } else {
            if (searchMemberAdapter == null) {
                searchMemberAdapter = new GroupBlacklistAdapter(this);
                recyclerView2.setLayoutManager(new LinearLayoutManager(this));
                recyclerView2.setAdapter(searchMemberAdapter);
                searchMemberAdapter.setRecItemClick(new RecyclerItemCallback<GroupBlacklistBean.GroupBlacklistInfo, GroupBlacklistAdapter.GroupBlacklistHolder>() {
                    @Override
                    public void onItemClick(int position, GroupBlacklistBean.GroupBlacklistInfo data, int children, GroupBlacklistAdapter.GroupBlacklistHolder holder) {
                        getPresenter().removeGroupBlackUser(groupId, data.getUid(), position, 1);
                    }
                });
            }
            searchMemberAdapter.setData(list);
        }
    }

    /**
     * The position refers to the main adapter for the current mode, so that adapter must already
     * exist. An empty key keeps the row and only re-binds it through notifyItemChanged.
     */
    public void onBlackUserRemoved(String key, int position) {
        if (jumpType == 1) { //红包黑名单
            if (!TextUtils.isEmpty(key)) {
                removeAdapter.removeElement(position);
            } else {
                removeAdapter.notifyItemChanged(position);
            }
        } else { //群黑名单
            if (!TextUtils.isEmpty(key)) {
                memberAdapter.removeElement(position);
            } else {
                memberAdapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Handles a removal made from the search list. The search rows are copies made by
     * searchMembers, so their positions do not match the main list; for example, search row 0 may
     * be main row 3. The main row is therefore found by key through the presenter and removed with
     * onBlackUserRemoved.
     */
    public void onBlackUserRemovedFromOther(String key, int position) {
        if (jumpType == 1) { //红包黑名单
            if (!TextUtils.isEmpty(key)) {
                searchRemoveAdapter.removeElement(position);
                int index = getPresenter().findAddressBookEntity(removeAdapter, key);
                onBlackUserRemoved(key, index);
            } else {
                searchRemoveAdapter.notifyItemChanged(position);
            }
            // When the last search row is gone, the whole result panel is hidden, as if the search
            // had been cleared.
            if (searchRemoveAdapter.getItemCount() == 0) { //清空全部数据
                rlSearchResultLayout.setVisibility(View.GONE);
                tvSearchResuleTip.setVisibility(View.GONE);
                recyclerView2.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(key)) {
                searchMemberAdapter.removeElement(position);
                int index = getPresenter().findAddressBookEntity(memberAdapter, key);
                onBlackUserRemoved(key, index);
            } else {
                searchMemberAdapter.notifyItemChanged(position);
            }
            if (searchMemberAdapter.getItemCount() == 0) { //清空全部数据
                rlSearchResultLayout.setVisibility(View.GONE);
                tvSearchResuleTip.setVisibility(View.GONE);
                recyclerView2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This is a case-sensitive substring match on username. It returns null, not an empty list,
     * when nothing matches or when the adapter for the current mode has not been created. Each match is a new
     * GroupBlacklistInfo built from the listed entry.
     */
    public List<GroupBlacklistBean.GroupBlacklistInfo> searchMembers(String key) {
        List<GroupBlacklistBean.GroupBlacklistInfo> searchList = null;
        List<GroupBlacklistBean.GroupBlacklistInfo> resultList = null;
        if (jumpType == 1) { //红包黑名单
            if (removeAdapter != null) {
                resultList = removeAdapter.getDataSource();
            }
        } else if (memberAdapter != null) {
            resultList = memberAdapter.getDataSource();
        }
        if (resultList != null) {
            for (int i = 0; i < resultList.size(); i++) {
                GroupBlacklistBean.GroupBlacklistInfo newInfo = new GroupBlacklistBean.GroupBlacklistInfo(resultList.get(i));
                if (newInfo.getUsername().contains(key)) {
                    if (searchList == null) {
                        searchList = new ArrayList<>();
                    }
                    searchList.add(newInfo);
                }
            }
        }
        return searchList;
    }

    /**
     * The focus is cleared before the token check, so the search icon comes back even when no
     * window token is given.
     */
    private void hideKeyboard(IBinder token) {
        appCompatEditText.clearFocus();
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (im != null) {
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * The focused view's on-screen box comes from getLocationInWindow, and the event's X and Y are
     * compared with it. The comparisons are strict, so a touch on the border counts as outside;
     * for example, with left 40 and width 600, x = 640 is outside. A null or non-AppCompatEditText
     * view returns false, so the caller never reads a token from a null view.
     */
    private boolean isTouchOutsideEditText(View editText, MotionEvent event) {
        if ((editText instanceof AppCompatEditText)) {
            int[] l = {0, 0};
            editText.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + editText.getHeight();
            int right = left + editText.getWidth();

            boolean isTouchOutsideEditText = !((event.getX() > left && event.getX() < right)
                    && (event.getY() > top && event.getY() < bottom));

            return isTouchOutsideEditText;
        }
        return false;
    }

    private boolean searchFocused = false;

    /**
     * Only ACTION_DOWN is checked, so the keyboard is dismissed once per gesture. The event is
     * always passed on to super, so the touched view still gets it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isTouchOutsideEditText(view, ev)) {
                hideKeyboard(view.getWindowToken());
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            // The back button and the add-people entry share this handler through their view ids.
            case R.id.btn_back:
                finish();
                break;
            case R.id.add_people_text:
                // The red packet list's entries are sent, as an array of {"uid": ...} objects. With
                // no adapter the string is "[]".
                List<GroupBlacklistBean.GroupBlacklistInfo> infoList = null;
                if (removeAdapter != null && removeAdapter.getDataSource() != null) {
                    infoList = removeAdapter.getDataSource();
                }else {
                    infoList = new ArrayList<>();
                }

                try {
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < infoList.size(); i++) {
                        JSONObject object = new JSONObject();
                        object.put("uid", infoList.get(i).getUid());
                        array.put(object);
                    }
                    // Along with the JSON of current uids, the selection screen receives the group
                    // id, the title and type 9.
                    ActivityRouter.newIntent(this)
                            .putString("title", "选择群成员")
                            .putInt("type", 9)
                            .putString("groupId",groupId)
                            .putCharSequence("data",array.toString())
                            .to(SwitchFriendsActivity.class)
                            .launch();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. It reloads only when the event type is 3, the screen is in red
     * packet mode, and the event's session id equals groupId. getSessionId() must not be null,
     * because equals is called on it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(BaseTestEvent event) {
        if (event.getType() == 3 && jumpType == 1 && event.getSessionId().equals(groupId)) {
            title.setText("红包黑名单人员");
            addPeopleText.setVisibility(View.VISIBLE);
            getPresenter().getRedPacketBlackList(groupId);
        }
    }
}
