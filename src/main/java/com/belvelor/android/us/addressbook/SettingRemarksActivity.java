/*
 * Edits a single text value: a personal remark when sourceType is 0, otherwise a group name. The
 * mode, session id, current remark and user name are read from the intent extras. initData
 * pre-fills the field, sets the commit button's state and installs the listeners. Every edit
 * passes through the text watcher, which strips spaces and then calls updateCommitState to enable
 * or disable commit and set hasChanges. Commit calls saveRemark, which hands the text to the
 * presenter. notifyChatTitleChanged broadcasts the new title, returns it as the result and closes
 * the screen. Back with pending changes first asks whether to save.
 */
package com.belvelor.android.us.addressbook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.belvelor.XActivity;
import com.belvelor.android.us.addressbook.present.SettingRemarksPresent;
import com.belvelor.android.us.utils.ConfirmBaseDialog;
import com.belvelor.android.us.utils.LocalBroadcastUtils;
import com.belvelor.android.baselibs.imageselector.utils.StringUtils;

public class SettingRemarksActivity extends XActivity<SettingRemarksPresent> {
    @BindView(R.id.title_bar)
    TextView titleView;

    @BindView(R.id.setRemarksEdit)
    EditText setRemarksEditView;

    @BindView(R.id.cancelEdittextValue)
    ImageView cancelImageView;

    /**
     * 提交按钮
     */
    @BindView(R.id.commit)
    TextView commtiTextView;

