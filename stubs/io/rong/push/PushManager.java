// Stand-in for Rong push's PushManager: takes the vendor channels' events and hands each to the app's PushMessageReceiver by broadcast; with no push server it keeps the tokens.
package io.rong.push;

import android.content.Context;
import android.content.Intent;

import io.rong.push.core.PushUtils;
import io.rong.push.notification.PushNotificationMessage;

import java.util.EnumMap;
import java.util.Map;

public class PushManager {
    private static final PushManager instance = new PushManager();
    private final Map<PushType, String> tokens = new EnumMap<>(PushType.class);

    public static PushManager getInstance() {
        return instance;
    }

    public void onReceiveToken(Context context, PushType type, String token) {
        tokens.put(type, token);
    }

    public void onErrorResponse(Context context, PushType type, String action, long resultCode) {
        context.sendBroadcast(intent(context, "io.rong.push.intent.THIRD_PARTY_PUSH_STATE", type)
                .putExtra("action", action).putExtra("resultCode", resultCode));
    }

    public void onNotificationMessageArrived(Context context, PushType type, PushNotificationMessage message) {
        context.sendBroadcast(intent(context, "io.rong.push.intent.MESSAGE_ARRIVED", type).putExtra("pushContent", message.getPushContent()));
    }

    public void onNotificationMessageClicked(Context context, Intent intent, PushType type, PushNotificationMessage message) {
        context.sendBroadcast(intent(context, "io.rong.push.intent.MESSAGE_CLICKED", type)
                .putExtra("pushContent", message == null ? null : message.getPushContent()));
    }

    /** A vendor's pass-through data is a notification of its own. */
    public void onPushRawData(Context context, PushType type, String data) {
        onNotificationMessageArrived(context, type, PushUtils.transformToPushMessage(data));
    }

    private static Intent intent(Context context, String action, PushType type) {
        return new Intent(action).setPackage(context.getPackageName()).putExtra("pushType", type.name());
    }
}
