/*
 * Lets an administrator choose a group's red-envelope setting from three radio buttons, confirms
 * each change in a dialog, and only then asks the presenter to apply it. redPacketType holds the
 * setting, and it is returned to the caller as the "rece_redpacket" result. updateRadioChecked
 * maps that setting onto the buttons, both at start and to undo a cancelled choice, and
 * onReceRedpacketSet takes the outcome of an apply request. Touches on the buttons are also passed
 * to an over-scroll listener when the content does not need scrolling.
 */
package com.belvelor.android.us.addressbook;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.belvelor.XActivity;
import com.belvelor.core.kit.router.ActivityRouter;
import com.belvelor.android.us.addressbook.present.GroupAdminRedEnvelopesPresent;
import com.belvelor.android.us.utils.AdminConfirmDialog;
import com.belvelor.android.us.widget.scroll.RecyclerViewHelper;
import com.belvelor.android.us.widget.scroll.ScrollTouchListener;

public class GroupAdminRedEnvelopesActivity extends XActivity<GroupAdminRedEnvelopesPresent> implements View
        .OnTouchListener, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.scroll_view)
    public ScrollView scrollView;
    private ScrollTouchListener scrollTouchListener;

    // 当前的红包设置, 与单选按钮的 tag 对应
    private int redPacketType;
    @BindView(R.id.radio_group)
    public RadioGroup radioGroup;
    @BindView(R.id.radio_bttton1)
    public RadioButton radioBttton1;
    @BindView(R.id.radio_bttton2)
    public RadioButton radioBttton2;
    @BindView(R.id.radio_bttton3)
    public RadioButton radioBttton3;

    private String groupId;

    @Override
    public GroupAdminRedEnvelopesPresent createPresenter() {
        return new GroupAdminRedEnvelopesPresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_admin_red_envelopes;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initData(Bundle savedInstanceState) {
        // The returned listener is kept so that onTouch can feed it touches that land on the radio
        // buttons.
        scrollTouchListener = (ScrollTouchListener) RecyclerViewHelper.setUpOverScroll(scrollView);
        Intent intent = getIntent();
        redPacketType = intent.getIntExtra("rece_redpacket", 0);
        groupId = intent.getStringExtra("group_id");
        // This runs before the checked-change listeners are attached, so checking the initial
        // button opens no confirmation dialog.
        updateRadioChecked();

        radioBttton1.setOnCheckedChangeListener(this);
        radioBttton2.setOnCheckedChangeListener(this);
        radioBttton3.setOnCheckedChangeListener(this);

        radioBttton1.setOnTouchListener(this);
        radioBttton2.setOnTouchListener(this);
        radioBttton3.setOnTouchListener(this);
    }

    public void updateRadioChecked() {
        // 0 checks the first button, 1 the second, and any other value the third.
        if (redPacketType == 0) {
            radioBttton1.setChecked(true);
        } else if (redPacketType == 1) {
            radioBttton2.setChecked(true);
        } else {
            radioBttton3.setChecked(true);
        }
    }

    public void onReceRedpacketSet(int assRedPacketType) {
        // -1 rolls the buttons back to the stored setting. Any other value becomes the stored
        // setting, and the buttons stay as they are because the user already checked one.
        if (assRedPacketType == -1) {
            updateRadioChecked();
        } else {
            redPacketType = assRedPacketType;
        }
    }

    @OnClick
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.btn_back: {
                // Both back paths return the same result, so the caller receives the setting
                // whichever way the screen is left.
                Intent intent = new Intent();
                intent.putExtra("rece_redpacket", redPacketType);
                setResult(RESULT_OK, intent);
                finish();
            }
            break;
            case R.id.group_admin_red_black_manager: {
                ActivityRouter.newIntent(this).to(GroupAdminBlacklistActivity.class)
                        .putString("group_id", groupId)
                        .putInt("jumpType", 1).launch();
            }
            break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Touches are forwarded only when the content fits without scrolling; returning false
        // still lets the button take the touch and toggle.
        if (!isScrollable()) {
            scrollTouchListener.onTouch(view, motionEvent);
        }
        return false;
    }

    public boolean isScrollable() {
        boolean scrollable = false;
        View childView = scrollView.getChildAt(0);
        if (childView != null) {
            int childHeight = childView.getHeight();
            int parentHeight = scrollView.getHeight();
            // A scroll view with no child counts as not scrollable.
            scrollable = parentHeight < childHeight;
        }
        return scrollable;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("rece_redpacket", redPacketType);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Unchecking also fires this method, but only the newly checked button is handled. Each
        // button's tag must be a numeric string, or parseInt throws.
        if (b) {
            final String tag = (String) compoundButton.getTag();
            // Re-checking the button that matches the stored setting opens no dialog. For example,
            // with the setting stored as 0, the user picks tag "2" and cancels. The button for 0
            // is checked again, its tag "0" equals 0, and nothing more happens.
            if (redPacketType != Integer.parseInt(tag)) {
                String contentText;
                // Tag "0" gets the restore wording, and every other tag gets the set wording.
                if (TextUtils.equals(tag, "0")) {
                    contentText = "是否恢复本群红包为" + compoundButton.getText() + "，并将该设置通知所有人？";
                } else {
                    contentText = "是否设置本群红包为" + compoundButton.getText() + "，并将该设置通知所有人？";
                }
                showConfirmDialog(contentText, "取消", "确定", tag);
            }
        }
    }

    public void showConfirmDialog(String contentText, String cacleText, String sureText, final String tag) {
        AdminConfirmDialog dialog = new AdminConfirmDialog(activity, new AdminConfirmDialog.ConfirmListener() {
            @Override
            public void onSure(View view) {
                //设置群红包
                getPresenter().setReceRedpacket(groupId, Integer.parseInt(tag));
            }

            @Override
            public void onCancel(View view) {
                // Cancelling, or backing out of the dialog, re-checks the button for the unchanged
                // setting.
                updateRadioChecked();
            }

            @Override
            public void onBackPressed() {
                updateRadioChecked();
            }
        });
        dialog.setContentText(contentText, getResources().getColor(R.color.black));
        dialog.setCancelText(cacleText, getResources().getColor(R.color.black));
        dialog.setSureText(sureText, getResources().getColor(R.color.light_red));
        dialog.show();
    }
}
