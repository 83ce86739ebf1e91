package com.belvelor.android.us;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.belvelor.android.us.user.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered by MainActiivty for the system CONNECTIVITY_ACTION. Each change is posted as a
 * MessageEvent whose type tells whether any network is connected now; the screens' onNetChangeEvent
 * handlers read it.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            boolean connected = CommonUtils2.isNetworkConnected(context);
            EventBus.getDefault().post(new MessageEvent(connected, connected ? "" : "当前网络不可用,请检查你的网络设置"));
        }
    }
}
