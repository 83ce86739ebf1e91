/*
 * Confirmation dialog for sending a card to a friend. It shows the friend's avatar and name, the
 * card name and an optional message box. Builder.create inflates the layout, wires the buttons and
 * builds the dialog, then returns the Builder for chained calls. The button handlers read the
 * Builder's callback field when tapped, so setCallback may come before or after create. show() and
 * dismiss() do nothing when the dialog is already in, or already out of, the wanted state.
 */
package com.belvelor.android.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talktous.R;

import com.gcssloop.widget.RCImageView;
import com.belvelor.android.us.widget.message.emoji.CommonUtils;
import com.belvelor.core.common.image.ImageLoader2;

public class CardShareDialog extends Dialog {

    private CardShareDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * setTranslucent and setWidth only take effect if called before create, because create reads
     * them once. hideLeaveMessage and hideRightBackIcon must be called after create, which is
     * where the views they touch are assigned.
     */
    public static class Builder {

        private CardShareDialog dialog;
        AppCompatEditText leaveMessageInput;
        ImageView rightBackIcon;
        private DialogCallback listener;
        private int width;
        /**
         * No setter exists for cancelable or canceledOnTouchOutside, so the dialog can never be
         * closed by back or by an outside touch; only the buttons close it.
         */
        private boolean cancelable = false;
        /**
         * When true, tapping the card bar also closes the dialog.
         */
        private boolean autoDismiss = true;
        private boolean canceledOnTouchOutside = false;
        private boolean translucent = false;

        public Builder create(Context context, String friendHead, String friendName, String cardName, int cardType) {
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_card_share_layout, null);
            RelativeLayout cardSelectBar = layout.findViewById(R.id.card_select_bar);
            TextView sendText = layout.findViewById(R.id.send_text);
            View lineView = layout.findViewById(R.id.line_view);
            RCImageView headView = layout.findViewById(R.id.iv_friend_icon);
            TextView friendNickName = layout.findViewById(R.id.iv_friend_name);
            TextView cardNameView = layout.findViewById(R.id.card_name);
            rightBackIcon = layout.findViewById(R.id.right_back_icon);
            leaveMessageInput = layout.findViewById(R.id.card_leave_message);
            TextView cancelTV = layout.findViewById(R.id.cancle);
            // Card type 1 hides the card-select bar, its divider and the send label, leaving only
            // the friend, the card name and the input.
            if (cardType == 1) {
                cardSelectBar.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
                sendText.setVisibility(View.GONE);
            }
            ImageLoader2.loadAvatar(context, headView, friendHead);
            friendNickName.setText(friendName);
            // The text goes through buildSpannableText only when it contains both "[" and "]", for
            // example "hi[smile]"; otherwise it is set as plain text.
            if (cardName.contains("[") && cardName.contains("]")) {
                cardNameView.setText(CommonUtils.buildSpannableText(context, cardName, 1));
            } else {
                cardNameView.setText(cardName);
            }

            cancelTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                    dismiss();
                }
            });
            TextView sendTV = layout.findViewById(R.id.send);
            sendTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSend(leaveMessageInput.getText().toString());
                    }
                    dismiss();
                }
            });

            // The card callback runs before the optional dismiss.
            cardSelectBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCardClick();
                    }
                   if(autoDismiss) {
                       dismiss();
                   }
                }
            });

            // The dialog is built after the listeners. Those listeners close it through
            // Builder.dismiss(), which reads the field at tap time, so the order is safe.
            if (translucent) {
                dialog = new CardShareDialog(context, R.style.CustomDialogTranslucentStyle);
            } else {
                dialog = new CardShareDialog(context, R.style.CustomDialog);
            }
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

            // A width of 0 means none was set, and the theme's width is kept.
            if (width != 0) {
                Window window = dialog.getWindow();
                WindowManager.LayoutParams windowManager = window.getAttributes();
                windowManager.width = width;
                dialog.getWindow().setAttributes(windowManager);
            }
            return this;
        }

        public Builder dismiss() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            return this;
        }

        /**
         * Passing false leaves the input as it is; it never shows a hidden input again.
         */
        public Builder hideLeaveMessage(boolean hide) {
            if (hide) {
                leaveMessageInput.setVisibility(View.GONE);
            }
            return this;
        }
        /**
         * Hiding the icon also turns off autoDismiss, so after this call a tap on the card bar
         * keeps the dialog open.
         */
        public Builder hideRightBackIcon(boolean hide) {
            if (hide) {
                autoDismiss = false;
                rightBackIcon.setVisibility(View.GONE);
            }
            return this;
        }

        public Builder setTranslucent(boolean show) {
            translucent = show;
            return this;
        }

        public Builder setCallback(DialogCallback callback) {
            listener = callback;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder show() {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
            return this;
        }

        public interface DialogCallback {
            void onCancel();
            void onSend(String msg);
            void onCardClick();
        }
    }
}
