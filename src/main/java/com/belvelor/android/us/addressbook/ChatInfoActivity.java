/*
 * Settings screen for one chat, either a one-to-one chat or a group, chosen by the chat_type
 * intent extra. initData reads the session id and asks the presenter to load data for that kind of
 * chat. The public show methods then apply loaded entities to the views: they set switches, show
 * or hide menu rows and build the member grid. Clicks and switch toggles go through onClickView,
 * which either routes to another screen with the session id or asks the presenter to store the
 * change. Confirmations go through showConfirmDialog with a numeric action code. Role flags,
 * selfMember, groupChatEntity and addressBookEntity are state shared by these methods, so later
 * clicks check them for null first.
 */
package com.belvelor.android.us.addressbook;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.belvelor.XActivity;
import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.addressbook.adapter.GroupMemberAdapter;
import com.belvelor.android.us.addressbook.present.ChatInfoPresent;
import com.belvelor.android.us.message.EditGroupNoticeActivity;
import com.belvelor.android.us.message.GroupNoticeActivity;
import com.belvelor.android.us.message.send.MessageSender;
import com.belvelor.android.us.room.bean.GroupChatMembersBean;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.room.entity.GroupChatEntity;
import com.belvelor.android.us.user.ModifyQrCodeActivity;
import com.belvelor.android.us.user.UserHelpToFeedBackActivity;
import com.belvelor.android.us.user.UserWalletActivity;
import com.belvelor.android.us.utils.ConfirmBaseDialog;
import com.belvelor.android.us.utils.FriendSourceEnum;
import com.belvelor.android.ui.widget.MaxLimitRecyclerView;
import com.belvelor.android.ui.widget.MsgAutoClearDialog;
import com.belvelor.android.us.widget.scroll.RecyclerViewHelper;
import com.belvelor.android.us.widget.scroll.ScrollTouchListener;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.kit.router.ActivityRouter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the touch listener for every row bound in bindTouchListeners. It forwards
 * gestures to the over-scroll helper when the content is too short to scroll on its own.
 */
public class ChatInfoActivity extends XActivity<ChatInfoPresent> implements View.OnTouchListener {

    @BindView(R.id.tv_remark)
    public TextView tvRemark;
    @BindView(R.id.id_group_view_more_members)
    public ConstraintLayout m_oGroupViewMoreMembers;
    @BindView(R.id.members_head_padding)
    public View membersHeadPadding;
    @BindView(R.id.id_group_name)
    public TextView idGroupName;
    @BindView(R.id.group_notice_title)
    public TextView groupNoticeTitle;
    @BindView(R.id.group_notice_content)
    public TextView groupNoticeContent;
    @BindView(R.id.id_menu_report)
    public ConstraintLayout idMenuReport;
    @BindView(R.id.delete_menu_group)
    public ConstraintLayout deleteMenuGroup;
    @BindView(R.id.menu_group_clear)
    public ConstraintLayout menuGroupClear;
    @BindView(R.id.menu_group_qr_code)
    public ConstraintLayout menuGroupQrCode;
    @BindView(R.id.btn_mute_notifications)
    public Switch btnMuteNotifications;
    @BindView(R.id.btn_sticky_on_top)
    public Switch btnStickyOnTop;
    @BindView(R.id.btn_save_to_address_book)
    public Switch btnSaveToAddressBook;
    @BindView(R.id.btn_mune_msg_clear)
    public Switch btnMuneMsgClear;
    @BindView(R.id.tv_mune_msg_clear_value)
    public TextView tvMuneMsgClearValue;
    @BindView(R.id.btn_menu_screenshot)
    public Switch btnMenuScreenshot;
    @BindView(R.id.group_clear)
    public ConstraintLayout groupClear;
    @BindView(R.id.group_info)
    public ConstraintLayout groupInfo;
    @BindView(R.id.group_mute_notification)
    public ConstraintLayout groupMuteNotification;
    @BindView(R.id.menu_save_to_contacts)
    public ConstraintLayout menuSaveToContacts;
    @BindView(R.id.cl_vip_setting_mune)
    public ConstraintLayout clVipSettingMune;
    @BindView(R.id.cl_mune_msg_clear)
    public ConstraintLayout clMuneMsgClear;
    @BindView(R.id.menu_screenshot_line)
    public View menuScreenshotLine;
    @BindView(R.id.menu_group_name)
    public RelativeLayout menuGroupName;
    @BindView(R.id.on_screen_names)
    public RelativeLayout onScreenNames;
    @BindView(R.id.menu_group_notice)
    public ConstraintLayout menuGroupNotice;
    @BindView(R.id.menu_group_admin)
    public ConstraintLayout menuGroupAdmin;
    @BindView(R.id.menu_group_delete)
    public ConstraintLayout menuGroupDelete;
    @BindView(R.id.menu_single_clear)
    public ConstraintLayout menuSingleClear;
    @BindView(R.id.content_root)
    public ScrollView contentRoot;
    @BindView(R.id.tv_menu_screenshot_tip)
    public TextView tvMenuScreenshotTip;
    @BindView(R.id.menu_search_chat_record)
    public ConstraintLayout menuSearchChatRecord;
    @BindView(R.id.m_o_members_head)
    public MaxLimitRecyclerView m_oMembersHead;
    @BindView(R.id.super_group_name_flag)
    public ImageView superGroupNameFlag;
    @BindView(R.id.upgradeSupergroup)
    public TextView upgradeSupergroup;

    /**
     * Starts false and is only ever set to true, by showGroupMembers when the current uid is
     * found, so once true it stays true for the life of the activity.
     */
    private boolean isMember = false;
    /**
     * True only when the current user's member entry has category 2; it is read together with
     * isOwner to decide whether the upgrade entry is shown.
     */
    protected boolean isAdmin = false;
    /**
     * Set by showGroupInfo by comparing the group's owner uid with the current uid, and only when
     * chatType is 2.
     */
    protected boolean isOwner = false;

    /**
     * Created lazily by whichever of showGroupMembers or showSingleChatInfo runs first. Its click
     * callback is fixed at creation, so that first caller's callback handles all later clicks.
     */
    private GroupMemberAdapter membersAdapter;
    /**
     * The current user's own member entry, null until showGroupMembers finds it. The notice, name,
     * admin and member-click handlers do nothing while it is null.
     */
    private GroupChatMembersBean selfMember;

