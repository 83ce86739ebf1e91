/*
 * Edits the notice of the group whose id comes from the "group_id" extra. A live "n/300" counter
 * updates on every change, and the header's right button sends the text through the presenter. The
 * count's number turns theme_commit coloured past 300 and text_a8a8a8 otherwise. Saving does
 * nothing on empty input and shows a toast above 300 characters. finishWithResult sets RESULT_OK
 * before closing.
 */
package com.belvelor.android.us.message;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.belvelor.XActivity;
import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.android.us.message.present.EditGroupNoticePresent;

public class EditGroupNoticeActivity extends XActivity<EditGroupNoticePresent>{

    @BindView(R.id.et_notice_input)
    public AppCompatEditText editText;
    @BindView(R.id.tv_header_right)
    public TextView tvHeaderRight;
    @BindView(R.id.tv_notice_count)
    public TextView tvNoticeCount;
    /**
     * Stays null when the intent has no extras.
     */
    private String groupId;

    public void finishWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            groupId = bundle.getString("group_id");
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: 12 characters give "12/300", so subStart is 2 and only "12" is
                // coloured. At 301 characters that number switches to theme_commit. Length counts
                // UTF-16 units.
                String helpInput = String.format("%d/300", s.toString().length());

                int subStart = helpInput.indexOf("/300");
                SpannableStringBuilder builder = new SpannableStringBuilder(helpInput);
                if (s.toString().length() > 300) {
                    builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_commit)), 0, subStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else{
                    builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_a8a8a8)), 0, subStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tvNoticeCount.setText(builder);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_group_notice;
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            // This back id comes from com.iBookStar.R rather than the app's R, and must match the
            // id bound in the view binding.
            case com.iBookStar.R.id.iv_back:
                finish();
                break;
            case R.id.tv_header_right:
                Editable editable = editText.getText();
                // Empty input returns silently. Only non-empty text reaches the length check and
                // the presenter.
                if(editable != null && !TextUtils.isEmpty(editable.toString())){
                    if(editText.getText().toString().length() > 300){
                        ToastUtils.show(activity, "群公告最多输入300字");
                        break;
                    }
                    getPresenter().setGroupNotice(editable.toString(),groupId);
                }

                break;
        }
    }

    @Override
    public EditGroupNoticePresent createPresenter() {
        return new EditGroupNoticePresent();
    }
}
