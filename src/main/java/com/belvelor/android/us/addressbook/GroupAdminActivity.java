/*
 * Shows a scrollable menu of group administration rows and opens a separate screen for each one,
 * passing the group id and the current setting. initData reads the group and member objects from
 * the launching intent and then calls setupViews, which needs both fields set. Four settings
 * screens are started with request codes 1 to 4, and onActivityResult copies each returned value
 * back into the shared groupChatEntity, so the next launch passes the updated setting. Touches on
 * the rows are also routed to the over-scroll listener when the content is too short to scroll.
 */
package com.belvelor.android.us.addressbook;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.belvelor.XActivity;
import com.belvelor.android.us.widget.scroll.RecyclerViewHelper;
import com.belvelor.android.us.widget.scroll.ScrollTouchListener;
import com.belvelor.android.us.addressbook.present.GroupAdminPresent;
import com.belvelor.android.us.room.bean.GroupChatMembersBean;
import com.belvelor.android.us.room.entity.GroupChatEntity;
import com.belvelor.core.kit.router.ActivityRouter;

public class GroupAdminActivity extends XActivity<GroupAdminPresent> implements View.OnTouchListener {
    @BindView(R.id.scroll_view)
    public ScrollView scrollView;
    @BindView(R.id.group_admin_make_over)
    public ConstraintLayout   groupAdminMakeOver;
    @BindView(R.id.group_admin_member)
    public ConstraintLayout   groupAdminMember;
    @BindView(R.id.group_admin_forbidden_words)
    public ConstraintLayout   groupAdminForbiddenWords;
    @BindView(R.id.group_admin_red_envelopes)
    public ConstraintLayout   groupAdminRedEnvelopes;
    @BindView(R.id.group_admin_add_friends)
    public ConstraintLayout   groupAdminAddFriends;
    @BindView(R.id.group_admin_blacklist)
    public ConstraintLayout   groupAdminBlacklist;
    @BindView(R.id.group_admin_alipay_red_envelope)
    public ConstraintLayout   groupAdminAlipayRedEnvelope;
    /**
     * Listener returned by setUpOverScroll for scrollView; onTouch forwards row touches to it, so
     * setupViews must set it before any touch arrives.
     */
    private ScrollTouchListener touchHelper;

    /**
     * Member data from the intent extra "member_data"; its category decides which rows show and
     * whether the member screen gets is_show_operation.
     */
    private GroupChatMembersBean groupMembersBean;
    /**
     * Group record from the intent extra "data"; it supplies the group id and current setting
     * values for the launched screens, and onActivityResult updates it in place.
     */
    private GroupChatEntity      groupChatEntity;

    @Override
    public GroupAdminPresent createPresenter() {
        return new GroupAdminPresent();
    }

