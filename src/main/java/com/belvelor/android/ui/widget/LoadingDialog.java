/*
 * Builds a modal loading dialog that shows a message near the top of the window. The constructor
 * is private, so instances come only from Builder. Set translucent, message and width first, then
 * call create, which inflates the layout, picks the theme and applies those settings. show and
 * dismissDialog then act on the dialog that create made. Setters called after create take effect
 * only when create runs again, which replaces the held dialog.
 */
package com.belvelor.android.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.talktous.R;

public class LoadingDialog extends Dialog {

    private LoadingDialog(Context context,int theme){
        super(context,theme);
        applyWindowLayout();
    }

    private void applyWindowLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Top gravity with a vertical margin of 0.3 places the dialog about 30% of the window
        // height below the top edge.
        layoutParams.gravity = Gravity.TOP;
        layoutParams.verticalMargin = 0.3f;
        window.setAttributes(layoutParams);
    }

    @SuppressWarnings("WeakerAccess")
    public static class Builder {
        private LoadingDialog dialog;
        /**
         * Defaults: not cancelable by back or outside touch, opaque theme, no message, and width
         * 0.
         */
        private boolean cancelable = false;
        private boolean canceledOnTouchOutside = false;
        private boolean translucent = false;
        private String message;
        private int width;
        public Builder(){

        }

        public Builder create(Context context){

            View content = LayoutInflater.from(context).inflate(R.layout.dialog_loading_layout,null);
            TextView tvMessage = content.findViewById(com.iBookStar.R.id.tv_message);
            tvMessage.setText(message);
            // The translucent flag only chooses between the two dialog styles.
            if (translucent){
                dialog = new LoadingDialog(context, R.style.CustomDialogTranslucentStyle);
            }else {
                dialog = new LoadingDialog(context, R.style.CustomDialog);
            }
            dialog.setContentView(content);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

            // A width of 0 means unset and keeps the window width from the theme; any other value,
            // including LayoutParams constants, overwrites it.
            if (width != 0){
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = width;
                dialog.getWindow().setAttributes(lp);
            }
            return this;
        }

        @SuppressWarnings("unused")
        public Builder dismissDialog(){
            // Does nothing before create has run or while the dialog is hidden, so it can be
            // called repeatedly.
            if (dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
            return this;
        }
        @SuppressWarnings("unused")
        public Builder setTranslucent(boolean translucent) {
            this.translucent = translucent;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }
        @SuppressWarnings("unused")
        public Builder show(){
            // Does nothing before create has run or while the dialog is already showing.
            if (dialog != null && !dialog.isShowing()){
                dialog.show();
            }return this;
        }
    }
}
