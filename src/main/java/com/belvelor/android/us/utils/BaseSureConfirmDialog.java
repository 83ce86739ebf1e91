/*
 * Centered, dimmed dialog with a title, a content text and a single confirm button; the back key
 * and outside taps do not close it. Setters change each text and its color after construction. A
 * confirm press notifies the optional listener and then cancels. Both constructors run the same
 * view setup.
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

public class BaseSureConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * Null when the dialog is built with the one-argument constructor; a press then only cancels.
     */
    private BaseSureConfirmDialog.BaseSureConfirmListener listener;

    private TextView titleView;
    private TextView contentView;
    private TextView sureView;

    public BaseSureConfirmDialog(Context context) {
        super(context, R.style.CustomDialog);

        initView();
    }

    private void initView() {

        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.base_sure_confirm_dialog, null);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置为居中
        window.setContentView(dialogView);// 将自定义好的布局设置进去
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // 此处可以设置dialog显示的透明度，范围为 0 到 1，1为完全不透明
        layoutParams.dimAmount = 0.5f; //设置背景的亮度
        window.setAttributes(layoutParams);// 设置生效

        this.setCanceledOnTouchOutside(false);// 点击空白部分是否关闭
        this.setCancelable(false);// 点击返回键是否关闭

        titleView = (TextView) dialogView.findViewById(R.id.mTitle);
        contentView = (TextView) dialogView.findViewById(R.id.contentTxt);
        sureView = (TextView) dialogView.findViewById(R.id.sureView);

        sureView.setOnClickListener(this);
        
    }

    /**
     * The int goes to setTextColor, so it must be a resolved ARGB color value, not a color
     * resource id; the same holds for the other two setters.
     */
    public void setContent(String txt,int res){
        contentView.setText(txt);
        contentView.setTextColor(res);
    }

    public void setSureButton(String txt,int res) {
        sureView.setText(txt);
        sureView.setTextColor(res);
    }

    /**
     * Two-parameter overload of Dialog's setTitle: it writes into the layout's title view and
     * leaves the window title untouched.
     */
    public void setTitle(String txt,int res){
        titleView.setText(txt);
        titleView.setTextColor(res);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sureView:
                if (null != listener) {
                    listener.onSureClick(sureView);
                }
                // Runs after the callback, so the dialog closes whether or not a listener was
                // given.
                BaseSureConfirmDialog.this.cancel();
                break;
            default:break;
        }
    }

    public interface BaseSureConfirmListener {

        void onSureClick(View v);

    }

    public BaseSureConfirmDialog(Context context, BaseSureConfirmDialog.BaseSureConfirmListener listener) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
        initView();
    }
}
