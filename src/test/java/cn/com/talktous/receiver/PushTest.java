/*
 * Feeds push payloads into the app the way each channel's SDK would and checks what the user sees.
 * The Xiaomi path broadcasts a MiPushMessage to the app's own package, and the Huawei path starts
 * the app's HMS message service with a messaging event. In both cases the test reads the
 * notification the app posted; for Xiaomi it also checks that a click starts the splash screen.
 */
package cn.com.talktous.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belvelor.android.us.SplashActivity;
import com.belvelor.android.us.receiver.push.service.USHmsMessageService;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.com.talktous.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J110, J112 and J114: what the Xiaomi and Huawei push channels deliver goes through the Rong
 * PushManager to the app's RCNotificationReceiver, which leaves it to the SDK to show or open.
 */
public class PushTest extends AppTest {

    /**
     * The message rides in the "key_message" extra, and the package is set so that only this app's
     * receiver gets the broadcast.
     */
    private static void xiaomi(String action, String content) {
        MiPushMessage message = new MiPushMessage();
        message.setContent(content);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("key_message", message));
        settle(300);
    }

    private static String lastNotification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) fails when nothing was posted, so a missing notification shows as an exception
        // rather than a wrong text.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        return shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void xiaomiArrivalIsNotifiedAndItsClickOpensTheApp() {
        xiaomi("com.xiaomi.mipush.MESSAGE_ARRIVED", "Ann: hello");
        assertEquals("Ann: hello", lastNotification());

        // RECEIVE_MESSAGE stands for the user tapping the notification, which opens the app at its
        // splash screen.
        xiaomi("com.xiaomi.mipush.RECEIVE_MESSAGE", "Ann: hello");
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void huaweiDataIsNotified() {
        // The service is created and sent one start command (flags 0, start id 1), with the text
        // in the message_body extra.
        Robolectric.buildService(USHmsMessageService.class, new Intent("com.huawei.push.action.MESSAGING_EVENT")
                .putExtra("message_body", "Bob: hi")).create().startCommand(0, 1);
        settle(300);
        assertEquals("Bob: hi", lastNotification());
    }
}
