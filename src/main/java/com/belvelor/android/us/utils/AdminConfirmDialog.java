/*
 * Shows a centred confirmation dialog with cancel and confirm views and a checkbox, and forwards
 * button and back-key presses to a ConfirmListener. The constructor binds the view fields once
 * through initView, so the setters and isChecked work right after construction. Touches outside do
 * not close the dialog. Either button notifies the listener, when one is set, and then cancels the
 * dialog.
 */
package com.belvelor.android.us.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.talktous.R;

public class AdminConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * May be null; each callback site checks it before calling.
     */
    private ConfirmListener listener;

    private TextView titleView;
    private TextView contentView;
    private TextView cancelView;
    private TextView sureView;
    private CheckBox checkBox;

    public AdminConfirmDialog(Context context, ConfirmListener listener) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.group_admin_confirm_dialog, null);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(view);
        // Assigning flags replaces any existing window flags with FLAG_DIM_BEHIND alone, and
        // dimAmount sets the dim to half strength.
        WindowManager.LayoutParams lp= window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;   // 后面的所有东西都变暗
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(false);

        titleView = view.findViewById(R.id.mTitle);
        contentView = view.findViewById(R.id.contentTxt);

        cancelView = view.findViewById(R.id.cancelView);
        sureView = view.findViewById(R.id.sureView);
        checkBox = view.findViewById(com.iBookStar.R.id.checkbox);
        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);
    }








    /**
     * Reads the checkbox state directly, so it can be called inside onSure or onCancel while the
     * instance is still held.
     */
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setCancelText(String content, int color) {
        this.cancelView.setText(content);
        this.cancelView.setTextColor(color);
    }

    /**
     * Despite the parameter names, both values go to the content text view.
     */
    public void setContentText(String header, int titleColor) {
        this.contentView.setText(header);
        this.contentView.setTextColor(titleColor);
    }

    public void setCheckBoxVisibility(int visibility) {
        this.checkBox.setVisibility(visibility);
    }

    public void setSureText(String content, int color) {
        this.sureView.setText(content);
        this.sureView.setTextColor(color);
    }

    @Override
    public void onClick(View v) {
        // The listener runs before cancel(), so it sees the dialog still showing. cancel() then
        // also fires any OnCancelListener set on the Dialog.
        switch (v.getId()) {
            case R.id.cancelView:
                if (listener != null) {
                    listener.onCancel(cancelView);
                }
                cancel();
                break;
            case R.id.sureView:
                if (listener != null) {
                    listener.onSure(sureView);
                }
                cancel();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key only notifies the listener here. The return value and any default back
        // handling come from Dialog's own onKeyDown.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (listener != null) {
                    listener.onBackPressed();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * onSure and onCancel receive the view that was clicked; onBackPressed receives nothing.
     */
    public interface ConfirmListener {

        void onSure(View view);

        void onCancel(View view);

        void onBackPressed();
    }
}
