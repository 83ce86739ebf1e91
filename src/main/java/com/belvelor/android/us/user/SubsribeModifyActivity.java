/*
 * Edits one field of a subscription account, either the nickname or the introduction, chosen by
 * the title extra. initData shows the matching layout with the current value as a hint. It also
 * attaches watchers that recolor the save button and update a character count, and filters that
 * drop typed spaces and cap length at 20 or 30. Save checks the trimmed length and passes the text
 * to SubsribeModifyPresent, with null for the other field. showMessage and onUpdateSuccess are
 * public entry points not called inside this class. Back asks before discarding.
 */
package com.belvelor.android.us.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.belvelor.XActivity;
import com.belvelor.android.us.user.present.SubsribeModifyPresent;
import com.belvelor.android.us.utils.ConfirmBaseDialog;

public class SubsribeModifyActivity extends XActivity<SubsribeModifyPresent> {

    @BindView(R.id.mTitle)
    TextView mTitle;
    @BindView(R.id.nameLayout)
    RelativeLayout nameLayout;
    @BindView(R.id.nickName)
    EditText nickName;
    @BindView(R.id.descLayout)
    RelativeLayout descLayout;
    @BindView(R.id.descEditText)
    EditText descEditText;
    @BindView(R.id.descEditTextLength)
    TextView descEditTextLength;
    @BindView(R.id.clearTxt)
    ImageView clearTxt;
    @BindView(R.id.save)
    TextView save;
    /**
     * Used both as the displayed title and to choose the mode in initData and on save.
     */
    private String title;
    /**
     * Shown only as a hint, so the input starts empty and the user types the new value in full.
     */
    private String initialValue;


    /**
     * "是" is attached to the cancel button, whose handler finishes the screen. "否" is attached to
     * the sure button, whose handler does nothing, so the screen stays open.
     */
    private void showDiscardDialog() {
        ConfirmBaseDialog mConfirmBaseDialog = new ConfirmBaseDialog(
                activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onCancelClick(View v) {
                SubsribeModifyActivity.this.finish();
            }

            @Override
            public void onSureClick(View v) {
            }
        });

        mConfirmBaseDialog.setContent(
                "放弃此次编辑？",
                getResources().getColor(R.color.black));
        mConfirmBaseDialog.setCancelButton("是",
                getResources().getColor(R.color.black));
        mConfirmBaseDialog.setSureButton("否",
                getResources().getColor(R.color.black));

        mConfirmBaseDialog.show();
    }

    @Override
    public SubsribeModifyPresent createPresenter() {
        return new SubsribeModifyPresent();
    }

    /**
     * 过滤输入的空格并限制输入长度
     *
     * @param editText
     * @param size
     */
    public void setInputFilters(EditText editText, int size) {
        // Filters run in array order: the space filter first, then LengthFilter caps the total
        // length at size characters.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Only an insert that is exactly one space is dropped, by returning "". Returning
                // null keeps the input, so pasted text such as "a b" still passes.
                if (source.equals(" ")) // 输入的内容为空格时过滤掉
                    return "";
                return null;
            }
        }, new InputFilter.LengthFilter(size)});
    }


    public void showMessage(String info) {
        showToast(this, info);
    }

    /**
     * Closes the screen first, then shows the success toast.
     */
    public void onUpdateSuccess() {
        finish();
        showToast(this, "保存成功");
    }

    @Override
    public void initData(Bundle bundle) {
        if (getIntent() != null) {
            title = getIntent().getStringExtra("modify_title");
            initialValue = getIntent().getStringExtra("modify_name");

        }
        mTitle.setText(title);
        // Any title other than exactly "修改昵称" opens the description layout instead.
        if (title.equals("修改昵称")) {
            nameLayout.setVisibility(View.VISIBLE);
            descLayout.setVisibility(View.GONE);
            nickName.setHint(initialValue);
        } else {
            nameLayout.setVisibility(View.GONE);
            descLayout.setVisibility(View.VISIBLE);
            descEditText.setHint(initialValue);
        }
        nickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Each change at 20 characters or more shows the toast. Since the filter caps the
                // nickname at 20, typing the 20th character triggers it. A non-empty field shows
                // the clear icon and the active save background.
                if (s.length() > 0) {
                    if (s.length() >= 20) {
                        showToast(activity, "昵称不能超过20个字");
                    }
                    clearTxt.setVisibility(View.VISIBLE);

                    save.setBackgroundResource(R.drawable.theme_commit_color);
                } else {
                    clearTxt.setVisibility(View.GONE);
                    save.setBackgroundResource(R.drawable.theme_default_commit_color);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        descEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The 10-character threshold here matches the minimum checked on save. The count
                // uses untrimmed text, so "  abcdefgh" turns the button active at 10 even though
                // save sees only 8.
                if (s.length() >= 10) {
                    save.setBackgroundResource(R.drawable.theme_commit_color);
                    save.setTextColor(getResources().getColor(R.color.white));
                } else {
                    save.setBackgroundResource(R.drawable.theme_default_commit_color);
                    save.setTextColor(getResources().getColor(R.color.text_color_727272));
                }
                if (s.length() == 0) {
                    descEditTextLength.setTextColor(getResources().getColor(
                            R.color.text_a8a8a8));
                } else {
                    descEditTextLength.setTextColor(getResources().getColor(
                            R.color.x_red));
                }
                // Concatenating with "" passes a String. setText(int) would instead treat the
                // number as a resource id.
                descEditTextLength.setText(s.length() + "");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // Caps are 20 characters for the nickname and 30 for the introduction.
        setInputFilters(nickName, 20);
        setInputFilters(descEditText, 30);
    }

    @OnClick({R.id.cannclBack, R.id.clearTxt, R.id.save})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.cannclBack:
                showDiscardDialog();
                break;
            case R.id.clearTxt:
                nickName.setText("");
                clearTxt.setVisibility(View.GONE);
                break;
            case R.id.save:
                // The nickname must be 1 to 20 characters after trimming. The text sent is
                // untrimmed, so surrounding spaces are kept.
                if (title.equals("修改昵称")) {
                    if (nickName.getText().toString().trim().length() > 0) {
                        if (nickName.getText().toString().trim().length() > 0 && nickName.getText().toString().trim().length() <= 20) {
                            getPresenter().updateSubscribeInfoData(nickName.getText().toString(), null);
                            hideSoftInput();
                        } else {
                            showToast(this, "昵称不能超过20个字");
                        }
                    } else {
                        showToast(this, "请输入昵称");
                    }

                } else {
                    // The introduction must be 10 to 30 characters after trimming. For example, "
                    // abcdefghi " has 9 trimmed characters and gets the "少个10字" toast.
                    if (descEditText.getText().toString().trim().length() >= 10) {
                        if (descEditText.getText().toString().trim().length() <= 30) {
                            // Passes null for the nickname so only the description is updated.
                            getPresenter().updateSubscribeInfoData(null, descEditText.getText().toString());
                            hideSoftInput();
                        } else {
                            showToast(this, "内容不能超过30个字");
                        }
                    } else {
                        showToast(this, "内容不能少个10字");
                    }

                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.subsribe_modify_activity_layout;
    }
}
