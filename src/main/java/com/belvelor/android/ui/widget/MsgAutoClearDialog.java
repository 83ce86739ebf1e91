/*
 * Bottom-sheet picker for a message auto-clear delay. A wheel lists labels drawn from a fixed
 * seconds-to-label table. Confirm turns the chosen label back into seconds and passes them to
 * ClearListener.onConfirm. Cancel, the back key and a confirm without a usable choice all end in
 * onCancel. The Builder replaces any open dialog on show(), sizes its window as a full-width
 * bottom sheet and pre-selects the label for the given seconds.
 */
package com.belvelor.android.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.talktous.R;

import com.belvelor.android.us.widget.textview.wheel.listener.OnWheelChangedListener;
import com.belvelor.android.us.widget.textview.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MsgAutoClearDialog extends Dialog {

    /**
     * Keys are seconds and values are the wheel labels. The LinkedHashMap keeps insertion order,
     * so the wheel lists options from 0 up to 86400.
     */
    private static Map<Integer, String> clearOptions = new LinkedHashMap<Integer, String>() {
        {
            put(0, "关闭");
            put(1, "即刻清理");
            put(10, "10秒");
            put(30, "30秒");
            put(300, "5分钟");
            put(1800, "30分钟");
            put(3600, "1小时");
            put(18000, "5小时");
            put(43200, "12小时");
            put(86400, "24小时");
        }
    };

    private ClearListener listener;
    private WheelView wheelView;
    private TextView cancelButton;
    private TextView confirmButton;
    private List<String> labels;
    /**
     * Stays -1 until the wheel reports a selection.
     */
    private int selectedIndex = -1;

    public MsgAutoClearDialog(Context context, String defaultLabel, ClearListener clearListener) {
        super(context, R.style.CustomDialogTranslucentStyle);
        this.listener = clearListener;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_msg_auto_clear_layout, null);
        setContentView(view);

        wheelView = view.findViewById(R.id.wheel_view);
        cancelButton = view.findViewById(R.id.tv_cancle);
        confirmButton = view.findViewById(R.id.tv_confirm);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is dismissed before the callback, so the listener sees it already
                // closed.
                dismiss();
                if (clearListener != null) {
                    clearListener.onCancel();
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the user never moves the wheel, selectedIndex is still -1 and confirm reports
                // onCancel, even though a default label is displayed.
                dismiss();
                if (clearListener != null) {
                    // For example, an index that points at the 300-second label looks up 300 and
                    // calls onConfirm(300).
                    if (selectedIndex != -1) {
                        int second = getSecondsForLabel(labels.get(selectedIndex));
                        if (second != -1) {
                            clearListener.onConfirm(second);
                            return;
                        }
                    }
                    clearListener.onCancel();
                }
            }
        });
        // Wheel indexes match the order of clearOptions, which lets labels.get(index) pair a
        // position with its entry.
        labels = new ArrayList<>(clearOptions.values());
        wheelView.setData(labels);
        wheelView.setDefaultValue(defaultLabel);
        wheelView.setOnWheelChangedListener(new OnWheelChangedListener() {
            @Override
            public void onWheelLoopFinished(WheelView wheelView) {

            }

            @Override
            public void onWheelScrollStateChanged(WheelView wheelView, int index) {

            }

            @Override
            public void onWheelScrolled(WheelView wheelView, int index) {

            }

            @Override
            public void onWheelSelected(WheelView wheelView, int index) {
                selectedIndex = index;
            }
        });
    }

    /**
     * Linear search by label; it returns -1 when no label matches, including for null.
     */
    public static int getSecondsForLabel(String value) {
        for (Map.Entry<Integer, String> entry : clearOptions.entrySet()) {
            if (TextUtils.equals(entry.getValue(), value)) {
                return entry.getKey();
            }
        }
        return -1;
    }

    /**
     * Returns null for seconds not in the table, such as 60.
     */
    public static String getLabelForSeconds(int seconds) {
        return clearOptions.get(seconds);
    }

    /**
     * Back reports onCancel before the normal close.
     */
    @Override
    public void onBackPressed() {
        if (listener != null) {
            listener.onCancel();
        }
        super.onBackPressed();
    }

    public interface ClearListener {
        void onCancel();

        void onConfirm(int seconds);
    }

    public static class Builder {
        private Context context;
        private int seconds;
        private ClearListener listener;
        private MsgAutoClearDialog dialog;

        public Builder (Context ctx) {
            context = ctx;
        }

        /**
         * The reference is cleared only when the dialog was showing; a dismissed dialog stays
         * referenced until the next show().
         */
        public void dismiss() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }

        public Builder setListener(ClearListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setSeconds(int seconds) {
            this.seconds = seconds;
            return this;
        }

        /**
         * Any earlier dialog is closed first, so only one is open per Builder.
         */
        public Builder show() {
            dismiss();
            // seconds defaults to 0 when setSeconds was never called, which selects the first
            // table entry.
            dialog = new MsgAutoClearDialog(context, getLabelForSeconds(seconds), listener);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.getDecorView().setPadding(0,0,0,0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The bottom sheet spans the full width.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The height comes from a dimension resource rather than from the content.
            lp.height = context.getResources().getDimensionPixelOffset(R.dimen.dp_220);
            dialogWindow.setAttributes(lp);
            dialog.show();
            return this;
        }
    }
}
