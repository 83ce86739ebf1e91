package com.belvelor.android.us.widget.message;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Reports two taps within the double-tap time. It never consumes the touch, so the view's own
 * click and long-click listeners still fire.
 */
public class DoubleClickTouchListener implements View.OnTouchListener {
    private final OnDoubleClickListener listener;
    private long lastUpTime = 0;

    public DoubleClickTouchListener(OnDoubleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            long now = event.getEventTime();
            if (lastUpTime != 0 && now - lastUpTime <= ViewConfiguration.getDoubleTapTimeout()) {
                lastUpTime = 0;
                if (listener != null) {
                    listener.onDoubleClick();
                }
            } else {
                lastUpTime = now;
            }
        }
        return false;
    }

    public interface OnDoubleClickListener {
        void onDoubleClick();
    }
}