    /**
     * 说明文本标题
     */
    @BindView(R.id.flag_name)
    TextView flagName;
    /**
     * 类型0:设置我的备注 1:设置群组名称...
     */
    private int sourceType = 0;
    /**
     * 是否修改到内容
     */
    private boolean hasChanges = false;
    /**
     * 原始的信息
     */
    private String originalRemark = null;
    /**
     * 用户名
     */
    private String userName = null;
    /**
     * 目标的唯一标识
     */
    private String sessionId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_remarks;
    }

    @Override
    public SettingRemarksPresent createPresenter() {
        return new SettingRemarksPresent();
    }

    @OnClick
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.cannclBack:
                // Only hasChanges decides whether to ask. In group mode, a pre-filled non-empty
                // name already sets it in initData, so back asks even when nothing was edited.
                if (hasChanges) {
                    showSaveConfirmDialog();
                } else
                    finish();
                break;
            case R.id.commit:
                saveRemark();
                break;
            case R.id.cancelEdittextValue:
                // Clearing the field fires the text watcher. updateCommitState then disables
                // commit in group mode but leaves the button as it was in remark mode.
                setRemarksEditView.setText("");
                break;
        }
    }

    /**
     * Nothing here closes the screen or changes the button. The screen stays open until
     * notifyChatTitleChanged runs.
     */
    public void saveRemark() {
        Editable editable = setRemarksEditView.getText();
        if (editable != null) {
            /**
             * 保存对某个人的备注
             */
            if (sourceType == 0) {
                // Remark mode sends the text even when it is empty, while group mode returns early
                // on empty text. A sourceType other than 0 or 1 saves nothing.
                String value = editable.toString();
                getPresenter().setRemarks(value, sessionId);
            } else if (sourceType == 1) {
                if (TextUtils.isEmpty(editable.toString())) {
                    return;
                }
                getPresenter().setGroupName(editable.toString(), sessionId);

            }
        }
    }

    public void showSaveConfirmDialog() {
        ConfirmBaseDialog confirmBaseDialog
                = new ConfirmBaseDialog(activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onSureClick(View v) {
                // Save takes the same path as the commit button, so the screen closes only once
                // notifyChatTitleChanged runs.
                saveRemark();
            }

            @Override
            public void onCancelClick(View v) {
                // finish is posted to run 200 ms after the cancel click rather than inside the
                // callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 200);
            }
        });
        confirmBaseDialog.setContent("保存本次消息", getResources().getColor(R.color.black));
        confirmBaseDialog.setCancelButton("不保存", getResources().getColor(R.color.black));
        confirmBaseDialog.setSureButton("保存", getResources().getColor(R.color.light_red));
        confirmBaseDialog.show();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sourceType = bundle.getInt("activtySource", 0);
            sessionId = bundle.getString("sessionId");
            originalRemark = bundle.getString("remark");
            userName = bundle.getString("userName");
        }
        // A remark extra that is present but empty makes the field show the user name in light
        // gray. That is real field text, not a hint, and the gray color is never reset by this
        // class.
        if (originalRemark != null) {
            if (StringUtils.isEmpty(originalRemark)) {
                setRemarksEditView.setText(userName);
                setRemarksEditView.setTextColor(getResources().getColor(R.color.light_gray));
            } else
                setRemarksEditView.setText(originalRemark);
        } else {
            // With no remark extra at all, only remark mode pre-fills the user name; group mode
            // starts empty.
            if (sourceType == 0) {
                if (StringUtils.isNotEmpty(userName)) {
                    setRemarksEditView.setText(userName);
                }
            }
        }
        // Example: group mode opened with the name "Team" enables commit and sets hasChanges,
        // while group mode with empty text disables it.
        if (!TextUtils.isEmpty(setRemarksEditView.getText().toString())) {

            updateCommitState();
        } else {
            if (sourceType != 0) {
                resetCommitButton();
            }
        }
        // Runs after the branch above, so in remark mode it overrides any enabled state just set.
        // The user must edit or focus the field before committing.
        if (sourceType == 0) {
            resetCommitButton();
        }
        if (sourceType == 0) {
            titleView.setText(getString(R.string.default_set_remarks));
            flagName.setText(getString(R.string.remark));
            commtiTextView.setText("完成");
        } else {
            titleView.setText(getString(R.string.edit_group_name));
            flagName.setText(getString(R.string.name));
            commtiTextView.setText("保存");
        }
        setRemarksEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Worked example: "a b" is split into "a" and "b", and "ab" is set back with the
                // cursor at its end. That setText fires this watcher again, but the new text has
                // no space, so it stops after one nested pass. Only the plain space character is
                // removed; tabs and other whitespace stay.
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < str.length; i++) {
                        buffer.append(str[i]);
                    }
                    setRemarksEditView.setText(buffer.toString());
                    setRemarksEditView.setSelection(buffer.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCommitState();
            }
        });
        setRemarksEditView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // An already enabled button is left alone. A disabled one is re-evaluated only
                // when there was no original remark: in remark mode with a pre-filled user name,
                // focusing the field enables commit.
                if (hasFocus) {
                    if (!commtiTextView.isEnabled()) {
                        if (TextUtils.isEmpty(originalRemark))
                            updateCommitState();
                    }
                }
            }
        });
    }

    /**
     * Also clears hasChanges, so back after this closes without asking.
     */
    public void resetCommitButton() {
        hasChanges = false;
        cancelImageView.setVisibility(View.GONE);
        commtiTextView.setEnabled(false);
        commtiTextView.setBackgroundResource(R.drawable.theme_default_commit_color);
        commtiTextView.setTextColor(getResources().getColor(R.color.light_black_b7));
    }

    /**
     * Non-empty text always enables commit. Empty text disables it only outside remark mode, so in
     * remark mode a button already enabled stays enabled and an empty remark can be committed.
     */
    public void updateCommitState() {
        String value = setRemarksEditView.getText().toString();
        if (!TextUtils.isEmpty(value)) {
            hasChanges = true;
            cancelImageView.setVisibility(View.VISIBLE);
            commtiTextView.setEnabled(true);
            commtiTextView.setBackgroundResource(R.drawable.theme_commit_color);
            commtiTextView.setTextColor(getResources().getColor(R.color.white));
        } else {
            if (sourceType == 0) {

            } else
                resetCommitButton();
        }
    }

    /**
     * Broadcasts the new title to the chat screens and the home message list, returns it as the
     * "remark" result, then closes. Both broadcasts carry refshType 0, and only remark mode adds
     * chatId and chatName to the second one.
     */
    public void notifyChatTitleChanged(String chatTile) {
        Bundle bundle = new Bundle();
        bundle.putString("chatTitle", chatTile);
        bundle.putInt("updataType", sourceType);
        bundle.putString("chatId", sessionId);
        LocalBroadcastUtils.sendLocalBroadcast(this,
                "cn.im.intent.CHAT_UPDATA_CHATTITLE_ACTION", bundle);
        Bundle refreshBundle = new Bundle();
        if (sourceType == 0) {
            refreshBundle.putInt("refshType", 0);
            refreshBundle.putString("chatId", sessionId);
            refreshBundle.putString("chatName", chatTile);
        } else {
            refreshBundle.putInt("refshType", 0);
        }
        LocalBroadcastUtils.sendLocalBroadcast(this,
                "cn.im.intent.REFRESH_TO_HOME_MSG_LIST_ACTION", refreshBundle);
        // setResult precedes finish, so the caller receives RESULT_OK with the title in the remark
        // extra.
        setResult(RESULT_OK, new Intent().putExtra("remark", chatTile));
        finish();
    }
}
