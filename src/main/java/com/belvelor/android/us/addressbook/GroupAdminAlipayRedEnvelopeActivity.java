/*
 * Lets an administrator switch a group's Alipay red envelope option between two values, sending
 * each change straight to the presenter with no confirmation step. initData reads the option and
 * group id and checks the matching button before attaching listeners. onAlipayRedEnvelopeSet
 * either records a new option or, on -1, re-checks the stored one. Both back paths return
 * aliPayOption under ali_pay, which GroupAdminActivity reads for request code 4.
 */
package com.belvelor.android.us.addressbook;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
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
import com.belvelor.android.us.addressbook.present.GroupAlipayRedEnvelopePresent;

public class GroupAdminAlipayRedEnvelopeActivity extends XActivity<GroupAlipayRedEnvelopePresent> implements View.OnTouchListener, CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.scroll_view)
    public ScrollView scrollView;
    @BindView(R.id.radio_group)
    public RadioGroup radioGroup;
    @BindView(R.id.radio_bttton1)
    public RadioButton radioBttton1;
    @BindView(R.id.radio_bttton2)
    public RadioButton radioBttton2;

    private ScrollTouchListener touchHelper;

    /**
     * 0 checks the first button and any other value checks the second.
     */
    private int    aliPayOption;
    private String groupId;

    @Override
    public GroupAlipayRedEnvelopePresent createPresenter() {
        return new GroupAlipayRedEnvelopePresent();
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
        if (aliPayOption == 0) {
            radioBttton1.setChecked(true);
        } else {
            radioBttton2.setChecked(true);
        }
    }

    /**
     * A value of -1 reverts the buttons to aliPayOption; any other value is stored as the new
     * option and the checked button is left as it is.
     */
    public void onAlipayRedEnvelopeSet(int errorNo) {
        if (errorNo == -1) {
            updateRadioButtons();
        } else {
            aliPayOption = errorNo;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initData(Bundle savedInstanceState) {
        touchHelper = (ScrollTouchListener) RecyclerViewHelper.setUpOverScroll(scrollView);

        Intent intent = getIntent();
        aliPayOption = intent.getIntExtra("ali_pay", 0);
        groupId = intent.getStringExtra("group_id");
        // Called before the change listeners are attached, so the initial check sends nothing to
        // the presenter.
        updateRadioButtons();

        radioBttton1.setOnCheckedChangeListener(this);
        radioBttton2.setOnCheckedChangeListener(this);
        radioBttton1.setOnTouchListener(this);
        radioBttton2.setOnTouchListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_admin_alipay_red_envelope;
    }

    @OnClick({R.id.btn_back})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Reports aliPayOption, so a change not yet recorded by onAlipayRedEnvelopeSet is
                // not passed back.
                Intent intent = new Intent();
                intent.putExtra("ali_pay", aliPayOption);
                setResult(RESULT_OK, intent);
                finish();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("ali_pay", aliPayOption);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ignores the callback for the button being unchecked. The tag must parse as an int; when
        // a revert re-checks the stored option, the equality check below stops a second request.
        if (isChecked) {
            String addFriendsStr = (String) buttonView.getTag();
            // 避免重复更新
            if (aliPayOption != Integer.parseInt(addFriendsStr)) {
                // aliPayOption is not updated here; it changes only through onAlipayRedEnvelopeSet.
                getPresenter().setAlipayRedEnvelope(groupId, Integer.parseInt(addFriendsStr));
            }

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Over-scroll receives the touch only when the content fits; returning false lets the
        // radio button handle the touch too.
        if (!isScrollable()) {
            touchHelper.onTouch(v, event);
        }
        return false;
    }


}
