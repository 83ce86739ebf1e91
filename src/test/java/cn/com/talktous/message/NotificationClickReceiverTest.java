/*
 * Uses Robolectric's NotificationManager shadow to check that a text published while the app is in
 * front posts no notification, while one published after leaveApp does. The test then fires that
 * notification's content intent and expects it to start the main screen. Starting the main screen
 * must in turn start the chat with the sender as chatId and chatType 1.
 */
package cn.com.talktous.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.message.ChatActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.People;
import cn.com.talktous.AppTest;
import io.rong.imlib.IMServer;
import io.rong.imlib.model.Conversation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J117: a message that arrives while the app is in the background, and only then, is notified; tapping the notification opens its chat. */
public class NotificationClickReceiverTest extends AppTest {

    @Test
    public void tappedNotificationOpensTheSendersChat() throws Exception {
        String me = People.account("13800000071", "Me");
        String friend = People.account("13800000072", "Friend");
        People.befriend(me, friend);
        ChatActivityTest.logIn("13800000071");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // while the app is on screen, a message posts no notification
        IMServer.publish(friend, Conversation.ConversationType.PRIVATE, me, "RC:TxtMsg", "hello", false);
        settle(1500);
        // Zero proves the foreground message was not notified; the settle before it gives delivery
        // time to run.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        leaveApp();
        IMServer.publish(friend, Conversation.ConversationType.PRIVATE, me, "RC:TxtMsg", "are you there?", false);
        settle(2000);

        // Because nothing was posted before leaveApp, the first notification is the one for the
        // second message.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("are you there?", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Older start intents are drained so the next one read is the one the content intent
        // caused.
        while (nextStarted() != null) {
            // screens opened on the way here
        }
        notification.contentIntent.send();
        settle(500);
        Intent main = nextStarted();
        assertEquals(MainActiivty.class.getName(), main.getComponent().getClassName());
        // The main screen has to be started for it to start the chat; the chat intent is then read
        // from the same queue.
        start(MainActiivty.class, main);
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(friend, chat.getStringExtra("chatId"));
        assertEquals(1, chat.getIntExtra("chatType", 0));
    }
}
