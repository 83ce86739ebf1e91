// Stand-in for Rong push's PushManager: takes the vendor channels' events; with no push server it keeps only the tokens.
package io.rong.push;

import android.content.Context;
import android.content.Intent;

import io.rong.push.common.RLog;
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
        RLog.d("PushManager", type + " " + action + " failed: " + resultCode);
    }

    public void onNotificationMessageArrived(Context context, PushType type, PushNotificationMessage message) {
        RLog.d("PushManager", type + " arrived: " + message);
    }

    public void onNotificationMessageClicked(Context context, Intent intent, PushType type, PushNotificationMessage message) {
        RLog.d("PushManager", type + " clicked: " + message);
    }

    public void onPushRawData(Context context, PushType type, String data) {
        RLog.d("PushManager", type + " data: " + data);
    }
}