    /**
     * 1 or 2 from the intent. It is also passed as the chat kind to presenter calls, to the
     * adapter and to outgoing routes.
     */
    private int chatType;
    /**
     * Last group entity passed to showGroupInfo; null for single chats and until group data
     * arrives.
     */
    private GroupChatEntity groupChatEntity;
    /**
     * Starts as the intent's sessionId. It is overwritten with the group id or the friend's uid
     * when entities arrive, so every later action uses the loaded value.
     */
    private String sessionId;
    /**
     * Either the group name or the friend's remark, falling back to the username. Used by the
     * report screen, the rename screen and single-chat clearing.
     */
    private String chatName;
    /**
     * Own display name in the group: the member remark, or Ausername when the remark is empty.
     */
    private String selfRemark;
    /**
     * Friend entity for single chats. The message-clear switch reads its msgClear value without a
     * null check when it opens the dialog.
     */
    private AddressBookEntity addressBookEntity;

    /**
     * Listener returned by the over-scroll setup on contentRoot. onTouch calls it directly, so
     * bindTouchListeners must run before any touch is delivered.
     */
    private ScrollTouchListener scrollTouchHelper;

    /**
     * Built once and reused; each showMsgAutoClearDialog call resets its seconds and listener
     * before showing.
     */
    private MsgAutoClearDialog.Builder msgClearDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_info;
    }

    @Override
    public void initData(Bundle bundle) {
        // Reads the chat kind, which defaults to 1 when the extra is absent. Touch listeners are
        // bound before any data loads, then the load for that kind starts; any chatType other than
        // 1 or 2 loads nothing.
        Intent intent = getIntent();
        //1 单聊会话 2 群聊会话
        chatType = intent.getIntExtra("chat_type", 1);
        sessionId = intent.getStringExtra("sessionId");
        bindTouchListeners();
        if (chatType == 1) {//单聊
            tvMenuScreenshotTip.setText("开启后，在对话中截屏，双方均会收到通知");
            getPresenter().monitorSingleChatInfo(sessionId);
        } else if (chatType == 2) {//群聊
            tvMenuScreenshotTip.setText("开启后，在对话中截屏，群主和管理员会收到通知");
            // Group info and members are requested separately. Their order matters for the upgrade
            // entry only through updateUpgradeSupergroupVisibility, which recomputes from both
            // role flags each time.
            getPresenter().getFromDBGCInfo(sessionId);
            getPresenter().getFromDBGCMembers(sessionId);
        }
    }

    //判断布局是否能够滚动
    public boolean isContentScrollable() {
        // Returns true only when the first child is taller than the ScrollView. Before layout both
        // heights are 0, so the result is false, as it is when the ScrollView has no child.
        boolean scrollable = false; // 默认不能滚动
        View contentChild = contentRoot.getChildAt(0);
        if (contentChild != null) {
            int childHeight = contentChild.getHeight();
            int scrollViewHeight = contentRoot.getHeight();
            scrollable = scrollViewHeight < childHeight; // 如果子视图高度大于ScrollView的高度，则可以滚动
        }
        return scrollable;
    }

    /**
     * Starts MainActiivty with the extra mode set to restart.
     */
    public void restartApp() {
        ActivityRouter.from(this).putString("mode", "restart").to(MainActiivty.class).start();
    }

    /**
     * 打开群成员的好友信息
     */
    public void openSearchedFriend(AddressBookEntity addressBookEntity, int type) {
        // Only type 1 is handled; any other type returns without effect.
        if (type == 1) {
            // Relation type 0 opens the detail screen with the group-chat source. A null entity or
            // any other relation type falls through to the restriction notice.
            if (addressBookEntity != null && addressBookEntity.getRelationTypes() == 0) {
                ActivityRouter.from(activity).putString("uid", addressBookEntity.getFriendsUid()).
                        putInt("appendSource", FriendSourceEnum.SEASRCH_GROUP_CHAT.getValue()).to(AddressBookDetailActivity.class).start();
            } else {
                if (groupChatEntity != null) {
                    String tip = "";
                    // addFriend values 1 and 2 each give a notice; any other value leaves tip
                    // empty and no dialog appears. Action type -1 matches no branch in
                    // showConfirmDialog, so the dialog only informs.
                    if (groupChatEntity.getAddFriend() == 1) {
                        tip = "本群已设置所有人不可互加好友";
                    } else if (groupChatEntity.getAddFriend() == 2) {
                        tip = "本群已设置普通群成员不可互加好友";
                    }
                    if (!TextUtils.isEmpty(tip)) {
                        showConfirmDialog(tip, "知道了", "", -1, false);
                    }
                }
            }
        }
    }

    /**
     * 绑定触摸事件监听器，放到此处处理
     */
    @SuppressLint("ClickableViewAccessibility")
    public void bindTouchListeners() {
        // Must run before any touch arrives, because onTouch forwards to scrollTouchHelper. The
        // helper's return value is cast to ScrollTouchListener.
        scrollTouchHelper = (ScrollTouchListener) RecyclerViewHelper.setUpOverScroll(contentRoot);
        // Each row and switch shares this activity as its touch listener. Because onTouch returns
        // false, their clicks and toggles still fire.
        m_oMembersHead.setOnTouchListener(this);
        m_oGroupViewMoreMembers.setOnTouchListener(this);
        menuGroupName.setOnTouchListener(this);
        menuGroupQrCode.setOnTouchListener(this);
        menuGroupAdmin.setOnTouchListener(this);
        menuGroupNotice.setOnTouchListener(this);
        menuSearchChatRecord.setOnTouchListener(this);
        btnMuteNotifications.setOnTouchListener(this);
        btnStickyOnTop.setOnTouchListener(this);
        btnSaveToAddressBook.setOnTouchListener(this);
        onScreenNames.setOnTouchListener(this);
        idMenuReport.setOnTouchListener(this);
        menuGroupClear.setOnTouchListener(this);
        menuGroupDelete.setOnTouchListener(this);
        deleteMenuGroup.setOnTouchListener(this);
        btnMenuScreenshot.setOnTouchListener(this);
        btnMuneMsgClear.setOnTouchListener(this);
        menuSingleClear.setOnTouchListener(this);
    }

    /**
     * Re-syncs the paid-feature switches with the stored state. It is called after a refused
     * toggle or a cancelled dialog, so the switch the user just flipped goes back to the saved
     * value.
     */
    public void refreshVipSettings() {
        if (chatType != 2) {
            //会员
            //*-----------------------------------------处理  会员
            int open_vip_level = PreferenceHelper.getInstance(BassApp.getAppContext()).getInt("open_user_vip_level", 0);
            // The VIP expiry is stored as a string of epoch milliseconds and compared with
            // currentTimeMillis. With the default "0" the comparison fails, so a missing expiry
            // counts as inactive.
            long expireTime = Long.parseLong(PreferenceHelper.getInstance(BassApp.getAppContext()).getString("open_user_vip_expireTime", "0"));
            if (open_vip_level > 0 && System.currentTimeMillis() < expireTime) {
                if (addressBookEntity != null) {
                    // Screenshot values 1 and 3 both count as on. msgClear is a number of seconds
                    // and counts as on when positive; its label comes from MsgAutoClearDialog.
                    // With msgClear 0 the label is cleared.
                    btnMenuScreenshot.setChecked(addressBookEntity.getScreenshot() == 1 || addressBookEntity.getScreenshot() == 3);
                    btnMuneMsgClear.setChecked(addressBookEntity.getMsgClear() > 0);
                    if (addressBookEntity.getMsgClear() > 0) {
                        tvMuneMsgClearValue.setText(String.format("（%s）", MsgAutoClearDialog.getLabelForSeconds(addressBookEntity.getMsgClear())));
                    } else {
                        tvMuneMsgClearValue.setText("");
                    }
                }
            } else {
                // An inactive or expired membership forces both switches off, whatever values are
                // stored.
                btnMenuScreenshot.setChecked(false);
                btnMuneMsgClear.setChecked(false);
                tvMuneMsgClearValue.setText("");
            }
        } else {//处理  超级群
            // For groups only the screenshot switch is synced. It is on when the group level is
            // positive, its expiry string is later than now and screenshot is 1. A null
            // groupChatEntity leaves the switch as the user left it.
            if (groupChatEntity != null) {
                if (groupChatEntity.getLevel() > 0 && Long.parseLong(groupChatEntity.getExpireTime()) > System.currentTimeMillis()) {
                    btnMenuScreenshot.setChecked(groupChatEntity.getScreenshot() == 1);
                } else {
                    btnMenuScreenshot.setChecked(false);
                }
            }
        }
    }

    //更新群信息状态
    public void showGroupInfo(GroupChatEntity groupChatEntity) {
        // A null entity changes nothing. Otherwise the loaded group becomes the source of
        // sessionId and chatName for every later action.
        if (groupChatEntity != null) {
            this.sessionId = groupChatEntity.getGroupId();
            this.chatName = groupChatEntity.getGroupName();
            this.groupChatEntity = groupChatEntity;
            // A null group name shows the placeholder text; the name passes through
            // CommonUtils2.keepAsIs before display.
            idGroupName.setText(CommonUtils2.keepAsIs(groupChatEntity.getGroupName() != null ? groupChatEntity.getGroupName() : "未设置"));

            // setChecked does not perform a click, so filling switches from loaded data does not
            // run onClickView and send the values back.
            btnMuteNotifications.setChecked(groupChatEntity.getHasMuteGroup());
            btnStickyOnTop.setChecked(groupChatEntity.getHasTopGroup());
            btnSaveToAddressBook.setChecked(groupChatEntity.getHasSaveGroup());
            // An empty or null notice hides the content view.
            if (!TextUtils.isEmpty(groupChatEntity.getGroupNotice())) {
                groupNoticeContent.setVisibility(View.VISIBLE);
                groupNoticeContent.setText(CommonUtils2.keepAsIs(groupChatEntity.getGroupNotice() != null ? groupChatEntity.getGroupNotice() : ""));
            } else {
                groupNoticeContent.setVisibility(View.GONE);
            }

            // isOwner is only updated for group chats. The upgrade entry is then recomputed with
            // the current isAdmin, which is still false if members have not been loaded yet.
            if (chatType == 2) {
                if (TextUtils.equals(groupChatEntity.getUid(), getPresenter().getUid())) {//群主
                    this.isOwner = true;
                } else {
                    this.isOwner = false;
                }
                updateUpgradeSupergroupVisibility();
            }


            // The owner does not see the exit-group row; this check runs whatever chatType is.
            if (TextUtils.equals(groupChatEntity.getUid(), getPresenter().getUid())) {//群主
                menuGroupDelete.setVisibility(View.GONE);
            } else {
                menuGroupDelete.setVisibility(View.VISIBLE);
            }

            // Same super-group test as refreshVipSettings: a positive level and an expiry, parsed
            // as milliseconds, later than now. The name colour, the badge and the screenshot
            // switch follow it; onResume can later override the colour and badge from a stored
            // flag.
            if (groupChatEntity.getLevel() > 0 && Long.parseLong(groupChatEntity.getExpireTime()) > System.currentTimeMillis()) {
                idGroupName.setTextColor(Color.parseColor("#FFFFBA43"));
                superGroupNameFlag.setVisibility(View.VISIBLE);
                btnMenuScreenshot.setChecked(groupChatEntity.getScreenshot() == 1);
            } else {
                idGroupName.setTextColor(Color.parseColor("#FF878787"));
                superGroupNameFlag.setVisibility(View.GONE);
                btnMenuScreenshot.setChecked(false);
            }
        }
    }

    //更新群成员信息
    public void showGroupMembers(List<GroupChatMembersBean> members) {
        // Adapter setup happens once. The grid has 5 columns, so 20 cells fill 4 rows.
        if (membersAdapter == null) {
            membersAdapter = new GroupMemberAdapter(this, chatType);
            m_oMembersHead.setLayoutManager(new GridLayoutManager(this, 5));
            m_oMembersHead.setAdapter(membersAdapter);
            membersAdapter.setRecItemClick(new RecyclerItemCallback<GroupChatMembersBean, GroupMemberAdapter.MemberViewHolder>() {
                @Override
                public void onItemClick(int position, GroupChatMembersBean groupChatMembersBean, int tag, GroupMemberAdapter.MemberViewHolder memberViewHolder) {
                    // A null flag marks a real member; flagged entries are the add and cut control
                    // tiles appended further down.
                    if (groupChatMembersBean.getFlag() == null) {
                        if (groupChatEntity != null && selfMember != null) {
                            String myUid = getPresenter().getUid();
                            // The detail page may open depending on the group's addFriend setting.
                            // 0 allows everyone. 1 allows only the owner or a self with category
                            // 1. 2 allows the owner, a self with a non-zero category, or a tap on
                            // a member whose category is non-zero. Example: with addFriend 2, self
                            // category 0 and tapped member category 0, control goes to the else
                            // branch.
                            if (groupChatEntity.getAddFriend() == 0 ||
                                    (groupChatEntity.getAddFriend() == 1 && (TextUtils.equals(myUid, groupChatEntity.getUid()) || selfMember.getCategory() == 1))
                                    || (groupChatEntity.getAddFriend() == 2 && (TextUtils.equals(myUid, groupChatEntity.getUid()) || selfMember.getCategory() != 0 || groupChatMembersBean.getCategory() != 0))) {
                                //跳转详情页面
                                ActivityRouter.from(activity).putString("uid", groupChatMembersBean.getUid()).
                                        putInt("appendSource", FriendSourceEnum.SEASRCH_GROUP_CHAT.getValue()).to(AddressBookDetailActivity.class).start();
                            } else {
                                // When opening is not allowed, the presenter looks up the relation
                                // with type 1, the one value openSearchedFriend handles.
                                getPresenter().findSingleChatInfo(groupChatMembersBean.getUid(), 1);
                            }
                        }
                    } else if ("add".equals(groupChatMembersBean.getFlag())) {
                        // Invite path: collects the uids of all real members, skipping control
                        // tiles, and opens the picker with type 2 and the group id.
                        List<GroupChatMembersBean> list = membersAdapter.getDataSource();
                        try {
                            JSONArray jsonArray = new JSONArray();
                            for (int j = 0; j < list.size(); j++) {
                                if (list.get(j).getFlag() == null) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("uid", list.get(j).getUid());
                                    jsonArray.put(jsonObject);
                                }
                            }
                            Logger.log("聊天类型", ChatInfoActivity.this.chatType);
                            ActivityRouter.from(ChatInfoActivity.this)
                                    .putString("title", "邀请好友")
                                    .putInt("type", 2)
                                    .putString("groupId", ChatInfoActivity.this.sessionId)
                                    .putExtra("data", jsonArray.toString())
                                    .to(SwitchFriendsActivity.class).start();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any flag other than add is the cut tile. Removal needs both the group
                        // entity and the own member entry to be loaded.
                        if (groupChatEntity != null && selfMember != null) {
                            try {
                                List<GroupChatMembersBean> list = membersAdapter.getDataSource();
                                JSONArray jsonArray = new JSONArray();
                                // The owner, or a self with category 1, gets every member except
                                // the owner and category-1 members. A self with category 2 gets
                                // only category-0 members other than the owner. Anyone else gets
                                // an empty array, but the picker still opens.
                                if (TextUtils.equals(getPresenter().getUid(), groupChatEntity.getUid()) || selfMember.getCategory() == 1) {
                                    for (int j = 0; j < list.size(); j++) {
                                        if (list.get(j).getFlag() == null && !TextUtils.equals(groupChatEntity.getUid(), list.get(j).getUid()) && list.get(j).getCategory() != 1) {
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("uid", list.get(j).getUid());
                                            // For each of these fields the A-prefixed value is
                                            // used when non-empty, otherwise the plain one.
                                            jsonObject.put("username", !TextUtils.isEmpty(list.get(j).getAusername()) ? list.get(j).getAusername() : list.get(j).getUsername());
                                            jsonObject.put("remark", !TextUtils.isEmpty(list.get(j).getAremark()) ? list.get(j).getAremark() : list.get(j).getRemark());
                                            jsonObject.put("profilephoto", !TextUtils.isEmpty(list.get(j).getAprofile_photo()) ? list.get(j).getAprofile_photo() : list.get(j).getProfilePhoto());
                                            jsonArray.put(jsonObject);
                                        }
                                    }
                                } else {
                                    if (selfMember.getCategory() == 2) {
                                        for (int j = 0; j < list.size(); j++) {
                                            if (list.get(j).getFlag() == null && !TextUtils.equals(groupChatEntity.getUid(), list.get(j).getUid()) && list.get(j).getCategory() == 0) {
                                                JSONObject jsonObject = new JSONObject();
                                                jsonObject.put("uid", list.get(j).getUid());
                                                jsonObject.put("username", !TextUtils.isEmpty(list.get(j).getAusername()) ? list.get(j).getAusername() : list.get(j).getUsername());
                                                jsonObject.put("remark", !TextUtils.isEmpty(list.get(j).getAremark()) ? list.get(j).getAremark() : list.get(j).getRemark());
                                                jsonObject.put("profilephoto", !TextUtils.isEmpty(list.get(j).getAprofile_photo()) ? list.get(j).getAprofile_photo() : list.get(j).getProfilePhoto());
                                                jsonArray.put(jsonObject);
                                            }
                                        }
                                    }
                                }
                                // Opens the same picker, with type 1 for removal.
                                ActivityRouter.from(ChatInfoActivity.this)
                                        .putString("title", "删除成员")
                                        .putInt("type", 1)
                                        .putString("groupId", ChatInfoActivity.this.sessionId)
                                        .putExtra("data", jsonArray.toString())
                                        .to(SwitchFriendsActivity.class).start();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
        // Finds the current user by uid and stops at the first match. Each member's uid is
        // dereferenced directly, so every uid must be non-null.
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).getUid().equals(getPresenter().getUid())) {
                isMember = true;
                this.selfMember = members.get(i);
                // Only category 2 counts as admin for the upgrade entry, while the menu checks
                // below treat any non-zero category as privileged.
                if (members.get(i).getCategory() == 2) {
                    isAdmin = true;
                } else {
                    isAdmin = false;
                }
                updateUpgradeSupergroupVisibility();
                selfRemark = TextUtils.isEmpty(members.get(i).getRemark()) ? members.get(i).getAusername() : members.get(i).getRemark();
                break;
            }
        }
        // When the user is not in the list, the group sections are hidden and the delete-group row
        // is shown. The adapter receives no data in this branch.
        if (!isMember) {
            m_oMembersHead.setVisibility(View.GONE);
            membersHeadPadding.setVisibility(View.GONE);
            m_oGroupViewMoreMembers.setVisibility(View.GONE);
            groupInfo.setVisibility(View.GONE);
            groupMuteNotification.setVisibility(View.GONE);
            onScreenNames.setVisibility(View.GONE);
            groupClear.setVisibility(View.GONE);
            deleteMenuGroup.setVisibility(View.VISIBLE);
            menuSingleClear.setVisibility(View.GONE);
            clVipSettingMune.setVisibility(View.GONE);
        } else {
            m_oMembersHead.setVisibility(View.VISIBLE);
            membersHeadPadding.setVisibility(View.VISIBLE);
            m_oGroupViewMoreMembers.setVisibility(View.VISIBLE);
            groupInfo.setVisibility(View.VISIBLE);
            groupMuteNotification.setVisibility(View.VISIBLE);
            onScreenNames.setVisibility(View.VISIBLE);
            groupClear.setVisibility(View.VISIBLE);
            deleteMenuGroup.setVisibility(View.GONE);
            menuSingleClear.setVisibility(View.GONE);
            tvRemark.setText(selfRemark);
            // Three branches give the same layout: the first member is the current user (the owner
            // is listed first), the current user has a non-zero category, or the group's owner uid
            // is the current user. get(0) exists here because the loop above found a match.
            if (members.get(0) != null && members.get(0).getUid().equals(getPresenter().getUid())) {//群主先显示
                // With more than 18 members, the add and cut tiles go in at 18 and 19, the last
                // two cells of the 20-cell block, and the view-more row replaces the padding.
                // Example: 25 members become 27 entries with tiles at 18 and 19, while 10 members
                // get them appended as entries 10 and 11. The caller's list itself is modified.
                if (members.size() > 18) {
                    m_oGroupViewMoreMembers.setVisibility(View.VISIBLE);
                    membersHeadPadding.setVisibility(View.GONE);
                    members.add(18, new GroupChatMembersBean("add"));
                    members.add(19, new GroupChatMembersBean("cut"));
                } else {
                    m_oGroupViewMoreMembers.setVisibility(View.GONE);
                    membersHeadPadding.setVisibility(View.VISIBLE);
                    members.add(new GroupChatMembersBean("add"));
                    members.add(new GroupChatMembersBean("cut"));
                }
                menuGroupAdmin.setVisibility(View.VISIBLE);
                // The paid-settings block appears only when the wallet status preference is 1, and
                // the message-clearing row inside it stays hidden for groups.
                if (PreferenceHelper.getInstance(activity).getInt("user_login_wallet_status", 0) == 1) {//钱包开通后才显示
                    clVipSettingMune.setVisibility(View.VISIBLE);
                    clMuneMsgClear.setVisibility(View.GONE);//群聊不显示消息清理
                } else {
                    clVipSettingMune.setVisibility(View.GONE);
                }
            } else if (selfMember != null && selfMember.getCategory() != 0) {//管理员次之
                if (members.size() > 18) {
                    m_oGroupViewMoreMembers.setVisibility(View.VISIBLE);
                    membersHeadPadding.setVisibility(View.GONE);
                    members.add(18, new GroupChatMembersBean("add"));
                    members.add(19, new GroupChatMembersBean("cut"));
                } else {
                    m_oGroupViewMoreMembers.setVisibility(View.GONE);
                    membersHeadPadding.setVisibility(View.VISIBLE);
                    members.add(new GroupChatMembersBean("add"));
                    members.add(new GroupChatMembersBean("cut"));
                }
                menuGroupAdmin.setVisibility(View.VISIBLE);
                if (PreferenceHelper.getInstance(activity).getInt("user_login_wallet_status", 0) == 1) {//钱包开通后才显示
                    clVipSettingMune.setVisibility(View.VISIBLE);
                    clMuneMsgClear.setVisibility(View.GONE);//群聊不显示消息清理
                } else {
                    clVipSettingMune.setVisibility(View.GONE);
                }
            } else if (groupChatEntity != null && groupChatEntity.getUid().equals(getPresenter().getUid())) {
                //群主
                if (members.size() > 18) {
                    m_oGroupViewMoreMembers.setVisibility(View.VISIBLE);
                    membersHeadPadding.setVisibility(View.GONE);
                    members.add(18, new GroupChatMembersBean("add"));
                    members.add(19, new GroupChatMembersBean("cut"));
                } else {
                    m_oGroupViewMoreMembers.setVisibility(View.GONE);
                    membersHeadPadding.setVisibility(View.VISIBLE);
                    members.add(new GroupChatMembersBean("add"));
                    members.add(new GroupChatMembersBean("cut"));
                }
                menuGroupAdmin.setVisibility(View.VISIBLE);
                if (PreferenceHelper.getInstance(activity).getInt("user_login_wallet_status", 0) == 1) {//钱包开通后才显示
                    clVipSettingMune.setVisibility(View.VISIBLE);
                    clMuneMsgClear.setVisibility(View.GONE);//群聊不显示消息清理
                } else {
                    clVipSettingMune.setVisibility(View.GONE);
                }
            } else {
                //普通成员后显示
                if (members.size() > 19) {
                    // Ordinary members get only the add tile, so the threshold is 19. Nineteen
                    // members plus add fill the 20-cell block; with more members, add goes to
                    // index 19.
                    m_oGroupViewMoreMembers.setVisibility(View.VISIBLE);
                    membersHeadPadding.setVisibility(View.GONE);
                    members.add(19, new GroupChatMembersBean("add"));
                } else {
                    m_oGroupViewMoreMembers.setVisibility(View.GONE);
                    membersHeadPadding.setVisibility(View.VISIBLE);
                    members.add(new GroupChatMembersBean("add"));
                }
                // Ordinary members see neither the admin row nor the paid settings.
                menuGroupAdmin.setVisibility(View.GONE);
                clVipSettingMune.setVisibility(View.GONE);
            }
            // The list passed in, now including the control tiles, becomes the adapter's data.
            membersAdapter.setData(members);
        }
    }

    //更新状态
    public void showSingleChatInfo(AddressBookEntity entity) {
        // Single-chat layout: one friend tile plus an add tile, the single-clear row, and no group
        // sections. A null entity hides the member grid and most rows.
        if (entity != null) {
            addressBookEntity = entity;
            // chatName uses the remark when non-empty, else the username; sessionId becomes the
            // friend's uid.
            chatName = !TextUtils.isEmpty(entity.getRemark()) ? entity.getRemark() : entity.getUsername();
            sessionId = entity.getFriendsUid();
            m_oMembersHead.setVisibility(View.VISIBLE);
            groupInfo.setVisibility(View.GONE);
            onScreenNames.setVisibility(View.GONE);
            menuSaveToContacts.setVisibility(View.GONE);
            groupClear.setVisibility(View.GONE);
            m_oGroupViewMoreMembers.setVisibility(View.GONE);
            membersHeadPadding.setVisibility(View.VISIBLE);
            menuSingleClear.setVisibility(View.VISIBLE);
            btnMuteNotifications.setChecked(entity.isHasMuteFriends());
            btnStickyOnTop.setChecked(entity.isHasTopFriends());
            // When wallet status is 1 the paid block is always visible. The VIP check then only
            // decides whether the switches show stored values or are forced off.
            if (PreferenceHelper.getInstance(activity).getInt("user_login_wallet_status", 0) == 1) {//钱包开通后才显示
                //*-----------------------------------------处理  会员
                int open_vip_level = PreferenceHelper.getInstance(BassApp.getAppContext()).getInt("open_user_vip_level", 0);
                // Same stored-string expiry as refreshVipSettings; a missing value parses as 0 and
                // counts as expired.
                long expireTime = Long.parseLong(PreferenceHelper.getInstance(BassApp.getAppContext()).getString("open_user_vip_expireTime", "0"));
                if (open_vip_level > 0 && System.currentTimeMillis() < expireTime) {
                    clVipSettingMune.setVisibility(View.VISIBLE);
                    btnMenuScreenshot.setChecked(entity.getScreenshot() == 1 || entity.getScreenshot() == 3);
                    btnMuneMsgClear.setChecked(entity.getMsgClear() > 0);
                    if (entity.getMsgClear() > 0) {
                        tvMuneMsgClearValue.setText(String.format("（%s）", MsgAutoClearDialog.getLabelForSeconds(entity.getMsgClear())));
                    } else {
                        tvMuneMsgClearValue.setText("");
                    }
                } else {
                    clVipSettingMune.setVisibility(View.VISIBLE);
                    btnMenuScreenshot.setChecked(false);
                    btnMuneMsgClear.setChecked(false);
                    tvMuneMsgClearValue.setText("");
                }
            } else {
                clVipSettingMune.setVisibility(View.GONE);
            }

            // Lazy adapter setup as in showGroupMembers; this callback handles only the add tile
            // and the friend tile.
            if (membersAdapter == null) {
                membersAdapter = new GroupMemberAdapter(this, chatType);
                m_oMembersHead.setLayoutManager(new GridLayoutManager(this, 5));
                m_oMembersHead.setAdapter(membersAdapter);
                membersAdapter.setRecItemClick(new RecyclerItemCallback<GroupChatMembersBean, GroupMemberAdapter.MemberViewHolder>() {
                    @Override
                    public void onItemClick(int position, GroupChatMembersBean groupChatMembersBean, int tag, GroupMemberAdapter.MemberViewHolder memberViewHolder) {
                        // The add tile starts a new group with the friend's uid preselected in
                        // data, and group selection hidden.
                        if ("add".equals(groupChatMembersBean.getFlag())) {
                            List<GroupChatMembersBean> list = membersAdapter.getDataSource();
                            try {
                                JSONArray jsonArray = new JSONArray();
                                for (int j = 0; j < list.size(); j++) {
                                    if (list.get(j).getFlag() == null) {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("uid", list.get(j).getUid());
                                        jsonArray.put(jsonObject);
                                    }
                                }
                                ActivityRouter.from(ChatInfoActivity.this)
                                        .putExtra("data", jsonArray.toString())
                                        .putBoolean("hideGroupSelect", true)
                                        .to(NewGroupChatActivity.class).start();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            //跳转详情页面
                            ActivityRouter.from(activity).putString("uid", groupChatMembersBean.getUid()).
                                    putInt("appendSource", FriendSourceEnum.SEASRCH_ID.getValue()).to(AddressBookDetailActivity.class).start();
                        }

                    }
                });
            }
            // Builds a one-entry member list from the friend's fields, then appends the add tile,
            // giving 2 cells.
            List<GroupChatMembersBean> membersBeans = new ArrayList<>();
            GroupChatMembersBean groupChatMembersBean = new GroupChatMembersBean();
            groupChatMembersBean.setUid(entity.getFriendsUid());
            groupChatMembersBean.setRemark(entity.getRemark());
            groupChatMembersBean.setUsername(entity.getUsername());
            groupChatMembersBean.setProfilePhoto(entity.getProfilePhoto());
            groupChatMembersBean.setAvipLevel(entity.getVipLevel());
            membersBeans.add(groupChatMembersBean);
            membersBeans.add(new GroupChatMembersBean("add"));
            membersAdapter.setData(membersBeans);
        } else {
            m_oMembersHead.setVisibility(View.GONE);
            groupInfo.setVisibility(View.GONE);
            onScreenNames.setVisibility(View.GONE);
            menuSaveToContacts.setVisibility(View.GONE);
            groupClear.setVisibility(View.GONE);
            m_oGroupViewMoreMembers.setVisibility(View.GONE);
            membersHeadPadding.setVisibility(View.GONE);
            menuSingleClear.setVisibility(View.GONE);
            groupMuteNotification.setVisibility(View.GONE);
            clVipSettingMune.setVisibility(View.GONE);
        }
    }

    @Override
    public ChatInfoPresent createPresenter() {
        return new ChatInfoPresent();
    }

    /**
     * 设置消息自动清理后通知
     */
    public void updateMsgClearSetting() {
        // Inserts a tip record into the session with value 3 when the clear switch is now on and 4
        // when it is off; the last argument is passed as 0.
        MessageSender.insertTipRecord(sessionId, chatType, btnMuneMsgClear.isChecked() ? 3 : 4, 0);
    }

    /**
     * Each switch toggles itself before its click handler runs, so isChecked() in these cases
     * already holds the new state the user chose.
     */
    @OnClick({R.id.id_on_screen_names, R.id.menu_group_name, R.id.menu_group_notice, R.id.btn_mute_notifications
            , R.id.delete_menu_group_clear, R.id.btn_sticky_on_top, R.id.btn_save_to_address_book, R.id.menu_group_delete, R.id.menu_group_admin
            , R.id.id_menu_report, R.id.menu_group_clear, R.id.id_group_view_more_members, R.id.menu_group_qr_code, R.id.menu_search_chat_record
            , R.id.menu_single_clear, R.id.btn_back, R.id.btn_menu_screenshot, R.id.btn_mune_msg_clear,R.id.upgradeSupergroup
    })
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.id_on_screen_names: //当前群中的昵称
                // selfMember can still be null before members load; the avatar extra is then an
                // empty string.
                ActivityRouter.from(this).putString("group_id", sessionId)
                        .putString("remark", selfRemark)
                        .putString("avatar", selfMember == null ? "" : selfMember.getProfilePhoto())
                        .to(MyAliasInGroupActivity.class).start();
                break;

            case R.id.btn_save_to_address_book://保存到通讯录
                // Sends the new save-to-address-book state for this group.
                getPresenter().updateMyGroup(btnSaveToAddressBook.isChecked(), sessionId);
                break;

            case R.id.id_group_view_more_members:
                //更多群成员
                ActivityRouter.from(this).putString("session_id", sessionId).to(GroupMembersActivity.class).start();
                break;

            case R.id.menu_group_qr_code://二维码
                // Needs the loaded group entity; type 2 and is_reset_qrcode -1 are passed as they
                // stand.
                if (groupChatEntity != null) {
                    ActivityRouter.from(this)
                            .putInt("type", 2)
                            .putInt("is_reset_qrcode", -1)
                            .putString("group_name", groupChatEntity.getGroupName())
                            .putString("profile_photo", groupChatEntity.getProfilePhoto())
                            .putString("group_id", groupChatEntity.getGroupId())
                            .to(ModifyQrCodeActivity.class).start();
                }
                break;

            case R.id.menu_group_notice://群公告：群主/管理 可以编辑
                if (groupChatEntity != null && selfMember != null) {
                    // The owner or any member with a non-zero category opens the notice viewer
                    // when a notice exists, else goes straight to the editor. Others may only view
                    // an existing notice and get a toast when none is set.
                    if (groupChatEntity.getUid().equals(getPresenter().getUid()) || selfMember.getCategory() != 0) {
                        if (!TextUtils.isEmpty(groupChatEntity.getGroupNotice())) {
                            ActivityRouter.from(this)
                                    .putString("group_id", sessionId)
                                    .putInt("group_category", selfMember.getCategory())
                                    .to(GroupNoticeActivity.class).start();
                        } else {
                            ActivityRouter.from(this)
                                    .putString("group_id", sessionId)
                                    .to(EditGroupNoticeActivity.class)
                                    .start();
                        }
                    } else {
                        if (!TextUtils.isEmpty(groupChatEntity.getGroupNotice())) {
                            ActivityRouter.from(this)
                                    .putString("group_id", sessionId)
                                    .putInt("group_category", selfMember.getCategory())
                                    .to(GroupNoticeActivity.class).start();
                        } else {
                            ToastUtils.show(this, "只有群主和管理员可以编辑");
                        }

                    }
                }
                break;

            case R.id.menu_group_name://群名称：群主/管理可以编辑
                if (groupChatEntity != null && selfMember != null) {
                    // Only the owner or a non-zero category may rename; the rename screen opens
                    // with activtySource 1 and the current chatName.
                    if (groupChatEntity.getUid().equals(getPresenter().getUid()) || selfMember.getCategory() != 0) {
                        ActivityRouter.from(this).putInt("activtySource", 1).putString("sessionId", sessionId).putString("remark", chatName).to(SettingRemarksActivity.class).start();
                    } else {
                        ToastUtils.show(this, "只有群主和群管理员可以修改群名");
                    }
                }
                break;

            //免打扰
            case R.id.btn_mute_notifications:
                // chatType 1 goes to the personal setting and anything else to the group one; the
                // same split applies to sticky-on-top.
                if (chatType == 1) {//单聊
                    getPresenter().setPersonalChatmute(btnMuteNotifications.isChecked(), sessionId);
                } else {//群聊
                    getPresenter().setGroupChatmute(btnMuteNotifications.isChecked(), sessionId);
                }
                break;
            case R.id.btn_sticky_on_top://置顶聊天
                if (chatType == 1) {
                    getPresenter().setPersonalTopChat(btnStickyOnTop.isChecked(), sessionId);
                } else {
                    getPresenter().setGroupTopChat(btnStickyOnTop.isChecked(), sessionId);
                }
                break;
            case R.id.menu_single_clear:
                // Both clear rows start with the presenter's unclaimed red-envelope query; the
                // single-chat overload also receives the chat name.
                getPresenter().getUnclaimedRedEnvels(chatType, sessionId, chatName);
                break;
            case R.id.menu_group_clear://群聊清理
                getPresenter().getUnclaimedRedEnvels(chatType, sessionId);
                break;
            case R.id.menu_search_chat_record://查找聊天记录
                ActivityRouter.from(activity).to(SearchActivity.class).putInt("search_type", 3).putInt("chat_type", chatType).putString("session_id", sessionId).start();
                break;

            case R.id.id_menu_report://投诉
                // The report screen gets chatType as its classify value and the session as the
                // defendant.
                ActivityRouter.from(this).putString("title", getString(R.string.complaint)).putInt("classify", chatType).putString("defendantId", sessionId).putString("defendantName", chatName).to(UserHelpToFeedBackActivity.class).start();
                break;
            case R.id.menu_group_admin:
                // The admin screen receives the whole group entity and the own member entry; for a
                // user without rights the tap does nothing.
                if (groupChatEntity != null && selfMember != null) {
                    if (groupChatEntity.getUid().equals(getPresenter().getUid()) || selfMember.getCategory() != 0) {
                        ActivityRouter.from(this).putExtra("data", groupChatEntity).putExtra("member_data", selfMember).to(GroupAdminActivity.class).start();
                    }
                }
                break;
            case R.id.delete_menu_group_clear:
                // Action code 3 runs clearSessionInfo on confirm.
                showConfirmDialog("删除后聊天记录后无法恢复，确定要删除本群的聊天记录吗？", "取消", "确定", 3, true);
                break;
            case R.id.menu_group_delete://退出群聊
                // Action code 2 runs deleteGroupChat on confirm.
                showConfirmDialog("确定退出群聊吗？", "取消", "确定", 2, true);
                break;

            case R.id.btn_menu_screenshot:
                if (chatType == 2) {//群聊
                    // Groups: turning the switch on needs a positive group level, while turning it
                    // off is always sent. Otherwise refreshVipSettings puts the switch back and
                    // the upgrade dialog with code 5 appears. Example: at level 0, switching on
                    // shows the dialog and switching off sends 0.
                    if ((groupChatEntity != null && groupChatEntity.getLevel() > 0) || !btnMenuScreenshot.isChecked()) {
                        getPresenter().setGroupChatScreenshot(sessionId, btnMenuScreenshot.isChecked() ? 1 : 0);
                    } else {
                        refreshVipSettings();
                        showConfirmDialog("该功能为【超级群】功能，请开通超级群后使用！", "取消", "开通超级群", 5, true);
                    }
                } else {//单聊
                    // Single chat: only the stored VIP level is checked here, not its expiry.
                    // Level 0 plus switching on reverts the switch and shows the VIP dialog with
                    // code 4.
                    int open_vip_level = PreferenceHelper.getInstance(BassApp.getAppContext()).getInt("open_user_vip_level", 0);
                    if (open_vip_level <= 0 && btnMenuScreenshot.isChecked()) {
                        refreshVipSettings();
                        showConfirmDialog("该功能为【会员】功能，请开通会员后使用！", "取消", "开通VIP", 4, true);
                    } else {
                        getPresenter().setSingleChatScreenshot(sessionId, btnMenuScreenshot.isChecked() ? 1 : 0);
                    }
                }
                break;
            case R.id.btn_mune_msg_clear:
                // Message clearing is handled only for non-group chats.
                if (chatType != 2) {//单聊
                    if (btnMuneMsgClear.isChecked()) {//选中
                        int open_vip_level = PreferenceHelper.getInstance(BassApp.getAppContext()).getInt("open_user_vip_level", 0);
                        if (open_vip_level <= 0) {
                            refreshVipSettings();
                            showConfirmDialog("该功能为【会员】功能，请开通会员后使用！", "取消", "开通VIP", 4, true);
                        } else {
                            // Opening the dialog saves nothing. The value is sent only from its
                            // confirm callback, and cancel reverts the switch; addressBookEntity
                            // must already be loaded here.
                            showMsgAutoClearDialog(addressBookEntity.getMsgClear());
                        }
                    } else {//取消
                        // Turning the switch off sends 0 seconds right away.
                        getPresenter().setSingleChatMsgClear(sessionId, 0);
                    }
                }
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.upgradeSupergroup:
                // Same wallet route and extras as confirm code 5, without a dialog.
                if (groupChatEntity != null) {
                    ActivityRouter.from(this).to(UserWalletActivity.class)
                            .putString("group_name", groupChatEntity.getGroupName())
                            .putString("profile_photo", groupChatEntity.getProfilePhoto())
                            .putString("session_id", groupChatEntity.getGroupId())
                            .putInt("web_load_type", 2)
                            .start();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every resume the stored Open_vip_Group flag overrides the name colour and badge that
        // showGroupInfo set from the group entity. Whichever of the two runs later decides what is
        // shown.
        if (PreferenceHelper.getInstance(activity).getBoolean("Open_vip_Group",false)){//打开超级群
            idGroupName.setTextColor(Color.parseColor("#FFFFBA43"));
            superGroupNameFlag.setVisibility(View.VISIBLE);
        }else {
            superGroupNameFlag.setVisibility(View.GONE);
            idGroupName.setTextColor(Color.parseColor("#FF878787"));
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Forwards to the over-scroll helper only when the content fits inside the ScrollView;
        // when it overflows, the ScrollView scrolls as usual.
        if (!isContentScrollable()) {
            scrollTouchHelper.onTouch(view, motionEvent);
        }
        // Returning false leaves the event unconsumed, so each view still gets its own click and
        // toggle handling.
        return false;
    }

    //消息自动清理设置弹框
    public void showMsgAutoClearDialog(int seconds) {
        if (msgClearDialog == null) {
            msgClearDialog = new MsgAutoClearDialog.Builder(this);
        }
        msgClearDialog.setSeconds(seconds)
                .setListener(new MsgAutoClearDialog.ClearListener() {
                    @Override
                    public void onCancel() {
                        // Cancelling restores the switch and label from the stored state through
                        // refreshVipSettings.
                        refreshVipSettings();
                    }

                    @Override
                    public void onConfirm(int options) {
                        // The option chosen in the dialog is sent as the new clear setting for
                        // this chat.
                        getPresenter().setSingleChatMsgClear(sessionId, options);
                    }
                })
                .show();
    }

    //确认弹框
    public void showConfirmDialog(String content, String cancelButtonText, String submitButtonText, final int actionType, boolean enable) {
        // actionType selects what confirm does: 1 clears chat history, 2 deletes the group chat, 3
        // clears session info, 4 opens the wallet with load type 1, and 5 opens it with load type
        // 2 and group details. Any other value, such as -1, does nothing, and cancel does nothing.
        ConfirmBaseDialog dialog = new ConfirmBaseDialog(this.activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {

            @Override
            public void onSureClick(View view) {
                if (actionType == 1) {
                    //删除聊天记录
                    getPresenter().clearChatHistory(sessionId, chatType);
                } else if (actionType == 2) {
                    // When the group entity is not loaded, hasSaveGroup defaults to true.
                    getPresenter().deleteGroupChat(sessionId, groupChatEntity != null ? groupChatEntity.getHasSaveGroup() : true, chatType);
                } else if (actionType == 3) {
                    getPresenter().clearSessionInfo(sessionId, chatType);
                } else if (actionType == 4) {
                    ActivityRouter.from(activity).to(UserWalletActivity.class).putInt("web_load_type", 1).start();
                } else if (actionType == 5) {
                    if (groupChatEntity != null) {
                        ActivityRouter.from(ChatInfoActivity.this).to(UserWalletActivity.class)
                                .putString("group_name", groupChatEntity.getGroupName())
                                .putString("profile_photo", groupChatEntity.getProfilePhoto())
                                .putString("session_id", groupChatEntity.getGroupId())
                                .putInt("web_load_type", 2)
                                .start();
                    }
                }
            }

            @Override
            public void onCancelClick(View view) {

            }
        });

        dialog.setContent(content, getResources().getColor(R.color.black));
        dialog.setCancelButton(cancelButtonText, getResources().getColor(R.color.black));
        // The sure button's visibility comes from enable; openSearchedFriend passes false with an
        // empty label for a notice that only informs.
        dialog.setSureButtonWithVisibility(submitButtonText, getResources().getColor(R.color.light_red), enable);
        dialog.show();
    }

    /**
     * Shows the upgrade entry only when wallet status is 1 and the user is owner or admin. Both
     * flags are read on every call, so the calls from showGroupInfo and showGroupMembers agree
     * whatever order they run in.
     */
    private void updateUpgradeSupergroupVisibility() {
        int walletStatus = PreferenceHelper.getInstance(this.activity).getInt("user_login_wallet_status", 0);
        if (walletStatus == 1 && (isOwner || isAdmin)) {
            upgradeSupergroup.setVisibility(View.VISIBLE);
        } else {
            upgradeSupergroup.setVisibility(View.GONE);
        }
    }
}
