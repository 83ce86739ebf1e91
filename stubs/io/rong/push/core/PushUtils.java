// Stand-in for Rong push's PushUtils: turns a vendor push's content into a notification message.
package io.rong.push.core;

import android.text.TextUtils;

import io.rong.push.notification.PushNotificationMessage;

public class PushUtils {
    /** Empty content gives null. */
    public static PushNotificationMessage transformToPushMessage(String content) {
        return TextUtils.isEmpty(content) ? null : new PushNotificationMessage(content);
    }
}
