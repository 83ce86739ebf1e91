/*
 * Tracks whether any of the app's activities is visible by counting started activities in the
 * shared BassApp.sessionCounter, which onActivityStarted raises and onActivityStopped lowers. Only
 * the moves from 0 to 1 and from 1 to 0 do anything. Each one sets AppConfig's shared flag and
 * sends a local broadcast whose "state" extra is 1 on the first start and 0 on the last stop.
 */
package com.belvelor.android.us.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.belvelor.android.us.BassApp;
import com.belvelor.core.AppConfig;
import com.belvelor.core.LogUtils;

public class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The check comes before the increment, so this block runs only for the first visible
        // activity. When moving between screens, Android starts the next activity before it stops
        // the previous one, so the count does not drop to zero in between.
        if (BassApp.sessionCounter == 0) {
            LogUtils.logEvent("MyLifecycleHandler", "");
            AppConfig.setSharedFlag(false);
            Bundle bundle = new Bundle();
            bundle.putInt("state", 1);
            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "cn.im.intent.APP_BACKGROUND_STATE_ACTION", bundle);
        }
        BassApp.sessionCounter++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The pre-decrement makes this block run only when this stop leaves no started activity.
        if (--BassApp.sessionCounter == 0) {
            LogUtils.logEvent("MyLifecycleHandler", "");
            AppConfig.setSharedFlag(true);
            Bundle bundle = new Bundle();
            bundle.putInt("state", 0);
            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "cn.im.intent.APP_BACKGROUND_STATE_ACTION", bundle);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
