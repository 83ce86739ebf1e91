/*
 * Centered, dimmed version-update prompt with a description plus sure and cancel buttons; neither
 * the back key nor an outside tap cancels it. Both buttons report through one callback and then
 * cancel, so the listener tells them apart by view id. After hideCancelAndDivider, the sure button
 * is the only way to close the prompt.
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

import cn.com.talktous.R;

public class ConfirmVersionDialog extends Dialog implements View.OnClickListener {

    private ConfirmVersionListener listener;

    private TextView descView;
    private TextView sureView;
    private TextView cancelView;
    /**
     * Package-private, unlike the other views; it is touched only to hide it together with the
     * cancel button.
     */
    View dividerView;

    public ConfirmVersionDialog(Context context, ConfirmVersionListener listener) {
        super(context, R.style.CustomDialog);
        this.listener = listener;

        initView();
    }

    private void initView() {

        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.confirm_version_dialog, null);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置为居中
        window.setContentView(dialogView);// 将自定义好的布局设置进去
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // 此处可以设置dialog显示的透明度，范围为 0 到 1，1为完全不透明
        layoutParams.dimAmount = 0.5f;
        window.setAttributes(layoutParams);// 设置生效

        // With cancelable false, Dialog also ignores outside taps, which is why no
        // setCanceledOnTouchOutside call is needed.
        this.setCancelable(false);// 点击返回键是否关闭

        // No casts are needed: findViewById is generic and infers TextView or View from the field
        // it is assigned to.
        cancelView =  dialogView.findViewById(R.id.cancelView);
        descView =  dialogView.findViewById(R.id.descName);
        sureView = dialogView.findViewById(R.id.sureView);
        dividerView = dialogView.findViewById(R.id.dividerView);

        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);

    }

    public void hideCancelAndDivider() {
        cancelView.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
    }

    /**
     * Replaces only the description text; it may be called before or after show.
     */
    public void setDesc(String desc) {
        descView.setText(desc);
    }

    @Override
    public void onClick(View v) {
        // Cancel follows the callback in both branches, so either button still closes the dialog
        // when the listener is null.
        switch (v.getId()) {
            case R.id.sureView:
                if (null != listener) {
                    listener.onButtonClick(sureView);
                }
                ConfirmVersionDialog.this.cancel();
                break;
            case R.id.cancelView:
                if (null != listener) {
                    listener.onButtonClick(cancelView);
                }
                ConfirmVersionDialog.this.cancel();
                break;
            default:break;
        }
    }

    public interface ConfirmVersionListener {
        void onButtonClick(View v);
    }
}
