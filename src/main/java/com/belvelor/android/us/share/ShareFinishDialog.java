/*
 * Shows a centred, dimmed prompt after a share, with an optional icon, a content message and two
 * buttons whose text and colour the caller sets. The constructor inflates the layout and wires
 * both buttons. The setters write straight to the cached views without posting to the UI thread,
 * so callers must run them on that thread. Either button notifies the FinishDialogListener and
 * then cancels the dialog.
 */
package com.belvelor.android.us.share;

import android.app.Activity;
import android.app.Dialog;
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
 * 分享完成后提示
 */
public class ShareFinishDialog extends Dialog implements View.OnClickListener {
    /**
     * Both callbacks run before the dialog cancels itself.
     */
    public interface FinishDialogListener {
        void onConfirm(View v);

        void onCancel(View v);
    }

    private ImageView iconView;
    private TextView contentView;
    private FinishDialogListener listener;
    private Activity activity;
    private TextView cancelView, sureView;


    public ShareFinishDialog(Activity activity, FinishDialogListener listener) {
        super(activity, R.style.CustomDialog);
        this.activity = activity;
        this.listener = listener;
        initView();
    }

    private void initView() {
        // A null parent means the window attributes below, not the layout root, set the dialog
        // size.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.share_finish_confirm_dialog, null);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);//设置对话框位置

        dialogWindow.setContentView(view);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT; //设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; //设置高度
        // Assignment leaves dim-behind as the only window flag; 0.5 darkens the screen behind by
        // half.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f; //设置窗口背景透明度
        dialogWindow.setAttributes(lp);// 将属性设置给窗体
        // Outside touches are ignored, but the back key still cancels the dialog.
        setCanceledOnTouchOutside(false);
        iconView = view.findViewById(R.id.imgIcon);
        contentView = view.findViewById(R.id.contentTxt);
        cancelView = view.findViewById(R.id.cancelView);
        sureView = view.findViewById(R.id.sureView);
        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);
    }

    /**
     * 设置取消文字
     *
     * @param text 文字内容
     */
    public void setCancelText(String text, int color) {
        // color is a resolved ARGB int handed to setTextColor, not a colour resource id.
        cancelView.setText(text);
        cancelView.setTextColor(color);
    }


    public void setContentText(String text, int color) {
        contentView.setText(text);
        contentView.setTextColor(color);
    }

    /**
     * When isVision is false the icon is set to GONE, so it takes no space and the drawable is
     * ignored.
     */
    public void setIconDrawable(Drawable drawable, boolean isVision) {
        if (isVision) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(drawable);
        } else {
            iconView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置确认信息
     */
    public void setSureText(String text, int color) {
        // As with the other setters, color must be an ARGB value, not a resource id.
        sureView.setText(text);
        sureView.setTextColor(color);
    }

    @Override
    public void onClick(View view) {
        // Unknown ids fall through; both handled cases end in cancel(), which also fires any
        // OnCancelListener.
        switch (view.getId()) {
            case R.id.cancelView:
                if (listener != null) {
                    listener.onCancel(sureView);
                }
                this.cancel();
                break;
            case R.id.sureView:
                if (listener != null) {
                    listener.onConfirm(sureView);
                }
                this.cancel();
                break;
        }
    }
}
