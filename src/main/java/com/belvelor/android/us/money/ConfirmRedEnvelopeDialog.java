/*
 * Shows a centred, dimmed confirmation dialog for sending a red envelope, built from one inflated
 * layout whose views initView caches in fields during construction. Callers change the first
 * message line, the two button texts and colours and the optional image through setters, which act
 * on those cached views and so only work after construction. A tap on the confirm view notifies
 * the optional ConfirmRedEnvelopeListener and then cancels the dialog; a tap on the cancel view
 * only cancels it.
 */
package com.belvelor.android.us.money;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talktous.R;

/**
 * 确认发送红包的dialog
 */

public class ConfirmRedEnvelopeDialog extends Dialog implements View.OnClickListener {

    private TextView cancelButton;
    private TextView sureButton;
    private View dividerLine;
    private TextView contentText1;
    private TextView contentText2;
    private ImageView toastImage;
    /**
     * Null when the one-argument constructor is used; then the confirm button only closes the
     * dialog.
     */
    private ConfirmRedEnvelopeListener listener;

    public ConfirmRedEnvelopeDialog(Context context) {
        super(context, R.style.CustomDialog);
        initView();
    }

    public ConfirmRedEnvelopeDialog(Context context, ConfirmRedEnvelopeListener listener) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
        initView();
    }

    /**
     * Runs from both constructors, so every view field is set before any setter can be called. The
     * root is inflated with a null parent, so its own layout params are not applied, and the width
     * and height are set on the window instead.
     */
    private void initView() {
        View mRootView = LayoutInflater.from(getContext()).inflate(R.layout.confirm_red_envelope_dialog, null);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(mRootView);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Assigned rather than OR-ed, so the dim flag is the only flag left in these attributes;
        // with dimAmount 0.5 the content behind is half dimmed.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);
        // Touches outside the window do not close it, so the dialog closes through the two buttons
        // or the back key.
        setCanceledOnTouchOutside(false);
        toastImage = (ImageView) mRootView.findViewById(R.id.toastImg);
        contentText1 = (TextView) mRootView.findViewById(R.id.contentTxt1);
        contentText2 = (TextView) mRootView.findViewById(R.id.contentTxt2);
        cancelButton = (TextView) mRootView.findViewById(R.id.cancelView);
        dividerLine = mRootView.findViewById(R.id.lineView);
        sureButton = (TextView) mRootView.findViewById(R.id.sureView);
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    /**
     * 隐藏取消的View与分割线
     */
    public void hideCancelAndDivider() {
        cancelButton.setVisibility(View.GONE);
        dividerLine.setVisibility(View.GONE);
    }

    public void setCancelText(String text, int color) {
        cancelButton.setText(text);
        cancelButton.setTextColor(color);
    }

    public void setContentText1(String contentText1, int color) {
        this.contentText1.setText(contentText1);
        this.contentText1.setTextColor(color);
    }

    public void setSureText(String sureText, int color) {
        this.sureButton.setText(sureText);
        this.sureButton.setTextColor(color);
    }

    /**
     * When isVisible is false the drawable argument is ignored and the previous drawable stays in
     * the view, hidden.
     */
    public void setImage(Drawable image, boolean isVisible) {
        if (isVisible) {
            this.toastImage.setVisibility(View.VISIBLE);
            this.toastImage.setImageDrawable(image);
        } else {
            this.toastImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancelView:
                this.cancel();
                break;
            case R.id.sureView:
                // The listener receives the confirm view itself and runs before cancel, so it sees
                // the dialog still showing.
                if (listener != null) {
                    listener.onConfirm(sureButton);
                }
                this.cancel();
                break;
            default:
                return;
        }
    }

    public interface ConfirmRedEnvelopeListener {
        void onConfirm(View view);
    }

}
