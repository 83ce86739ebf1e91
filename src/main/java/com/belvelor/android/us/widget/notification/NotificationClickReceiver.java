/*
 * Receives the notification tap broadcast and starts MainActiivty, copying the broadcast's extras,
 * including the JSON extra, into the activity intent.
 */
package com.belvelor.android.us.widget.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvelor.android.us.MainActiivty;
import com.belvelor.core.LogUtils;

public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.debug("TAG","userClick:我被点击啦！！！ ");
        // NEW_TASK is needed to start an activity from a receiver context. putExtras copies extras
        // only, so the data URI is not passed on.
        context.startActivity(new Intent(context, MainActiivty.class).addFlags(Intent
                .FLAG_ACTIVITY_NEW_TASK).putExtras(intent));
    }
}
