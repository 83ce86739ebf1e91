/*
 * Holds two chat tests and the helpers that ChatActionsTest and ChatMediaTest also call. logIn
 * walks the splash's agreement dialog and the SMS-code login, and starts each screen from the
 * intent the one before it started. openChat builds the intent for a friend's chat. shownTexts and
 * conversation read the chat list's adapter and the message tab's list. find and tap search a view
 * tree for a text, and layOut gives a view a fixed size so its rows exist. The tests send and
 * receive a text, and load an earlier page by dragging the list.
 */
package cn.com.talktous.message;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.SplashActivity;
import com.belvelor.android.us.message.ChatActivity;
import com.belvelor.android.us.user.LoginActiivty;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.belvelor.android.us.message.adapter.ChatRecordAdapter;
import com.belvelor.android.us.message.bean.MessageItem;
import com.belvelor.android.us.message.fragment.HomeMsgFragment;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.widget.message.MessageListLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.IMServer;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.listener.OnReceiveMessageWrapperListener;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.ReceivedProfile;
import io.rong.message.TextMessage;
import org.robolectric.shadows.ShadowDialog;

import backend.People;
import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J77: a text typed in the chat with a friend shows there and reaches the friend. */
public class ChatActivityTest extends AppTest {

    /** Splash, agreement, SMS-code login; returns the main screen that the login opens. */
    static MainActiivty logIn(String phone) {
        start(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // The newest dialog is the one the splash shows; its agree view must be tapped before the
        // splash moves on to login.
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.agreen));
        settle(1500);
        // The login screen is started from the intent the splash started after the agreement was
        // accepted.
        LoginActiivty login = start(LoginActiivty.class, nextStarted());
        ((EditText) login.findViewById(R.id.userPhoneNUm)).setText(phone);
        // The code is requested before People.smsCode is read for the same phone, so this order
        // must hold.
        tap(login.findViewById(R.id.getCode));
        settle(1000);
        ((EditText) login.findViewById(R.id.smsCodeNum)).setText(People.smsCode(phone));
        // The agreement box is ticked before commit; the login is submitted only after the phone,
        // code and agreement are all set.
        tap(login.findViewById(R.id.selectedAgreement));
        tapGuarded(login.findViewById(R.id.commit));
        settle(1500);
        Intent main = nextStarted();
        // If login failed, the next intent would not name the main screen, and the test stops
        // here.
        assertEquals(MainActiivty.class.getName(), main.getComponent().getClassName());
        return start(MainActiivty.class, main);
    }

    /** The user's IM client connects (another user's device, or this phone's again). */
    static void connect(String user) {
        // The callbacks ignore every outcome: callers wait with settle, then read what a listener
        // collected.
        RongIMClient.connect(user, 0, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus code) {
            }
        });
    }

    /** Opens the chat with a friend as the friend's address book page does. */
    static ChatActivity openChat(String friend, String title) {
        // chatType 1 is the private chat here; the group chats in these tests pass 2. The extra
        // key firendId is spelled as the chat reads it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatType", 1).putExtra("chatId", friend).putExtra("chatTitle", title)
                .putExtra("chatPhoto", "").putExtra("firendId", friend);
        return start(ChatActivity.class, intent);
    }

    /**
     * Returns the adapter's bodies in adapter order, rows not laid out included. Duplicates are
     * kept, which lets a caller count how often a body appears.
     */
    static List<String> shownTexts(ChatActivity chat) {
        RecyclerView list = chat.findViewById(R.id.chat_recycle_view);
        List<String> texts = new ArrayList<>();
        for (ChatRecordEntity record : ((ChatRecordAdapter) list.getAdapter()).getDataSource()) {
            texts.add(record.getMsgDody());
        }
        return texts;
    }

    /**
     * Searches the list of each HomeMsgFragment the main screen holds and returns the first item
     * whose session id equals sessionId. Returns null when none matches.
     */
    static MessageItem conversation(MainActiivty main, String sessionId) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeMsgFragment) {
                MessageListLayout layout = f.getView().findViewById(R.id.messageListLayout);
                for (MessageItem item : layout.getMessageListData()) {
                    if (sessionId.equals(item.getSessionId())) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void sendTextToFriendAndReceiveReply() {
        String me = People.account("13800000001", "Me");
        String friend = People.account("13800000002", "Friend");
        People.befriend(me, friend);
        MainActiivty main = logIn("13800000001");
        ChatActivity chat = openChat(friend, "Friend");
        ((EditText) chat.findViewById(R.id.chat_bottom_edittext)).setText("hello friend");
        tap(chat.findViewById(R.id.chat_bottom_send));
        settle(1000);
        assertTrue(shownTexts(chat).contains("hello friend"));
        inReach(((RecyclerView) chat.findViewById(R.id.chat_recycle_view)).getChildAt(0));
        // The message tab's summary for the friend's session is the text just sent.
        assertEquals("hello friend", conversation(main, friend).getMessageContext());

        // The friend's side publishes a text to Me; the three-second settle lets it reach the open
        // chat.
        IMServer.publish(friend, Conversation.ConversationType.PRIVATE, me, "RC:TxtMsg", "hi back", false);
        settle(3000);
        assertTrue(shownTexts(chat).contains("hi back"));

        final List<Message> received = new ArrayList<>();
        // The listener is added before the friend's client connects, so the messages handed to the
        // friend on connect are collected.
        RongIMClient.addOnReceiveMessageListener(new OnReceiveMessageWrapperListener() {
            @Override
            public boolean onReceived(Message message, ReceivedProfile profile) {
                received.add(message);
                return true;
            }
        });
        connect(friend);
        settle(500);
        Message text = null;
        // Keeps the last TextMessage received, so a later text overrides an earlier one.
        for (Message m : received) {
            if (m.getContent() instanceof TextMessage) {
                text = m;
            }
        }
        assertEquals(me, text.getSenderUserId());
        assertEquals("hello friend", ((TextMessage) text.getContent()).getContent());
    }

    /** 25 messages came while offline: the chat shows the newest 20, and the older ones once the list is dragged to its top. */
    @Test
    public void dragToTopLoadsEarlierMessages() throws InterruptedException {
        String me = People.account("13800000003", "Me");
        String friend = People.account("13800000004", "Friend");
        People.befriend(me, friend);
        for (int i = 1; i <= 25; i++) {
            IMServer.publish(friend, Conversation.ConversationType.PRIVATE, me, "RC:TxtMsg", "m" + i, false);
            Thread.sleep(2); // a page ends at a message's time: each has its own
        }
        logIn("13800000003");
        ChatActivity chat = openChat(friend, "Friend");
        settle(1000);
        // Only 20 of the 25 texts are in the first page.
        assertEquals(20, shownTexts(chat).size());
        RecyclerView list = chat.findViewById(R.id.chat_recycle_view);
        // Measuring, then laying the list out 20000 pixels tall, gives it rows, so the drag below
        // lands on a laid-out list.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        long t = SystemClock.uptimeMillis();
        // A press at y 500, moved down by 400 pixels to y 900 and held until the release a second
        // later, pulls the list from its top.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 500, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 500, 900, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 500, 900, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 500, 900, 0));
        settle(1500);
        // the 25 texts and the notice that the friend accepted
        assertEquals(26, new java.util.HashSet<>(shownTexts(chat)).size());
    }

    /** The text view under view that shows text, or null. */
    static TextView find(View view, String text) {
        // Depth-first search: the view itself is checked before its children, in child order, and
        // the first exact match of the whole text wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the nearest clickable view around the text. */
    static boolean tap(View root, String text) {
        // Climbs from the matching text view through its parents to the first one with a click
        // listener and taps it. Returns false when the text is absent or no view on the way up is
        // clickable.
        for (View v = find(root, text); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                tapGuarded(v);
                return true;
            }
        }
        return false;
    }

    static void layOut(View view) {
        // Fixed 480 by 800 exact specs and a layout at the origin make a RecyclerView create its
        // row views, so find and tap can reach them.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }
}
