/*
 * Shows a group chat's members in a five-column grid and routes taps to a member's detail page, an
 * invite picker or a removal picker. initData reads the session id and asks the presenter for the
 * group record and then the member list. setGroupChatEntity and showMembers are the public entry
 * points that fill groupChat and myMemberInfo. The tap handlers read both fields, so member taps
 * and the removal tile do nothing until both are set. Touches on the search bar and the grid go to
 * an over-scroll helper while the content fits on screen.
 */
package com.belvelor.android.us.addressbook;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.belvelor.XActivity;
import com.belvelor.core.kit.router.ActivityRouter;
import com.belvelor.android.us.addressbook.adapter.GroupMembersPlainAdapter;
import com.belvelor.android.us.addressbook.present.GroupMembersPresent;
import com.belvelor.android.us.room.bean.GroupChatMembersBean;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.room.entity.GroupChatEntity;
import com.belvelor.android.us.utils.FriendSourceEnum;
import com.belvelor.android.us.utils.ConfirmBaseDialog;
import com.belvelor.android.us.widget.scroll.RecyclerViewHelper;
import com.belvelor.android.us.widget.scroll.ScrollTouchListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupMembersActivity extends XActivity<GroupMembersPresent> implements View.OnTouchListener {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    //是我最新的在群中的资料
    private GroupChatMembersBean myMemberInfo;
    /**
     * Group record set through setGroupChatEntity. Its addFriend value and uid drive the
     * permission checks in the tap handlers, and openFriendOrShowTip reads it without a null
     * check.
     */
    private GroupChatEntity groupChat;

    /**
     * Created on the first showMembers call. Once it is non-null, the grid, layout manager and tap
     * callback are already set up and are not built again.
     */
    private GroupMembersPlainAdapter memberAdapter;

    /**
     * Session id from the launching intent's extras. It is null when the intent carries no extras,
     * and it is passed on unchecked to the presenter and the pickers.
     */
    private String sessionId;

    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.ll_search_input_layout)
    public LinearLayout llSearchInputLayout;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sessionId = bundle.getString("session_id");
        }
        // Both views report touches to onTouch, so the over-scroll helper sees gestures that begin
        // over them. Because onTouch returns false, the views' own click and scroll handling still
        // runs.
        llSearchInputLayout.setOnTouchListener(this);//注意，此处给底图的布局设置Touch
        recyclerView.setOnTouchListener(this);//注意，此处给RecyclerView设置Touch
        // Both requests use the same session id and are made in this order: the group record
        // first, then the member list.
        getPresenter().getFromDBGCInfo(sessionId);
        getPresenter().getGroupMembers(sessionId);


    }

    /**
     * Returns true only when the ScrollView's first child is taller than the ScrollView itself,
     * that is, when the content overflows. No child, or content that fits, gives false. Example: a
     * 1800 px child inside a 1500 px ScrollView gives true.
     */
    public boolean isScrollable() {
        boolean screenNoFull = false;
        View childAt = scrollView.getChildAt(0);
        //childAt为null时候表示空界面
        if (null != childAt) {
            int measuredHeight = childAt.getHeight();
            screenNoFull = scrollView.getHeight() < measuredHeight ? true : false;
        }
        return screenNoFull;
    }

    /**
     * Only searchType 1 does anything. A non-null entry with relationTypes 0 opens the contact's
     * detail page. Otherwise a notice dialog is chosen by the group's addFriend value, 1 or 2; any
     * other value shows nothing. groupChat must be set before the else branch runs.
     */
    public void openFriendOrShowTip(AddressBookEntity addressBook, int searchType) {
        if (searchType == 1) {
            if (null != addressBook && addressBook.getRelationTypes() == 0) {
                ActivityRouter.newIntent(activity)
                        .putString("uid", addressBook.getFriendsUid())
                        .putInt("appendSource", FriendSourceEnum.SEASRCH_GROUP_CHAT.getValue())
                        .to(AddressBookDetailActivity.class)
                        .launch();
            } else {
                String content = "";
                if (groupChat.getAddFriend() == 1) {
                    content = "本群已设置所有人不可互加好友";
                } else if (groupChat.getAddFriend() == 2) {
                    content = "本群已设置普通群成员不可互加好友";
                }
                if (!TextUtils.isEmpty(content)) {
                    showConfirmDialog(content, "知道了", "", -1, false);
                }

            }
        }
    }


    /**
     * Stores the group record used by the tap handlers and openFriendOrShowTip. Nothing here
     * refreshes the grid, so new rules take effect on the next tap.
     */
    public void setGroupChatEntity(GroupChatEntity groupChatEntity) {
        this.groupChat = groupChatEntity;
    }

    @Override
    public GroupMembersPresent createPresenter() {
        return new GroupMembersPresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_members;
    }

    /**
     * Over-scroll helper bound to scrollView during the first showMembers call. It is null before
     * that, which onTouch checks.
     */
    private ScrollTouchListener scrollHelper;

    /**
     * On the first call this builds the grid. On every call it records the caller's own entry and
     * appends action tiles to the passed list itself, so the caller's list grows by one or two
     * items. Example: 7 members where the caller has category 1 become 9 items ending in "add" and
     * "cut", shown as rows of five and four.
     */
    public void showMembers(final List<GroupChatMembersBean> groupChatMembers) {
        if (null == memberAdapter) {
            memberAdapter = new GroupMembersPlainAdapter(this);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
            scrollHelper = RecyclerViewHelper.setUpOverScroll(scrollView);
            recyclerView.setAdapter(memberAdapter);

            // A tap is sorted by the bean's flag: null means a real member, "add" means the invite
            // tile, and any other flag means the removal tile.
            memberAdapter.setRecItemClick(new RecyclerItemCallback<GroupChatMembersBean, GroupMembersPlainAdapter.GroupMemberPlainHolder>() {
                @Override
                public void onItemClick(int relativePos, GroupChatMembersBean t, int action, GroupMembersPlainAdapter.GroupMemberPlainHolder childHolder) {
                    if (null == t.getFlag()) {
                        // Member taps are ignored until both the group record and the caller's own
                        // entry are known.
                        if (null != groupChat && null != myMemberInfo) {
                            String myUid = getPresenter().getUid();
                            // The detail page opens in three cases: addFriend is 0; addFriend is 1
                            // and the caller is the group's uid or has category 1; or addFriend is
                            // 2 and the caller is the group's uid, or the caller's category is not
                            // 0, or the tapped member's category is not 0. Example: addFriend 2
                            // with both categories 0 and the caller not the group uid falls
                            // through to the presenter lookup.
                            if (groupChat.getAddFriend() == 0 || (groupChat.getAddFriend() == 1 && (TextUtils.equals(myUid, groupChat.getUid()) || myMemberInfo.getCategory() == 1)) || (groupChat.getAddFriend() == 2 && (TextUtils.equals(myUid, groupChat.getUid()) || myMemberInfo.getCategory() != 0 || t.getCategory() != 0))) {
                                ActivityRouter.newIntent(activity)
                                        .putString("uid", t.getUid())
                                        .putInt("appendSource", FriendSourceEnum.SEASRCH_GROUP_CHAT.getValue())
                                        .to(AddressBookDetailActivity.class)
                                        .launch();
                            } else {
                                // Any other combination hands the tapped uid, with the value 1, to
                                // the presenter's single-chat lookup instead of opening the page.
                                getPresenter().findSingleChatInfo(t.getUid(), 1);
                            }
                        }
                    } else {
                        if ("add".equals(t.getFlag())) {
                            // Invite picker input: the uids of all real members, skipping the
                            // tiles, are sent as a JSON array string with type 2 and the session
                            // id.
                            List<GroupChatMembersBean> members = memberAdapter.getDataSource();
                            try {
                                JSONArray jsonArray = new JSONArray();
                                for (int i = 0; i < members.size(); i++) {
                                    if (members.get(i).getFlag() == null) {
                                        JSONObject info = new JSONObject();
                                        info.put("uid", members.get(i).getUid());
                                        jsonArray.put(info);
                                    }
                                }
                                ActivityRouter.newIntent(GroupMembersActivity.this)
                                        .putString("title", "邀请好友")
                                        .putInt("type", 2)
                                        .putString("groupId", sessionId)
                                        .putSerializable("data", jsonArray.toString())
                                        .to(SwitchFriendsActivity.class)
                                        .launch();
                            } catch (JSONException e) {
                                // The keys put here are constant strings. If a JSONException still
                                // occurs, it is only logged and no picker opens.
                                e.printStackTrace();
                            }
                        } else {
                            // Removal needs both the group record and the caller's own entry;
                            // without them the tap is dropped.
                            if (null == myMemberInfo || null == groupChat) {
                                return;
                            }
                            List<GroupChatMembersBean> members = memberAdapter.getDataSource();
                            try {
                                JSONArray jsonArray = new JSONArray();
                                // A caller who is the group's uid or has category 1 may pick any
                                // real member except the group uid and category-1 members. A
                                // category-2 caller may pick only category-0 members other than
                                // the group uid. Any other caller gets an empty array, but the
                                // picker still opens.
                                if (TextUtils.equals(getPresenter().getUid(), groupChat.getUid()) || myMemberInfo.getCategory() == 1) {
                                    for (int i = 0; i < members.size(); i++) {
                                        if (members.get(i).getFlag() == null && !TextUtils.equals(groupChat.getUid(), members.get(i).getUid()) && members.get(i).getCategory() != 1) {
                                            JSONObject info = new JSONObject();
                                            info.put("uid", members.get(i).getUid());
                                            // Each of the three name fields prefers the a-prefixed
                                            // value when it is non-empty, and otherwise falls back
                                            // to the plain value; an empty Ausername sends
                                            // Username.
                                            info.put("username", !TextUtils.isEmpty(members.get(i).getAusername()) ? members.get(i).getAusername() : members.get(i).getUsername());
                                            info.put("remark", !TextUtils.isEmpty(members.get(i).getAremark()) ? members.get(i).getAremark() : members.get(i).getRemark());
                                            info.put("profilephoto", !TextUtils.isEmpty(members.get(i).getAprofile_photo()) ? members.get(i).getAprofile_photo() : members.get(i).getProfilePhoto());
                                            jsonArray.put(info);
                                        }
                                    }
                                } else if (myMemberInfo.getCategory() == 2) {
                                    for (int i = 0; i < members.size(); i++) {
                                        if (members.get(i).getFlag() == null && !TextUtils.equals(groupChat.getUid(), members.get(i).getUid()) && members.get(i).getCategory() == 0) {
                                            JSONObject info = new JSONObject();
                                            info.put("uid", members.get(i).getUid());
                                            info.put("username", !TextUtils.isEmpty(members.get(i).getAusername()) ? members.get(i).getAusername() : members.get(i).getUsername());
                                            info.put("remark", !TextUtils.isEmpty(members.get(i).getAremark()) ? members.get(i).getAremark() : members.get(i).getRemark());
                                            info.put("profilephoto", !TextUtils.isEmpty(members.get(i).getAprofile_photo()) ? members.get(i).getAprofile_photo() : members.get(i).getProfilePhoto());
                                            jsonArray.put(info);
                                        }
                                    }
                                }


                                // The removal picker receives type 1, the session id and the
                                // candidate JSON string.
                                ActivityRouter.newIntent(GroupMembersActivity.this)
                                        .putString("title", "删除成员")
                                        .putInt("type", 1)
                                        .putString("groupId", sessionId)
                                        .putSerializable("data", jsonArray.toString())
                                        .to(SwitchFriendsActivity.class)
                                        .launch();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                }
            });
        }

        //自己先要取出来，才知道群主和管理员，保证不删除群主和管理员
        for (int i = 0; i < groupChatMembers.size(); i++) {
            // Finds the caller's own entry by uid. If no entry matches, myMemberInfo keeps
            // whatever an earlier call set.
            if (groupChatMembers.get(i).getUid().equals(getPresenter().getUid())) {

                myMemberInfo = groupChatMembers.get(i);
                break;
            }
        }
        // The invite tile is appended for every caller.
        groupChatMembers.add(new GroupChatMembersBean("add"));
        //有删除权限的人（自己是群主或者自己是群管理）,或者自己是群主，才能删除信息
        if (TextUtils.equals(groupChatMembers.get(0).getUid(), getPresenter().getUid()) || (null != myMemberInfo && myMemberInfo.getCategory() != 0)) {

            groupChatMembers.add(new GroupChatMembersBean("cut"));

        }

        // The whole list, tiles included, replaces the adapter's data.
        memberAdapter.setData(groupChatMembers);
    }


    /**
     * Builds a new dialog on each call, with black content and cancel text and a light-red sure
     * button whose visibility the caller chooses. Both listener callbacks are empty, so the
     * buttons do nothing beyond what the dialog itself does.
     */
    public void showConfirmDialog(String content, String cancelButton, String sureButton, int sureTextColor, boolean sureButtonVisibility) {
        ConfirmBaseDialog dialog = new ConfirmBaseDialog(activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onSureClick(View v) {

            }

            @Override
            public void onCancelClick(View v) {

            }
        });

        dialog.setContent(content, getResources().getColor(R.color.black));
        dialog.setCancelButton(cancelButton, getResources().getColor(R.color.black));
        dialog.setSureButtonWithVisibility(sureButton, getResources().getColor(R.color.light_red), sureButtonVisibility);
        dialog.show();

    }


    /**
     * Back finishes the screen. The search bar opens the search screen with search_type 4, the
     * session id and the caller's member entry, which is still null if showMembers has not yet
     * found it.
     */
    @OnClick({R.id.btn_back, R.id.ll_search_input_layout})
    public void onClickView(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.ll_search_input_layout) {
            ActivityRouter.newIntent(this)
                    .to(SearchActivity.class)
                    .putString("session_id", sessionId)
                    .putInt("search_type", 4)
                    .putSerializable("my_member_info", myMemberInfo)
                    .launch();

        }
    }

    /**
     * Touches go to the helper only while the content fits on screen and the helper exists.
     * Returning false leaves each event to the view's own handling.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!isScrollable() && null != scrollHelper) {
            scrollHelper.onTouch(view, event);
        }
        return false;
    }
}
