/*
 * Logs io.rong push notifications that arrive or are clicked, returning false from both callbacks.
 * It also watches third-party push state and raises the static needUpdate flag for one Huawei
 * result code.
 */
package com.belvelor.android.us.receiver.push.receiver;

import android.content.Context;

import com.belvelor.core.Logger;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class RCNotificationReceiver extends PushMessageReceiver {

    /**
     * Process-wide flag that starts false and is set true only in onThirdPartyPushState. Nothing
     * here resets it, so once raised it stays true for every reader.
     */
    public static boolean needUpdate = false;

    /**
     * 收到通知回调
     *
     * @param context 应用上下文
     * @param pushType    通知类型
     * @param message 消息内容
     */
    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message) {
        Logger.info("融云推送", "onNotificationMessageArrived :" + message);
        return false;
    }

    /**
     * 点击通知回调
     *
     * @param context        应用上下文
     * @param pushType           通知类型
     * @param pushNotificationMessage 消息内容
     */
    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        Logger.info("融云推送", "onNotificationMessageClicked :" + pushNotificationMessage);

        Logger.info("融云推送", "onNotificationMessageClicked :" + pushNotificationMessage);

        return false;
    }

    @Override
    public void onThirdPartyPushState(PushType pushType, String action, long resultCode) {
        super.onThirdPartyPushState(pushType, action, resultCode);
        Logger.info("融云推送", "+ :pushType: " + pushType + " resultCode: " + resultCode);
        // Only the HUAWEI type with code 907135003 sets the flag; other types or codes leave it as
        // it was. The superclass handling and the log line run first on every call.
        if (pushType.equals(PushType.HUAWEI) && resultCode == 907135003L) {
            needUpdate = true;
        }
    }
}
