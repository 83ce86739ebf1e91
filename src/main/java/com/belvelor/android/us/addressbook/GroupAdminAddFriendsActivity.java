/*
 * Lets an administrator choose one of three add-friend options for a group and sends a change only
 * after confirmation. initData reads the current option and group id, checks the matching radio
 * button, and only then attaches the change listeners, so the initial check opens no dialog.
 * Checking a different button shows a confirmation dialog: confirming asks the presenter to store
 * the value, while cancelling restores the buttons from addFriendsOption. onOptionSelected records
 * the outcome, and both back paths return the stored option under add_friend to
 * GroupAdminActivity.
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
import com.belvelor.android.us.widget.scroll.RecyclerViewHelper;
import com.belvelor.android.us.widget.scroll.ScrollTouchListener;
import com.belvelor.android.us.addressbook.present.GroupAdminAddFriendsPresent;
import com.belvelor.android.us.utils.AdminConfirmDialog;

public class GroupAdminAddFriendsActivity extends XActivity<GroupAdminAddFriendsPresent> implements View.OnTouchListener, CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.scroll_view)
    public ScrollView scrollView;
    @BindView(R.id.radio_group)
    public RadioGroup radioGroup;
    @BindView(R.id.radio_bttton1)
    public RadioButton radioBttton1;
    @BindView(R.id.radio_bttton2)
    public RadioButton radioBttton2;
    @BindView(R.id.radio_bttton3)
    public RadioButton radioBttton3;

    private ScrollTouchListener touchHelper;
    /**
     * Last recorded option: 0 selects the first button, 1 the second, and any other value the
     * third.
     */
    private int                 addFriendsOption;
    private String              groupId;

    @Override
    public GroupAdminAddFriendsPresent createPresenter() {
        return new GroupAdminAddFriendsPresent();
    }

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

    public void updateRadioButtons() {
        if (addFriendsOption == 0) {
            radioBttton1.setChecked(true);
        } else if (addFriendsOption == 1) {
            radioBttton2.setChecked(true);
        } else {
            radioBttton3.setChecked(true);
        }
    }

    /**
     * A value of -1 puts the radio buttons back to the stored option; any other value becomes the
     * new stored option without touching the buttons.
     */
    public void onOptionSelected(int errorNo) {
        if (errorNo == -1) {
            updateRadioButtons();
        } else {
            addFriendsOption = errorNo;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initData(Bundle savedInstanceState) {
        touchHelper = (ScrollTouchListener) RecyclerViewHelper.setUpOverScroll(scrollView);

        Intent intent = getIntent();
        addFriendsOption = intent.getIntExtra("add_friend", 0);
        groupId = intent.getStringExtra("group_id");
        // Runs before the listeners below are attached, so this programmatic check does not reach
        // onCheckedChanged.
        updateRadioButtons();

        radioBttton1.setOnCheckedChangeListener(this);
        radioBttton2.setOnCheckedChangeListener(this);
        radioBttton3.setOnCheckedChangeListener(this);

        radioBttton1.setOnTouchListener(this);
        radioBttton2.setOnTouchListener(this);
        radioBttton3.setOnTouchListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_admin_add_friends;
    }

    @OnClick({R.id.btn_back})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Returns addFriendsOption, which changes only through onOptionSelected, so
                // GroupAdminActivity receives the value recorded there rather than the button that
                // is currently checked.
                Intent intent = new Intent();
                intent.putExtra("add_friend", addFriendsOption);
                setResult(RESULT_OK, intent);
                finish();
                break;

        }
    }

    /**
     * Gives the same result as the back button, so the system back key also reports the option
     * before closing.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("add_friend", addFriendsOption);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button acts; the button being unchecked also fires, with false,
        // and is ignored.
        if (isChecked) {
            // Each button's tag must be a numeric string such as "0", or parseInt throws. Because
            // updateRadioButtons re-checks the button equal to the stored option, a revert fails
            // the comparison below and opens no second dialog.
            String addFriendsStr = (String) buttonView.getTag();
            // 避免重复更新
            if (addFriendsOption != Integer.parseInt(addFriendsStr)) {
                // Tag "0" picks the restore wording and other tags pick the set wording; both are
                // built around the button's label.
                showConfirmDialog(
                        TextUtils.equals(addFriendsStr, "0") ? "是否恢复本群" + buttonView.getText() + "，并将该设置通知所有人？" : "是否设置本群" + buttonView.getText() + "，并将该设置通知所有人？",
                        "取消",
                        "确定",
                        addFriendsStr);
            }
        }
    }

    public void showConfirmDialog(String content, String cancelText, String sureText, final String value) {

        // Confirm sends the chosen value to the presenter; cancel and back both re-check the
        // stored option, undoing the selection on screen.
        AdminConfirmDialog dialog = new AdminConfirmDialog(activity, new AdminConfirmDialog.ConfirmListener() {
            @Override
            public void onSure(View v) {
                getPresenter().setAddFriend(groupId, Integer.parseInt(value));
            }

            @Override
            public void onCancel(View v) {
                updateRadioButtons();
            }

            @Override
            public void onBackPressed() {
                updateRadioButtons();
            }
        });
        dialog.setContentText(content, getResources().getColor(R.color.black));
        dialog.setCancelText(cancelText, getResources().getColor(R.color.black));
        dialog.setSureText(sureText, getResources().getColor(R.color.light_red));
        dialog.show();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches follow the same routing as in GroupAdminActivity: over-scroll gets the event
        // only when the content fits, and returning false keeps the radio button's own handling.
        if (!isScrollable()) {
            touchHelper.onTouch(v, event);
        }
        return false;
    }


}
