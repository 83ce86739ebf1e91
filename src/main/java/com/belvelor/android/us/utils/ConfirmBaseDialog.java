/*
 * Centered, dimmed two-button confirm dialog with an optional title and a content text that may
 * hold clickable spans. Outside taps never close it, while the back key cancels it until
 * disableCancel is called. Setters change texts, colors and visibility. Either button reports to
 * the listener and then cancels; a back-key cancel calls neither listener method.
 */
package com.belvelor.android.us.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvelor.android.us.user.AlipayLinkSpan;

import cn.com.talktous.R;

public class ConfirmBaseDialog extends Dialog implements View.OnClickListener {

    private ConfirmBaseDialogListener listener;

    /**
     * Kept for setLinkContent, which casts it to Activity.
     */
    private Context context;
    private TextView titleView;
    private TextView contentView;
    private TextView cancelView;
    private TextView sureView;

    public ConfirmBaseDialog(Context context, ConfirmBaseDialogListener listener) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.listener = listener;

        initView();
    }

    private void initView() {

        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.confirm_base_dialog, null);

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

        this.setCanceledOnTouchOutside(false);// 点击空白部分是否关闭

        titleView = (TextView) dialogView.findViewById(R.id.mTitle);
        contentView = (TextView) dialogView.findViewById(R.id.contentTxt);
        cancelView = (TextView) dialogView.findViewById(R.id.cancelView);
        sureView = (TextView) dialogView.findViewById(R.id.sureView);

        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);

    }

    /**
     * As in the other setters, the int goes to setTextColor and must be an ARGB color value, not a
     * resource id.
     */
    public void setCancelButton(String txt,int res) {
        cancelView.setText(txt);
        cancelView.setTextColor(res);
    }

    public void disableCancel() {
        this.setCancelable(false);
    }

    public void setContent(String txt,int res){
        contentView.setText(txt);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setTextColor(res);
    }

    public void setSureButton(String txt,int res) {
        sureView.setText(txt);
        sureView.setTextColor(res);
    }
    /**
     * With isShowSure false the sure button becomes GONE and takes no space, leaving the cancel
     * button as the only tap that closes the dialog.
     */
    public void setSureButtonWithVisibility(String txt,int res,boolean isShowSure) {
        sureView.setText(txt);
        sureView.setTextColor(res);
        if(isShowSure){
            sureView.setVisibility(View.VISIBLE);
        }else {
            sureView.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the other setters, this also makes the title visible; it overloads Dialog.setTitle
     * and does not change the window title.
     */
    public void setTitle(String txt,int res){
        titleView.setText(txt);
        titleView.setVisibility(View.VISIBLE);
        titleView.setTextColor(res);
    }

    /**
     * Characters at indices 7 through 17 (end 18 is exclusive) get a link span and a blue color
     * span, and the blue overrides textColor there. For a 20-character text, 11 characters are
     * linked, 7 lead and 2 trail in textColor. contentTxt needs at least 18 characters or setSpan
     * throws, and the constructor's context must be an Activity or the cast throws.
     */
    public void setLinkContent(String contentTxt,int textColor) {

        SpannableString spannableString = new SpannableString(contentTxt);
        spannableString.setSpan(new AlipayLinkSpan((Activity) context, "alipay"),7,18,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLUE);
        spannableString.setSpan(colorSpan,7,18,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentView.setText(spannableString);
        contentView.setTextColor(textColor);
        // Without this movement method the TextView would not pass taps on to the link span.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        // Both branches call the listener before cancel, so the dialog closes even when the
        // listener is null.
        switch (v.getId()) {
            case R.id.sureView:
                if (null != listener) {
                    listener.onSureClick(sureView);
                }
                ConfirmBaseDialog.this.cancel();
                break;
            case R.id.cancelView:
                if (null != listener) {
                    listener.onCancelClick(cancelView);
                }
                ConfirmBaseDialog.this.cancel();
                break;
            default:break;
        }
    }

    public interface ConfirmBaseDialogListener {

        void onSureClick(View v);
        void onCancelClick(View v);
    }



}
