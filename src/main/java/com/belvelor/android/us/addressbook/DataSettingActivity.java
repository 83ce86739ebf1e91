/*
 * Shows the settings page for one contact and acts on it. initData reads the contact's id, name,
 * remark, card fields and friend and blacklist flags from the intent extras. It then hides the
 * friend-only rows for strangers or blacklisted contacts and wires the blacklist switch to the
 * presenter. Row taps arrive in Onclick through the generated binding and either launch another
 * screen or open the delete confirmation. That dialog's confirm button calls the presenter's
 * deleteFriends, and onDeleteFriendSuccess then returns to the main screen. Touches on the rows
 * are also fed to an over-scroll handler set on the content view.
 */
package com.belvelor.android.us.addressbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.belvelor.XActivity;
import com.belvelor.core.kit.router.ActivityRouter;
import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.addressbook.present.DataSettingPresent;
import com.belvelor.android.us.user.UserHelpToFeedBackActivity;
import com.belvelor.android.us.utils.ConfirmBaseDialog;
import com.belvelor.android.us.widget.scroll.RecyclerViewHelper;
import com.belvelor.android.us.widget.scroll.ScrollTouchListener;

/**
 * Implements OnTouchListener so the rows can pass their touches to touchHandler through onTouch.
 */
public class DataSettingActivity extends XActivity<DataSettingPresent> implements View.OnTouchListener {

    @BindView(R.id.recommendItToFriends)
    public RelativeLayout recommendItToFriends;
    @BindView(R.id.complaint)
    RelativeLayout complaint;
    @BindView(R.id.friendDeleteLinear)
    public LinearLayout friendDeleteLinear;
    /**
     * chatType through hasBlack keep their defaults (0, null or false) when the intent has no
     * userName extra, because initData reads them only in that case.
     */
    private int chatType;
    private String sessionId;
    private String userName;
    private String remark;
    private String cardCode;
    private String userHeader;
    private boolean friend;
    private boolean hasBlack;
    @BindView(R.id.blacklistBindSwitch)
    Switch mBlacklistBindSwitch;
    @BindView(R.id.context_view)
    public LinearLayout contextView;
    /**
     * Assigned in initData from the over-scroll setup of contextView before the rows' touch
     * listeners are attached, so onTouch always finds it set.
     */
    private ScrollTouchListener touchHandler;
    @BindView(R.id.toSetRemarkBack)
    RelativeLayout toSetRemarkBack;
    @BindView(R.id.blacklistBindlayout)
    RelativeLayout blacklistBindlayout;
    @BindView(R.id.line1)
    public TextView line1;
    @BindView(R.id.line2)
    public TextView line2;
    @BindView(R.id.line3)
    public TextView line3;

    @OnClick
    public void Onclick(View v) {
        switch (v.getId()) {
            case R.id.recommendItToFriends:
                // Opens SwitchFriendsActivity with type 3 and from 2, carrying this contact's
                // name, id, code and header as the Card extras.
                ActivityRouter.newIntent(activity)
                        .putInt("type", 3)
                        .putInt("from", 2)
                        .putString("CardName", userName)
                        .putString("CardId", sessionId)
                        .putString("CardCode", cardCode)
                        .putString("CardHeader", userHeader)
                        .putString("title", "选择朋友")
                        .to(SwitchFriendsActivity.class)
                        .launch();
                break;
            // requestCode 1 is the code that onActivityResult checks before it takes the returned
            // remark.
            case R.id.toSetRemarkBack:
                ActivityRouter.newIntent(this)
                        .putInt("activtySource",0)
                        .putString("sessionId", sessionId)
                        .putString("remark", remark)
                        .putString("userName",userName)
                        .requestCode(1)
                        .to(SettingRemarksActivity.class)
                        .launch();
                break;
            case R.id.complaint:
                // The complaint screen receives the chat type as classify, and this contact's
                // sessionId and name as the reported party.
                Bundle mBundle = new Bundle();
                mBundle.putString("title", getString(R.string.complaint));
                mBundle.putInt("classify", chatType);
                mBundle.putString("defendantId", sessionId);//被举报人
                mBundle.putString("defendantName", userName);
                openActivity(UserHelpToFeedBackActivity.class, mBundle);
                break;
            case R.id.cannclBack:
                finish();
                break;
            case R.id.friendDeleteLinear:
                showDeleteFriendDialog();
                break;
            default:
                break;
        }
    }

