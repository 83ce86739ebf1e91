/*
 * Composes and sends a friend request. initData reads the request source, the target uid and any
 * existing remark from the intent extras. It attaches a counter showing the greeting's length out
 * of 30, then pre-fills the greeting from the stored nickname and the remark field. A send tap
 * gathers both fields and passes them with the source and uid to the presenter's sendAddFriend.
 * showLoading and dismissLoading post their work to the main looper, so a caller on any thread can
 * use them.
 */
package com.belvelor.android.us.addressbook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.belvelor.XActivity;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.android.baselibs.imageselector.utils.StringUtils;
import com.belvelor.android.us.addressbook.present.ApplyAddFriendPresent;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.ui.widget.LoadingDialog;

/**
 * 发送好友申请界面
 */
public class ApplyAddFriendActivity extends XActivity<ApplyAddFriendPresent> {

    @BindView(R.id.sendAddFriendApplyEdit)
    AppCompatEditText m_oSendAddFriendApplyEdit;
    @BindView(R.id.id_editor_detail_font_count)
    TextView m_oEditorDetailFontCount;// 字数
    @BindView(R.id.set_remark_edit)
    AppCompatEditText m_oSetRemarkEdit;

    /**
     * These stay at 0 and null when the intent has no extras bundle.
     */
    private int appendSource;
    private String friendUid;
    private String remark;

    /**
     * Built lazily on the first showLoading call, then reused by later calls.
     */
    private LoadingDialog.Builder sendingDialog; //正在发送提示...
    /**
     * Bound to the main looper so dialog work always runs on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());


    public void finishPage() {
        finish();
    }

    @Override
    public ApplyAddFriendPresent createPresenter() {
        return new ApplyAddFriendPresent();
    }


    /**
     *  发送好友申请
     */
    public void sendAddFriendApply() {
        Editable editable = m_oSendAddFriendApplyEdit.getText();
        Editable remarkEditable = m_oSetRemarkEdit.getText();
        String text = "";
        String remarkName = "";
        // Null Editables are sent as empty strings, so the presenter never receives null text.
        if (editable != null)
            text = editable.toString();
        if (remarkEditable != null)
            remarkName = remarkEditable.toString();

        // The argument order is source, uid, greeting, remark name.
        getPresenter().sendAddFriend(appendSource, friendUid, text, remarkName);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // getInt returns 0 when the key is missing.
            appendSource = bundle.getInt("appendSource");
            friendUid = bundle.getString("friendsUid");
            remark = bundle.getString("remark");
        }

        // The watcher is added before fillDefaultMessage, so the pre-filled greeting fires
        // afterTextChanged and the counter shows its length at once.
        m_oSendAddFriendApplyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                StringBuilder sb = new StringBuilder();
                // Despite the name, this holds the current length; for example, 12 characters show
                // "12/30". This code only displays 30 and does not shorten the text.
                int remainCount = s.length();
                sb.append(remainCount)
                        .append("/")
                        .append(30);

                m_oEditorDetailFontCount.setText(sb.toString());
            }
        });

        fillDefaultMessage();

        fillRemark(remark);
    }

    public void fillDefaultMessage(){
        // 申请验证消息
        String nickName = CommonUtils2.keepAsIs(PreferenceHelper.getInstance(activity).getString(
                "user_login_nickname", ""));
        // With no stored nickname the greeting is left untouched.
        if (!TextUtils.isEmpty(nickName)) {
            m_oSendAddFriendApplyEdit.setText("我是" + nickName);
        }
    }

    public void fillRemark(String userRemark) {
        // 备注名显示
        if (!StringUtils.isNotEmpty(userRemark))
            return;
        m_oSetRemarkEdit.setText(userRemark);
    }

    @OnClick(value = {R.id.btn_back, R.id.btn_send})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_send:
                sendAddFriendApply();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_add_friend;
    }

    public void showLoading() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The dialog is created on the first call only; later calls show the same instance
                // again.
                if (sendingDialog == null) {
                    sendingDialog = new LoadingDialog.Builder()
                            .setMessage(getString(R.string.sending))
                            .setTranslucent(false)
                            .setWidth(getResources().getDimensionPixelOffset(R.dimen.dp_131))
                            .create(ApplyAddFriendActivity.this);

                }
                sendingDialog.show();
            }
        });
    }

    public void dismissLoading() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Does nothing if showLoading never created the dialog.
                if (sendingDialog != null ) {
                    sendingDialog.dismissDialog();
                }
            }
        });
    }
}
