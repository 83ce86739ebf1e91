/*
 * Edits a group member remark. The intent supplies the group id, the current remark and the group
 * avatar; the field shows the remark, and the send button hands the field's text and the group id
 * to the presenter. A text watcher shows the clear icon only while the field holds text, and close
 * lets callers finish the screen.
 */
package com.belvelor.android.us.addressbook;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.gcssloop.widget.RCImageView;
import com.belvelor.XActivity;
import com.belvelor.core.common.image.ImageLoader2;
import com.belvelor.android.us.addressbook.present.MyAliasInGroupPresent;

public class MyAliasInGroupActivity extends XActivity<MyAliasInGroupPresent> {


    @BindView(R.id.setRemarksEdit)
    EditText m_oRemarksEdit;
    @BindView(R.id.cancelEdittextValue)
    ImageView m_oCancelEdit;
    @BindView(R.id.btn_send)
    TextView btnSend;
    @BindView(R.id.group_avatar)
    RCImageView m_oGroupAvatar;

    private String groupId;

    @Override
    public MyAliasInGroupPresent createPresenter() {
        return new MyAliasInGroupPresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_alias_in_group;
    }

    /**
     * The default group icon is passed for both fallback image arguments.
     */
    public void loadAvatar(String avatarUlr) {
        ImageLoader2.loadImage(activity, m_oGroupAvatar, avatarUlr, R.mipmap.group_chat_default_icon, R.mipmap.group_chat_default_icon);
    }

    public void close() {
        finish();
    }

    @OnClick({R.id.cannclBack, R.id.cancelEdittextValue, R.id.btn_send})
    public void OnClickView(View view) {
        switch (view.getId()) {
            case R.id.cannclBack:
                finish();
                break;
            case R.id.cancelEdittextValue:
                m_oRemarksEdit.setText("");
                break;
            case R.id.btn_send:

                // The text is sent as it is, empty or not, and this handler leaves the screen
                // open.
                Editable editable = m_oRemarksEdit.getText();
                getPresenter().updateGChatMemberInfo(groupId, editable.toString());
                break;
            default:
                break;
        }
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        groupId = intent.getStringExtra("group_id");
        String remark = intent.getStringExtra("remark");
        String avatar = intent.getStringExtra("avatar");
        // The text is set before the watcher is added, so the watcher does not run for it and the
        // clear icon keeps its layout visibility until the first edit.
        if (null != remark) {
            m_oRemarksEdit.setText(remark);
        }
        m_oRemarksEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // INVISIBLE, unlike GONE, keeps the icon's space in the layout while it is hidden.
                if (editable.length() == 0) {
                    m_oCancelEdit.setVisibility(View.INVISIBLE);
                } else {
                    m_oCancelEdit.setVisibility(View.VISIBLE);
                }
            }
        });
        loadAvatar(avatar);
    }


}
