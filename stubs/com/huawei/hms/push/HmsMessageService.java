// Stand-in for Huawei HMS push's HmsMessageService: the service that gets push messages and tokens; the HMS stand-in starts it with each message.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** The HMS stand-in's delivery: a MESSAGING_EVENT carries the pushed data under "message_body". */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.huawei.push.action.MESSAGING_EVENT".equals(intent.getAction())) {
            onMessageReceived(new RemoteMessage(intent.getStringExtra("message_body")));
        }
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    public void onTokenError(Exception exception) {
    }
}
