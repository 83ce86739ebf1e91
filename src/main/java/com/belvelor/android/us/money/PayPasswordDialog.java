/*
 * Shows a centred, dimmed payment-password dialog with the amount, the wallet label and rate line
 * for the chosen pay type, and a password box with the soft keyboard forced open. When the
 * PasswordInputEdt reports that input is over, the entered text goes straight to
 * PasswordConfirmListener.confirm. The dialog stays open, so the caller checks the password and
 * then either dismisses the dialog or calls showError, which also resets the input for another
 * try. initView runs in the constructor and caches all views, so the setters must be called after
 * construction.
 */
package com.belvelor.android.us.money;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talktous.R;

import com.belvelor.android.baselibs.widget.PasswordInputEdt;

/**
 * 支付密码输入框
 */

public class PayPasswordDialog extends Dialog implements View.OnClickListener {

    private TextView moneyCountText;
    private PasswordInputEdt passwordInput;
    private TextView aliPayRateText;
    private TextView usPayRateText;
    private TextView walletLabel;
    private ImageView cancelImage;
    private TextView errorText;
    private TextView rmbText;
    private PasswordConfirmListener listener;

    public PayPasswordDialog(Context context, PasswordConfirmListener confirmListener) {
        super(context, R.style.CustomDialog);
        this.listener = confirmListener;
        initView();
    }

    private void initView() {
        View mRootView = LayoutInflater.from(getContext()).inflate(R.layout.confirm_send_red_envelope_dialog, null);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(mRootView);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        aliPayRateText = (TextView) mRootView.findViewById(R.id.aliPayRate);
        usPayRateText = (TextView) mRootView.findViewById(R.id.USPayRate);
        moneyCountText = (TextView) mRootView.findViewById(R.id.moneyCount);
        passwordInput = (PasswordInputEdt) mRootView.findViewById(R.id.pwdInputEdt);
        walletLabel = (TextView) mRootView.findViewById(R.id.wallectTxt);
        cancelImage = (ImageView) mRootView.findViewById(R.id.cancelView);
        errorText = (TextView) mRootView.findViewById(R.id.pwdErrorMsg);
        rmbText = (TextView) mRootView.findViewById(R.id.showMoneyNumRMB);

        cancelImage.setOnClickListener(this);
        // Focus is requested and the soft input mode set to always visible, so the keyboard opens
        // with the dialog and the password can be typed at once.
        this.passwordInput.setFocus(true);
        this.passwordInput.requestFocus();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Fires when the input widget decides entry is complete; with a null listener the password
        // is dropped and nothing else happens.
        this.passwordInput.setOnInputOverListener(new PasswordInputEdt.OnInputOverListener() {
            @Override
            public void onInputOver(String mContent) {
                if (listener != null) {
                    listener.confirm(mContent);
                }
            }
        });
    }


    /**
     * 清空输入的密码
     */
    public void clearPassword() {
        this.passwordInput.clearInput();
    }

    public void setMoney(String money) {
        moneyCountText.setText(money);
    }

    /**
     * 设置支付的类型
     *
     * @param type 2 支付宝额度, 1 转账额度, 其他 红包额度
     */
    public void setPayType(int type) {
        // Type 2 shows the Alipay label and the Alipay rate. Type 1 and every other value, e.g. 0
        // or 3, show the US rate and differ only in label text: 1 gives the transfer label and all
        // others give the red envelope label.
        if (type == 2) {
            walletLabel.setText("支付宝额度");
            aliPayRateText.setVisibility(View.VISIBLE);
            usPayRateText.setVisibility(View.GONE);
        } else {
            if (type == 1) {
                walletLabel.setText("转账额度");
            } else {
                walletLabel.setText("红包额度");
            }
            aliPayRateText.setVisibility(View.GONE);
            usPayRateText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The text is set even when isVisible is false, and the input is reset on both paths, so
     * showError("", false) just clears the box for a new entry.
     */
    public void showError(String content, boolean isVisible) {
        if (isVisible) {
            this.errorText.setVisibility(View.VISIBLE);
        } else {
            this.errorText.setVisibility(View.GONE);
        }
        this.errorText.setText(content);
        this.passwordInput.resetInput();
    }

    /**
     * No call in this class hides this view again, so once shown it stays visible for the dialog's
     * life.
     */
    public void setRmbMoney(String money) {
        rmbText.setVisibility(View.VISIBLE);
        rmbText.setText(money);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancelView:
                this.cancel();
                this.dismiss();
                break;
            default:
                return;
        }
    }

    public interface PasswordConfirmListener {
        void confirm(String payPwd);
    }
}
