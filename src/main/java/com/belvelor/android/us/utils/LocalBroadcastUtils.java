/*
 * Static wrappers around LocalBroadcastManager.getInstance(context) that register, send and
 * unregister broadcasts which stay inside the app's process.
 */
package com.belvelor.android.us.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

public class LocalBroadcastUtils {
    public LocalBroadcastUtils() {
    }

    public static void registerReceivers(Context context, BroadcastReceiver receiver, String[] actions) {
        // One filter holds every action, so a single registration delivers all of them to the
        // receiver and a single unregisterReceiver call removes it.
        IntentFilter intentFilter = new IntentFilter();

        for(int index = 0; index < actions.length; ++index) {
            intentFilter.addAction(actions[index]);
        }

        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }

    public static void sendLocalBroadcast(Context context, String action, Bundle data) {
        Intent intent = new Intent();
        intent.setAction(action);
        // If data is null, the intent is sent with only its action.
        if (data != null) {
            intent.putExtras(data);
        }

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
