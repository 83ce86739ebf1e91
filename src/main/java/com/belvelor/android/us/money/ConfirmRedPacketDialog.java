/*
 * Shows a centered, dimmed dialog sized to its content, with an error text and three tappable
 * views, and passes taps on to a listener the caller supplies. The constructor inflates and wires
 * everything, so setErrorMessage can be called right after construction. The two action taps
 * report the tapped view and then cancel the dialog, while the back view only cancels.
 */
package com.belvelor.android.us.money;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talktous.R;

public class ConfirmRedPacketDialog extends Dialog implements View.OnClickListener {
    private ImageView errorIcon;
    private TextView errorMsg;
    private TextView sendRedPacket;
    private TextView instructions;
    private ImageView cancelBack;
    private OnRedPacketClickListener listener;

    public ConfirmRedPacketDialog(Context context, OnRedPacketClickListener l) {
        super(context, R.style.CustomDialog);
        this.listener = l;
        initViews();
    }

    private void initViews() {
        // Inflated with a null parent, so the window attributes set below decide the size, not the
        // layout root's own params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.confirm_alipay_redpacket_envelope_dialog, null);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(view);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // This assignment replaces every flag the window already had with the dim flag alone; a
        // dimAmount of 0.5 darkens what is behind by half.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);
        // Outside taps do nothing, so the dialog closes only through the handled views or the back
        // key.
        setCanceledOnTouchOutside(false);
        errorIcon = view.findViewById(R.id.errorIcon);
        errorMsg = view.findViewById(R.id.errorMsg);
        sendRedPacket = view.findViewById(R.id.sendUSRedPacket);
        instructions = view.findViewById(R.id.UsRedPacketInstructions);
        cancelBack = view.findViewById(R.id.cancel_back);
        sendRedPacket.setOnClickListener(this);
        instructions.setOnClickListener(this);
        cancelBack.setOnClickListener(this);
    }

    public void setErrorMessage(String errorText) {
        errorMsg.setText(errorText);
    }


    @Override
    public void onClick(View v) {
        // The listener runs before cancel, so the dialog is still showing when it is called. With
        // a null listener the action taps only close the dialog.
        switch (v.getId()) {
            case R.id.UsRedPacketInstructions:
                if (listener != null) {
                    listener.onButtonClick(instructions);
                }
                cancel();
                break;
            case R.id.sendUSRedPacket:
                if (listener != null) {
                    listener.onButtonClick(sendRedPacket);
                }
                cancel();
                break;
            case R.id.cancel_back:
                cancel();
                break;
        }
    }

    public interface OnRedPacketClickListener {
        /**
         * Receives the bound TextView itself, so implementations tell the actions apart by
         * comparing the view or its id.
         */
        void onButtonClick(View button);
    }
}