    private void showDeleteFriendDialog() {
        // Confirming passes sessionId to the presenter's deleteFriends. The cancel callback does
        // nothing in this listener.
        ConfirmBaseDialog deleteFriendDialog = new ConfirmBaseDialog(activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onSureClick(View view) {
                getPresenter().deleteFriends(sessionId);
            }

            @Override
            public void onCancelClick(View view) {

            }
        });
        deleteFriendDialog.setContent("将联系人“" + userName + "”删除，将同时删除与该联系人的聊天记录", getResources().getColor(R.color.black));
        deleteFriendDialog.setCancelButton("取消", getResources().getColor(R.color.black));
        deleteFriendDialog.setSureButton("删除", getResources().getColor(R.color.light_red));
        deleteFriendDialog.show();
    }

    /**
     * Shows a toast and launches MainActiivty with mode set to restart. This method does not call
     * finish itself.
     */
    public void onDeleteFriendSuccess() {
        showToast(this, "删除成功!");
        //退回主界面
        ActivityRouter.newIntent(this).putString("mode", "restart").to(MainActiivty.class).launch();
    }

    @Override
    public DataSettingPresent createPresenter() {
        return new DataSettingPresent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The cast assumes setUpStaticOverScroll returns a ScrollTouchListener. The same handler
        // then receives touches from the five rows below through onTouch.
        touchHandler = (ScrollTouchListener) RecyclerViewHelper.setUpStaticOverScroll(contextView, 0);
        complaint.setOnTouchListener(this);
        toSetRemarkBack.setOnTouchListener(this);
        recommendItToFriends.setOnTouchListener(this);
        blacklistBindlayout.setOnTouchListener(this);
        friendDeleteLinear.setOnTouchListener(this);

        // Extras are read only when a userName is present. Otherwise friend stays false and the
        // check below hides every friend-only row.
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("userName") != null) {
            // chat_type falls back to 1 when absent. The value is later sent as classify with a
            // complaint.
            chatType = getIntent().getExtras().getInt("chat_type", 1);
            sessionId = getIntent().getExtras().getString("sessionId");
            userName = getIntent().getExtras().getString("userName");
            remark = getIntent().getExtras().getString("remark");
            cardCode = getIntent().getExtras().getString("cardCode");
            userHeader = getIntent().getExtras().getString("userHeader");
            friend = getIntent().getExtras().getBoolean("friend");
            hasBlack = getIntent().getExtras().getBoolean("hasBlack");
        }
        //陌生人或已拉黑
        if (!friend || hasBlack==true) {
            // The complaint row is not in this list, so it stays visible for strangers and
            // blacklisted contacts.
            toSetRemarkBack.setVisibility(View.GONE);
            recommendItToFriends.setVisibility(View.GONE);
            blacklistBindlayout.setVisibility(View.GONE);
            friendDeleteLinear.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
        }
        // setChecked runs before the listener is attached, so showing the current blacklist state
        // does not itself call the presenter. Swapping these two steps would send an add or delete
        // request on every open.
        mBlacklistBindSwitch.setChecked(hasBlack);
        mBlacklistBindSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Switching on calls addBlackListData and switching off calls deleteBlackListData,
                // both with sessionId.
                if (b) {
                    getPresenter().addBlackListData(sessionId);
                }else {
                    getPresenter().deleteBlackListData(sessionId);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A remark saved in SettingRemarksActivity replaces the one passed on the next open.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            remark = data.getStringExtra("remark");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_data_setting;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // touchHandler sees the event first. Returning false lets the touched row still handle the
        // event, so its click reaches Onclick.
        touchHandler.onTouch(v, event);
        return false;
    }
}