    /**
     * Reports whether the scroll view's first child is taller than the scroll view. Example: a
     * scroll view of 800 px with a child of 1200 px gives true, while a child of 600 px, or no
     * child, gives false. Before layout both heights are 0, so the result is false.
     */
    public boolean isScrollable() {
        View view = scrollView.getChildAt(0);
        int     scrollHeight;
        boolean scrollable = false;
        if (view != null) {
            scrollHeight = view.getHeight();
            scrollable = scrollView.getHeight() < scrollHeight;
        }
        return scrollable;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setupViews() {
        // The cast assumes setUpOverScroll returns a ScrollTouchListener; any other type fails
        // here with ClassCastException.
        touchHelper = (ScrollTouchListener) RecyclerViewHelper.setUpOverScroll(scrollView);

        // Category 2 hides the make-over row and every other category shows it; the member row is
        // visible in both branches.
        if (groupMembersBean.getCategory() == 2) {
            groupAdminMakeOver.setVisibility(View.GONE);
            groupAdminMember.setVisibility(View.VISIBLE);
        } else {
            groupAdminMakeOver.setVisibility(View.VISIBLE);
            groupAdminMember.setVisibility(View.VISIBLE);
        }

        // All seven rows get this activity as touch listener, so a drag that starts on a row can
        // still reach the over-scroll handling; clicks are handled separately through onClick.
        groupAdminMakeOver.setOnTouchListener(this);
        groupAdminMember.setOnTouchListener(this);
        groupAdminForbiddenWords.setOnTouchListener(this);
        groupAdminRedEnvelopes.setOnTouchListener(this);
        groupAdminAddFriends.setOnTouchListener(this);
        groupAdminBlacklist.setOnTouchListener(this);
        groupAdminAlipayRedEnvelope.setOnTouchListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Both extras are read before setupViews, which calls groupMembersBean.getCategory() right
        // away.
        groupChatEntity = (GroupChatEntity) intent.getSerializableExtra("data");
        groupMembersBean = (GroupChatMembersBean) intent.getSerializableExtra("member_data");

        setupViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes match those passed in onClick: 1 forbidden words, 2 red packet, 3 add
        // friend, 4 Alipay. In each branch a null result intent leaves the entity unchanged, and a
        // missing extra falls back to the current value, so a setting changes only when the child
        // screen returns one.
        if (requestCode == 1) {
            if (data != null) {
                int forbiddenWords = data.getIntExtra("forbidden_words", groupChatEntity.getForbiddenWords());
                groupChatEntity.setForbiddenWords(forbiddenWords);
            }
        } else if (requestCode == 2) {
            if (data != null) {
                int receRedpacket = data.getIntExtra("rece_redpacket", groupChatEntity.getReceRedpacket());
                groupChatEntity.setReceRedpacket(receRedpacket);
            }
        } else if (requestCode == 3) {
            if (data != null) {
                int addFriends = data.getIntExtra("add_friend", groupChatEntity.getAddFriend());
                groupChatEntity.setAddFriend(addFriends);
            }
        } else if (requestCode == 4) {
            if (data != null) {
                int aliPay = data.getIntExtra("ali_pay", groupChatEntity.getAliPay());
                groupChatEntity.setAliPay(aliPay);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_admin;
    }

    /**
     * One handler serves the back button and all seven rows; the binding class routes each click
     * here, and the switch picks the target screen by view id.
     */
    @OnClick({R.id.btn_back, R.id.group_admin_make_over, R.id.group_admin_member, R.id.group_admin_forbidden_words, R.id.group_admin_red_envelopes, R.id.group_admin_add_friends, R.id.group_admin_blacklist, R.id.group_admin_alipay_red_envelope})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.group_admin_add_friends:
                //添加群员到通讯录
                if (groupChatEntity != null) {
                    // Started with request code 3 so the returned add_friend value lands in
                    // onActivityResult.
                    ActivityRouter.from(this)
                            .putInt("add_friend", groupChatEntity.getAddFriend())
                            .putString("group_id", groupChatEntity.getGroupId())
                            .requestCode(3).to(GroupAdminAddFriendsActivity.class).launch();
                }
                break;
            case R.id.group_admin_forbidden_words:
                if (groupChatEntity != null) {
                    // 违禁字词
                    ActivityRouter.from(this)
                            .putInt("forbidden_words", groupChatEntity.getForbiddenWords())
                            .putString("group_id", groupChatEntity.getGroupId())
                            .requestCode(1).to(GroupAdminForbiddenWordsActivity.class).launch();
                }
                break;
            case R.id.group_admin_member:
                // Only category 1 gives is_show_operation true; every other category opens the
                // member screen with false.
                boolean is_show_operation = groupMembersBean.getCategory() == 1;
                ActivityRouter.from(this).to(GroupAdminMemberActivity.class).putBoolean("is_show_operation", is_show_operation)
                        .putString("group_id", groupChatEntity.getGroupId()).launch();
                break;
            case R.id.group_admin_make_over:
                // Launched without a request code, so nothing comes back to onActivityResult; it
                // passes the group id as chat_id together with a fixed title and type.
                if (groupChatEntity != null) {
                    // 转让
                    ActivityRouter.from(this)
                            .to(SwitchFriendsActivity.class)
                            .putString("chat_id", groupChatEntity.getGroupId())
                            .putString("title", "选择转让对象")
                            .putInt("type", 5)
                            .launch();

                }
                break;
            case R.id.group_admin_red_envelopes:
                if (groupChatEntity != null) {
                    // Request code 2 sends this screen's result back into the rece_redpacket value
                    // of groupChatEntity.
                    ActivityRouter.from(this)
                            .putInt("rece_redpacket", groupChatEntity.getReceRedpacket())
                            .putString("group_id", groupChatEntity.getGroupId())
                            .requestCode(2).to(GroupAdminRedEnvelopesActivity.class).launch();
                }
                break;
            case R.id.group_admin_blacklist:
                //群黑名单
                ActivityRouter.from(this).to(GroupAdminBlacklistActivity.class).putString("group_id", groupChatEntity.getGroupId()).launch();
                break;
            case R.id.group_admin_alipay_red_envelope:
                //支付宝红包
                if (groupChatEntity != null) {
                    // Request code 4 pairs with the ali_pay branch of onActivityResult;
                    // GroupAdminAlipayRedEnvelopeActivity returns its option under that key on
                    // both of its back paths.
                    ActivityRouter.from(this)
                            .putInt("ali_pay", groupChatEntity.getAliPay())
                            .putString("group_id", groupChatEntity.getGroupId())
                            .requestCode(4).to(GroupAdminAlipayRedEnvelopeActivity.class).launch();
                }
                break;
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches go to the over-scroll listener only while the content fits on screen; when it
        // can scroll, the scroll view handles the drag itself. Returning false leaves the event
        // unconsumed, so the row still gets its press and click.
        if (!isScrollable()) {
            touchHelper.onTouch(v, event);
        }
        return false;
    }
}
