/*
 * TextView used as a countdown button: startCountdown runs a 60-second timer that ticks once per
 * second. Each tick disables the view and shows the remaining seconds, and when the timer finishes
 * the view shows a retry label and is enabled again.
 */
package com.belvelor.android.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * @description: 倒计时按钮
 */
@SuppressLint({"AppCompatCustomView"})
public class TimeCountButton extends TextView {

    private TimeCountButton.CountTimer timer;

    public TimeCountButton(Context context) {
        super(context);
        // 60000 ms total with a 1000 ms interval gives roughly 60 ticks, reading from 59 or 60
        // down to 1.
        this.timer = new TimeCountButton.CountTimer(60000L, 1000L);
    }

    public TimeCountButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.timer = new TimeCountButton.CountTimer(60000L, 1000L);
    }

    public void startCountdown() {
        this.timer.start();
    }

    class CountTimer extends CountDownTimer {
        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The only place the button is re-enabled; the text set here replaces the last seconds
            // value.
            TimeCountButton.this.setText("重新获取");
            TimeCountButton.this.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            TimeCountButton.this.setEnabled(false);
            // Integer division rounds down, so 59800 ms remaining shows 59.
            TimeCountButton.this.setText(millisUntilFinished / 1000L + "秒");
        }
    }
}
