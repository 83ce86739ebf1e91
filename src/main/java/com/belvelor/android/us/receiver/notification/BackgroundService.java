package com.belvelor.android.us.receiver.notification;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's background service that MainActiivty keeps running through NotificationHelper. It
 * holds no work of its own; START_STICKY asks the system to start it again after it is killed, so
 * the process that receives the messages stays up.
 */
public class BackgroundService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
