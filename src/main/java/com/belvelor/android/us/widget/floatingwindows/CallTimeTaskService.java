/*
 * A started service that counts call seconds on a background thread and stores the running total
 * in preferences under BassApp.buildCallTimeKey. Each start reads the saved total, resumes
 * counting from it, and writes the new total every second. When CommonUtils2.isCallLongEnough
 * reports true, the thread saves the total, sends a local broadcast with the call-time-change
 * action and stops. onDestroy clears the running flag, so the loop ends after its current sleep.
 */
package com.belvelor.android.us.widget.floatingwindows;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.Logger;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.utils.LocalBroadcastUtils;

public class CallTimeTaskService extends Service {
    private int elapsedSeconds = 0;
    private String TAG = "CallTimeTaskService";
    /**
     * Shared by onDestroy and the counting thread; either one setting it false ends the loop.
     */
    private boolean running = true;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }
    @Override
    public void onDestroy() {
        this.running = false;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startCallTimer();
        return super.onStartCommand(intent, flags, startId);
    }

    private void startCallTimer() {


        int savedTime = PreferenceHelper.getInstance(BassApp.getAppContext()).getInt(BassApp.buildCallTimeKey(), 0);
        Logger.info(TAG, "已使用通话时长:  " + savedTime);
        // Counting resumes from the stored total: a saved 90 means the first tick writes 91.
        elapsedSeconds = 0;
        elapsedSeconds = elapsedSeconds + savedTime;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (running){
                    try {
                        // One tick per second; an exception is caught below and the loop goes on
                        // while running stays true.
                        Thread.sleep(1 * 1000);
                        elapsedSeconds = elapsedSeconds + 1;
                        // The check receives the cumulative total, including saved time, not just
                        // this session's seconds.
                        if(CommonUtils2.isCallLongEnough(BassApp.getAppContext(),elapsedSeconds)) {
                            Logger.info(TAG, "通话时长已到达限值：" + elapsedSeconds);
                            PreferenceHelper.getInstance(BassApp.getAppContext()).putInt(BassApp.buildCallTimeKey(), elapsedSeconds);
                            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "cn.im.intent.RC_VIDEO_CAPT_CALL_TIME_CHANGE",null);
                            running = false;
                        }else {
                            PreferenceHelper.getInstance(BassApp.getAppContext()).putInt(BassApp.buildCallTimeKey(), elapsedSeconds);
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

}
