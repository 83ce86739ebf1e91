/*
 * Forwards Xiaomi push callbacks to the io.rong PushManager singleton, tagging each one with
 * PushType.XIAOMI. For arrived and clicked notifications, PushUtils.transformToPushMessage first
 * parses the content string. For register command results, either the token or an error code is
 * forwarded. Every forward first passes the isPushAllowed gate.
 */
package com.belvelor.android.us.receiver.push.receiver;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import io.rong.push.PushManager;
import io.rong.push.PushType;
import io.rong.push.core.PushUtils;
import io.rong.push.notification.PushNotificationMessage;
import io.rong.push.platform.mi.MiMessageReceiver;

import java.util.List;

public class MyMiPushMessageReceiver extends MiMessageReceiver {
    /**
     * Returns true unconditionally, so every gate in this class passes. Returning false would stop
     * all forwarding, tokens included, even though the Xiaomi callbacks still arrive.
     */
    private boolean isPushAllowed() {
        return true;
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage pMiPushMessage) {
        if (isPushAllowed()) {
            String pContent = pMiPushMessage.getContent();
            PushNotificationMessage pMessage = PushUtils.transformToPushMessage(pContent);
            // The parse can yield null, and an arrival with no parsed message is dropped instead
            // of forwarded.
            if (pMessage != null) {
                PushManager.getInstance().onNotificationMessageArrived(context, PushType.XIAOMI, pMessage);
            }
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage pMiPushMessage) {
        if (isPushAllowed()) {
            String pContent = pMiPushMessage.getContent();
            PushNotificationMessage pMessage = PushUtils.transformToPushMessage(pContent);
            PushManager.getInstance().onNotificationMessageClicked(context, new Intent(), PushType.XIAOMI, pMessage);
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String pCommand = miPushCommandMessage.getCommand();
        List<String> pArguments = miPushCommandMessage.getCommandArguments();
        // The token is the first command argument and the alias is the second, and a null or short
        // list gives null for either; for example, a one-item list gives a token and a null alias.
        String pToken = (pArguments != null && pArguments.size() > 0) ? pArguments.get(0) : null;
        String pAlias = (pArguments != null && pArguments.size() > 1) ? pArguments.get(1) : null;

        // Only the register command is handled; results for any other command are ignored.
        if ("register".equals(pCommand)) {
            // Result code 0 delivers the token; any other code is reported as a request_token
            // error carrying that code.
            if (miPushCommandMessage.getResultCode() == 0L) {
                if (isPushAllowed()) {
                    PushManager.getInstance().onReceiveToken(context, PushType.XIAOMI, pToken);
                }
            } else {
                if (isPushAllowed()) {
                    PushManager.getInstance().onErrorResponse(context, PushType.XIAOMI, "request_token", miPushCommandMessage.getResultCode());
                }
            }
        }
    }
}
