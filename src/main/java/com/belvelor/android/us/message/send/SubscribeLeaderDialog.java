/*
 * Builds a dialog showing a person's avatar, name and a description, with cancel and send buttons,
 * through a Builder that owns the dialog instance. Call setTranslucent and setWidth before create,
 * because create reads them once while building. setListener may come before or after create,
 * since the click handlers read the listener only when tapped. Both buttons notify the listener
 * and then close the dialog through the Builder's dismiss.
 */
package com.belvelor.android.us.message.send;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.talktous.R;

import com.gcssloop.widget.RCImageView;
import com.belvelor.core.common.image.ImageLoader2;

public class SubscribeLeaderDialog extends Dialog {

    /**
     * Private, so instances come only from Builder.create.
     */
    private SubscribeLeaderDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private SubscribeLeaderDialog dialog;
        private OnSubscribeActionListener listener;
        /**
         * No setter changes this field or canceledOnTouchOutside, so neither the back key nor an
         * outside tap closes the dialog. Only the two buttons or the Builder's dismiss do.
         */
        private boolean cancelable = false;
        private boolean keepAlive = true;
        private boolean canceledOnTouchOutside = false;
        /**
         * Zero, the default, keeps the width given by the theme; any other value is written into
         * the window attributes during create.
         */
        private int width;
        private boolean translucent = false;

        /**
         * Each call inflates a fresh layout and builds a new dialog, replacing the Builder's
         * reference to any earlier one. It does not show the dialog, so show() must follow. The
         * theme is chosen from translucent as it stands at this moment.
         */
        public Builder create(Context context, String avatar, String name, String description) {
            View layoutView = LayoutInflater.from(context).inflate(R.layout.dialog_subscribe_leader_layout, null);
            RCImageView headImg = layoutView.findViewById(R.id.iv_friend_icon);
            TextView tipsView = layoutView.findViewById(R.id.tips_text);
            tipsView.setText(description);
            TextView nameView = layoutView.findViewById(R.id.iv_friend_name);
            TextView cancelView = layoutView.findViewById(R.id.cancle);
            ImageLoader2.loadIcon(context, headImg, avatar);
            nameView.setText(name);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                    // Refers to the Builder's dismiss, which closes the dialog only if it is
                    // currently showing.
                    dismiss();
                }
            });
            TextView sendView = layoutView.findViewById(R.id.send);
            sendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSend();
                    }
                    dismiss();
                }
            });
            if (translucent) {
                dialog = new SubscribeLeaderDialog(context, R.style.CustomDialogTranslucentStyle);
            } else {
                dialog = new SubscribeLeaderDialog(context, R.style.CustomDialog);
            }
            dialog.setContentView(layoutView);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // A width of zero skips this step, leaving the theme's width in place.
            if (width != 0) {
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = width;
                dialog.getWindow().setAttributes(params);
            }
            return this;
        }

        public Builder setListener(OnSubscribeActionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * Does nothing before create has run, or while the dialog is already showing.
         */
        public Builder show() {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
            return this;
        }

        /**
         * Does nothing before create has run, or when the dialog is not showing.
         */
        public Builder dismiss() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            return this;
        }

        public Builder setTranslucent(boolean value) {
            this.translucent = value;
            return this;
        }

        /**
         * onCancel and onSend each fire just before the dialog is dismissed by the matching
         * button.
         */
        public interface OnSubscribeActionListener {
            public void onCancel();
            public void onSend();
        }
    }
}
