// Stand-in for Rong push's PushMessageReceiver: the app's receiver of push notification events.
package io.rong.push.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.push.PushType;

/** What the app's callbacks leave unhandled (they return false) the SDK does itself: it posts the notification, or on a click opens the app. */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushType type = PushType.valueOf(intent.getStringExtra("pushType"));
        PushNotificationMessage message = new PushNotificationMessage(intent.getStringExtra("pushContent"));
        if ("io.rong.push.intent.MESSAGE_ARRIVED".equals(intent.getAction())) {
            if (!onNotificationMessageArrived(context, type, message)) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(new NotificationChannel("rc_notification_id", "push", NotificationManager.IMPORTANCE_DEFAULT));
                manager.notify(message.getPushContent().hashCode(), new Notification.Builder(context, "rc_notification_id")
                        .setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                        .setContentText(message.getPushContent()).setAutoCancel(true).build());
            }
        } else if ("io.rong.push.intent.MESSAGE_CLICKED".equals(intent.getAction())) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (!onNotificationMessageClicked(context, type, message) && launch != null) {
                context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } else {
            onThirdPartyPushState(type, intent.getStringExtra("action"), intent.getLongExtra("resultCode", 0));
        }
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);

    public void onThirdPartyPushState(PushType pushType, String action, long resultCode) {
    }
}
