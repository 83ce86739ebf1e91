/*
 * Shows a centered, dimmed notice that the account is banned, with the stored login phone number
 * partly masked in the message. Callers may fill three optional text areas through the setters.
 * Pressing the feedback button or the login button passes that view to the listener and then
 * cancels the dialog.
 */
package com.belvelor.android.us.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvelor.core.PreferenceHelper;

import cn.com.talktous.R;

public class AccountBannedDialog extends Dialog implements View.OnClickListener {

    /**
     * May be null; a button press then only closes the dialog.
     */
    private BannedDialogListener listener;

    private Context context;
    private TextView titleView;
    private TextView contentView;
    private TextView contentDataView;
    private View lineView;
    private TextView feedBackView;
    private TextView loginView;
    private TextView contentDownView;
    private TextView phoneNumView;

    public AccountBannedDialog(Context context, BannedDialogListener listener) {
        super(context, R.style.CustomDialog);
        // Assigned before initView runs, because the phone lookup there passes this context to
        // PreferenceHelper; calling initView first would hand it null.
        this.context = context;
        this.listener = listener;

        initView();
    }

    private void initView() {

        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.account_banned_confirm_dialog, null);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置为居中
        window.setContentView(dialogView);// 将自定义好的布局设置进去
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Plain assignment, not a bitwise OR, so any flags already in the attributes are replaced
        // by dim-behind alone, which is what lets dimAmount take effect.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // 此处可以设置dialog显示的透明度，范围为 0 到 1，1为完全不透明
        layoutParams.dimAmount = 0.5f;
        window.setAttributes(layoutParams);// 设置生效

        // With both of these false, only the two buttons or a dismiss from code close the dialog.
        this.setCanceledOnTouchOutside(false);// 点击空白部分是否关闭
        this.setCancelable(false);// 点击返回键是否关闭

        titleView = (TextView) dialogView.findViewById(R.id.mTitle);
        contentView = (TextView) dialogView.findViewById(R.id.contentTxt);
        contentDataView = (TextView) dialogView.findViewById(R.id.contentData);
        lineView = dialogView.findViewById(R.id.lineView);
        feedBackView = (TextView) dialogView.findViewById(R.id.toFeedBack);
        contentDownView = (TextView) dialogView.findViewById(R.id.contentDownData);
        loginView = (TextView)dialogView.findViewById(R.id.toLogin);
        phoneNumView = (TextView) dialogView.findViewById(R.id.usrPhoneNum);

        feedBackView.setOnClickListener(this);
        loginView.setOnClickListener(this);
        // Falls back to an empty string when no login phone is stored, so the message then shows
        // no number at all.
        String usrPhoneNum = PreferenceHelper.getInstance(context).getString("user_login_phone","");

        //隐藏手机号 中间4位
        usrPhoneNum = usrPhoneNum.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        // For example, a stored "12345678901" splits into groups of 3, 4 and 4 digits and is shown
        // as "123****8901"; a value without eleven consecutive digits, including the empty
        // default, is left unchanged.
        phoneNumView.setText("您的账户"+usrPhoneNum+"已被封禁！");
    }

    /**
     * Each setter replaces the text and forces its view visible; a view whose setter is never
     * called keeps the visibility set by the layout.
     */
    public void setContentData(String contentData) {
        contentDataView.setText(contentData);
        contentDataView.setVisibility(View.VISIBLE);
    }

    public void setContentDownData(String contentDownData) {
        contentDownView.setText(contentDownData);
        contentDownView.setVisibility(View.VISIBLE);
    }

    public void setContentText(String contentText) {
        contentView.setText(contentText);
        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The listener gets the button view itself, so it tells feedback from login by id; cancel
        // runs after the callback, so the dialog closes even with no listener.
        switch (v.getId()) {
            case R.id.toFeedBack:
                if (null != listener) {
                    listener.onButtonClick(feedBackView);
                }
                this.cancel();
                break;
            case R.id.toLogin:
                if (null != listener) {
                    listener.onButtonClick(loginView);
                }
                this.cancel();
                break;
            default:break;
        }
    }

    public interface BannedDialogListener {
        void onButtonClick(View v);
    }
}
