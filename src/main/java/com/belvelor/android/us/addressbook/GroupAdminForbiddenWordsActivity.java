/*
 * Lets an admin choose one of three speaking-restriction levels for a group with radio buttons,
 * and asks for confirmation in a dialog before the presenter sends the choice. forbiddenWords
 * holds the level currently in force and decides which button is checked. restoreRadioSelection
 * re-checks the matching button after a cancel or a failed update. Leaving the screen through the
 * back button or the system back returns the level in a "forbidden_words" extra with RESULT_OK.
 * Touches on the buttons reach the over-scroll listener only while the content fits inside the
 * ScrollView.
 */
package com.belvelor.android.us.addressbook;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.belvelor.android.us.addressbook.present.GroupForbiddenWordsPresent;
import com.belvelor.android.us.utils.AdminConfirmDialog;
import com.belvelor.android.us.widget.scroll.RecyclerViewHelper;
import com.belvelor.android.us.widget.scroll.ScrollTouchListener;

//群成员消息禁言页面
public class GroupAdminForbiddenWordsActivity extends XActivity<GroupForbiddenWordsPresent>
        implements View.OnTouchListener, RadioButton.OnCheckedChangeListener {

    @BindView(R.id.scroll_view)
    public ScrollView scrollView;

    /**
     * Obtained from setUpOverScroll and cast to ScrollTouchListener; onTouch forwards button
     * touches to it.
     */
    private ScrollTouchListener scrollListener;
    @BindView(R.id.radio_group)
    public RadioGroup radioGroup;
    @BindView(R.id.radio_bttton1)
    public RadioButton radioBttton1;
    @BindView(R.id.radio_bttton2)
    public RadioButton radioBttton2;

    @BindView(R.id.radio_bttton3)
    public RadioButton radioBttton3;

    /**
     * 0 checks button 1, 1 checks button 2, and any other value checks button 3. A button's string
     * tag is parsed as an int and compared with this value.
     */
    private int forbiddenWords = 0;

    private String groupId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_admin_forbidden_words;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initData(Bundle savedInstanceState) {
        scrollListener = (ScrollTouchListener) RecyclerViewHelper.setUpOverScroll(scrollView);

        Intent intent = getIntent();
        forbiddenWords = intent.getIntExtra("forbidden_words", 0);
        groupId = intent.getStringExtra("group_id");

        // The buttons are checked before the change listeners are attached, so the initial
        // selection does not open the confirmation dialog.
        restoreRadioSelection();

        radioBttton1.setOnCheckedChangeListener(this);
        radioBttton2.setOnCheckedChangeListener(this);
        radioBttton3.setOnCheckedChangeListener(this);

        radioBttton1.setOnTouchListener(this);
        radioBttton2.setOnTouchListener(this);
        radioBttton3.setOnTouchListener(this);
    }

    //子类实现
    @Override
    public GroupForbiddenWordsPresent createPresenter() {
        return new GroupForbiddenWordsPresent();
    }

    @OnClick
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Returns the same result as onBackPressed, so the caller sees the level either
                // way.
                Intent intent = new Intent();
                intent.putExtra("forbidden_words", forbiddenWords);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Only onSure sends a request, with the tag string parsed to an int. Cancel and the dialog's
     * back both re-check the button for forbiddenWords, which is still the old level because it
     * changes only in updateForbiddenWords.
     */
    public void showConfirmDialog(String content, String cancelText, String sureText, final String parameter) {
        AdminConfirmDialog confirmDialog = new AdminConfirmDialog(activity, new AdminConfirmDialog.ConfirmListener() {
            @Override
            public void onSure(View view) {
                getPresenter().setForbiddenWords(groupId, Integer.parseInt(parameter));
            }

            @Override
            public void onCancel(View view) {
                restoreRadioSelection();
            }

            @Override
            public void onBackPressed() {
                restoreRadioSelection();
            }
        });

        confirmDialog.setContentText(content, getResources().getColor(R.color.black));
        confirmDialog.setCancelText(cancelText, getResources().getColor(R.color.black));
        confirmDialog.setSureText(sureText, getResources().getColor(R.color.light_red));
        confirmDialog.show();
    }

    /**
     * -1 rolls the buttons back to the stored level; any other value becomes the new level. For
     * example, type 2 stores 2, and a later restore checks button 3.
     */
    public void updateForbiddenWords(int type) {
        if (type == -1) {
            restoreRadioSelection();
        } else {
            forbiddenWords = type;
        }
    }

    public void restoreRadioSelection() {
        if (forbiddenWords == 0) {
            radioBttton1.setChecked(true);
        } else if (forbiddenWords == 1) {
            radioBttton2.setChecked(true);
        } else {
            radioBttton3.setChecked(true);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("forbidden_words", forbiddenWords);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * Both the newly checked button and the unchecked one report here, and only the checked one is
     * handled. When restoreRadioSelection re-checks the current level, the tag equals
     * forbiddenWords, so no dialog opens. For example, with the level at 0, checking the button
     * tagged "1" opens the dialog with "1" as its parameter.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            final String tag = (String) compoundButton.getTag();
            if (forbiddenWords != Integer.parseInt(tag)) {
                showConfirmDialog(
                        "是否设置本群为" + compoundButton.getText() + "，并将该设置通知所有人？", "取消", "确定", tag);
            }
        }
    }

    /**
     * Returns false so the button still handles the touch and gets checked. The touch is forwarded
     * only when canScroll is false.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (!canScroll()) {
            scrollListener.onTouch(view, motionEvent);
        }
        return false;
    }

    /**
     * True only when the first child is taller than the ScrollView; for example, a view of 800 px
     * with a child of 1200 px gives true. With no child, it gives false.
     */
    public boolean canScroll() {
        boolean canScroll = false;
        View childView = scrollView.getChildAt(0);
        if (childView != null) {
            int childHeight = childView.getHeight();
            if (scrollView.getHeight() < childHeight) {
                canScroll = true;
            }
        }
        return canScroll;
    }
}
