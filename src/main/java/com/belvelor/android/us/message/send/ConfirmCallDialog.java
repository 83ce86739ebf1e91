/*
 * Shows a bottom-anchored dialog offering video call, voice call and cancel. It reports which call
 * option was tapped to the listener given in the constructor. The whole view is built in the
 * constructor, so the dialog is ready to show as soon as it exists.
 */
package com.belvelor.android.us.message.send;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talktous.R;

public class ConfirmCallDialog extends Dialog implements View.OnClickListener {

    private TextView cancelView;
    private LinearLayout videoCallLayout,voiceCallLayout;
    /**
     * May be null; both call options then only close the dialog.
     */
    private OnCallOptionSelectedListener listener;

    public ConfirmCallDialog(Context context, OnCallOptionSelectedListener listener) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
        initViews();
    }

    /**
     * Anchors the window at the bottom, stretches it to full width with content height, and dims
     * what lies behind at half strength.
     */
    private void initViews() {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.confirm_im_call_dialog, null);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(layout);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Assigning rather than combining leaves FLAG_DIM_BEHIND as the only flag in these
        // attributes.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        // Outside taps never close the dialog. The back key still cancels it, because cancelable
        // stays at the Dialog default of true.
        setCanceledOnTouchOutside(false);
        cancelView = layout.findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);
        videoCallLayout = layout.findViewById(R.id.videoCallLayout);
        videoCallLayout.setOnClickListener(this);
        voiceCallLayout = layout.findViewById(R.id.voiceCallLayout);
        voiceCallLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener receives the tapped layout view itself, so a caller tells video from voice
        // by that view's id. The listener is notified before cancel() runs, and cancel() also
        // fires any OnCancelListener set on the dialog.
        switch (v.getId()) {
            case R.id.videoCallLayout:
                if (listener != null) {
                    listener.onOptionSelected(videoCallLayout);
                }
                cancel();
                break;
            case R.id.voiceCallLayout:
                if (listener != null) {
                    listener.onOptionSelected(voiceCallLayout);
                }
                cancel();
                break;
            case R.id.cancel:
                cancel();
                break;
        }
    }

    public interface OnCallOptionSelectedListener {
        void onOptionSelected(View view);
    }
}
