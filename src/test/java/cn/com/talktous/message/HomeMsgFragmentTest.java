/*
 * Tests the home screen's message tab against messages that IMServer.publish delivers to the
 * logged-in account. Each test settles after publishing, then reads the Room DAO, the tab's
 * conversation rows through ChatActivityTest.conversation, or popups and dialogs. Three helpers
 * are shared. twoConversations builds a state with two rows, list lays out the recycler so view
 * holders exist, and longPressMenu picks a label from a row's context menu. Menu actions are
 * checked both on the row and on the backend or database.
 */
package cn.com.talktous.message;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belvelor.android.us.addressbook.AddFriendsActivity;
import com.belvelor.android.us.addressbook.NewGroupChatActivity;
import com.belvelor.android.us.user.ModifyQrCodeActivity;
import com.belvelor.android.us.user.ScanQrCodeActivity;
import com.belvelor.android.us.widget.message.MessageListLayout;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.message.ChatActivity;
import com.belvelor.android.us.message.bean.MessageItem;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.room.entity.ChatRecordEntity;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.People;
import cn.com.talktous.AppTest;
import cn.com.talktous.R;
import io.rong.imlib.IMServer;
import io.rong.imlib.model.Conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J82 with the receivers that MainActiivty registers (J111 receive, J113 Room): a friend's text
 * that arrives on the home screen is written into the Room database and shows in the message tab
 * with one unread; tapping the row opens that chat.
 */
public class HomeMsgFragmentTest extends AppTest {

    @Test
    public void receivedTextShowsInConversationListAndOpensChat() {
        String me = People.account("13800000011", "Me");
        String friend = People.account("13800000012", "Friend");
        People.befriend(me, friend);
        MainActiivty main = ChatActivityTest.logIn("13800000011");

        IMServer.publish(friend, Conversation.ConversationType.PRIVATE, me, "RC:TxtMsg", "are you there", false);
        settle(3000);

        // blockingFirst takes the observable's first emission as a one-time snapshot of the
        // conversation's records.
        List<ChatRecordEntity> stored = DatabaseManager.getInstance().getChatRecordDao().observeByConversation(me, friend).blockingFirst();
        // the notice that the friend accepted, then the text
        assertEquals(2, stored.size());
        // Sorting by msgTime puts the text at index 1, after the earlier notice, whatever order
        // the DAO returns.
        java.util.Collections.sort(stored, (a, b) -> Long.compare(a.getMsgTime(), b.getMsgTime()));
        assertEquals("are you there", stored.get(1).getMsgDody());
        assertEquals(friend, stored.get(1).getSenderUid());
        MessageItem item = ChatActivityTest.conversation(main, friend);
        assertEquals("are you there", item.getMessageContext());
        assertEquals(1, item.getUnreadMsgNumber());

        RecyclerView rows = main.findViewById(R.id.messageListLayout).findViewById(R.id.recyclerView);
        // The friend's conversation is the only one, so the first child is its row; the tap should
        // start the chat with the friend's id as chatId.
        tap(rows.getChildAt(0));
        Intent next = nextStarted();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(friend, next.getStringExtra("chatId"));
    }

    /**
     * With the tab open, two people become friends on their devices, then each sends two texts, one
     * at a time: after every text each row shows its friend's latest text and unread count.
     */
    @Test
    public void rowsFollowEachNewText() {
        // uid() gives the signed-in account's id, which is then befriended with both friends.
        MainActiivty main = home("Me");
        String me = uid(), ines = People.account("13700010092", "Ines"), tomas = People.account("13700010093", "Tomas");
        People.befriend(me, ines);
        People.befriend(me, tomas);
        // Each triple holds the sender, the text and that friend's expected unread count after it.
        // For example, after "there?" the expected rows are Tomas "there? / 2" and Ines still "hi
        // / 1".
        String[][] texts = {{ines, "hi", "1"}, {tomas, "hello", "1"}, {tomas, "there?", "2"}, {ines, "ok", "2"}};
        Map<String, String> rows = new HashMap<>();
        for (String[] t : texts) {
            IMServer.publish(t[0], Conversation.ConversationType.PRIVATE, me, "RC:TxtMsg", t[1], false);
            // rows builds up the expected state of every friend who has written so far, so rows
            // not touched by this text must stay as they were.
            rows.put(t[0], t[1] + " / " + t[2]);
            Map<String, String> shown = new HashMap<>();
            // Polls for up to 600 × 100 ms = 60 s and stops as soon as the shown rows match. A
            // missing row is recorded as null, so the maps differ until it appears.
            for (int i = 0; i < 600 && !shown.equals(rows); i++) {
                settle(100);
                for (String friend : rows.keySet()) {
                    MessageItem row = ChatActivityTest.conversation(main, friend);
                    shown.put(friend, row == null ? null : row.getMessageContext() + " / " + row.getUnreadMsgNumber());
                }
            }
            // If the rows never matched, this reports the last state that was seen.
            assertEquals(rows, shown);
        }
    }

    /** Two friends wrote, the older first; returns home with both rows (the newer on top). */
    private static MainActiivty twoConversations(String phone, String first, String second) {
        String me = People.account(phone, "Me");
        People.befriend(me, first);
        People.befriend(me, second);
        MainActiivty main = ChatActivityTest.logIn(phone);
        IMServer.publish(first, Conversation.ConversationType.PRIVATE, me, "RC:TxtMsg", "first", false);
        // The pause between the two texts keeps their order, so the second friend's row is
        // expected at index 0 and the first friend's at index 1.
        settle(1500);
        IMServer.publish(second, Conversation.ConversationType.PRIVATE, me, "RC:TxtMsg", "second", false);
        settle(2500);
        return main;
    }

    private static MessageListLayout list(MainActiivty main) {
        MessageListLayout layout = main.findViewById(R.id.messageListLayout);
        RecyclerView rows = layout.findViewById(R.id.recyclerView);
        // The recycler is measured and laid out at a fixed 480×800 because rows get view holders
        // only after layout, and longPressMenu and indexOfSession callers need them.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        return layout;
    }

    /** Long-presses the conversation's row and picks the label in the menu that opens. */
    private static void longPressMenu(MainActiivty main, String sessionId, String label) {
        MessageListLayout layout = list(main);
        RecyclerView rows = layout.findViewById(R.id.recyclerView);
        // indexOfSession maps the session id to its adapter position. The long click opens a
        // popup, and the latest popup window is then searched for the label.
        rows.findViewHolderForAdapterPosition(layout.indexOfSession(sessionId)).itemView.performLongClick();
        settle(100);
        // The assertion fails if the label is not in the menu. The settle after it gives the
        // chosen action time to finish.
        assertTrue(ChatActivityTest.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), label));
        settle(2000);
    }

    @Test
    public void stickyOnTopMovesOlderRowFirst() {
        String first = People.account("13700010022", "First"), second = People.account("13700010023", "Second");
        MainActiivty main = twoConversations("13700010021", first, second);
        // The first friend wrote earlier, so that row starts at index 1. Pinning should move it to
        // 0 and set isTop, and the second label unpins it.
        assertEquals(1, list(main).indexOfSession(first));
        longPressMenu(main, first, "置顶聊天");
        assertEquals(0, list(main).indexOfSession(first));
        assertTrue(ChatActivityTest.conversation(main, first).isTop());
        longPressMenu(main, first, "取消置顶");
        assertFalse(ChatActivityTest.conversation(main, first).isTop());
    }

    /** The home tab's badge counts the unread; marking the chat read clears both, marking it unread shows it again. */
    @Test
    public void markReadAndUnreadFollowBadge() {
        String me = People.account("13700010031", "Me"), friend = People.account("13700010032", "Friend");
        People.befriend(me, friend);
        MainActiivty main = ChatActivityTest.logIn("13700010031");
        IMServer.publish(friend, Conversation.ConversationType.PRIVATE, me, "RC:TxtMsg", "one", false);
        IMServer.publish(friend, Conversation.ConversationType.PRIVATE, me, "RC:TxtMsg", "two", false);
        settle(3000);
        TextView badge = main.findViewById(R.id.messageNumberValue);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // Both texts count as unread, so the home tab's badge shows 2.
        assertEquals("2", badge.getText().toString());
        longPressMenu(main, friend, "标为已读");
        assertEquals(0, ChatActivityTest.conversation(main, friend).getUnreadMsgNumber());
        // At zero unread the badge is GONE. Marking the chat unread afterwards gives a count of 1,
        // not the earlier 2.
        assertEquals(View.GONE, badge.getVisibility());
        longPressMenu(main, friend, "标为未读");
        assertEquals(1, ChatActivityTest.conversation(main, friend).getUnreadMsgNumber());
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void deleteConversationRemovesRowAndRecords() {
        String first = People.account("13700010042", "First"), second = People.account("13700010043", "Second");
        MainActiivty main = twoConversations("13700010041", first, second);
        longPressMenu(main, second, "删除该聊天");
        // Deleting asks for confirmation first, and sureView confirms it.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sureView));
        settle(2000);
        assertNull(ChatActivityTest.conversation(main, second));
        // With the second row gone, the first friend's row moves up to index 0, and the Room
        // records for the deleted conversation are gone too.
        assertEquals(0, list(main).indexOfSession(first));
        assertTrue(DatabaseManager.getInstance().getChatRecordDao().observeByConversation(uid(), second).blockingFirst().isEmpty());
    }

    @Test
    public void subscribeToggleFollowsFriend() {
        String me = People.account("13700010051", "Me"), friend = People.account("13700010052", "Friend");
        People.befriend(me, friend);
        People.unlistedAccount(friend, "Friend's news");
        MainActiivty main = ChatActivityTest.logIn("13700010051");
        IMServer.publish(friend, Conversation.ConversationType.PRIVATE, me, "RC:TxtMsg", "follow me", false);
        settle(3000);
        longPressMenu(main, friend, "订阅TA");
        // Subscribing adds the friend to the account's following list on the backend and sets the
        // row's getSubscribe to 1.
        assertTrue(People.following(me).contains(friend));
        assertEquals(1, ChatActivityTest.conversation(main, friend).getSubscribe());
        longPressMenu(main, friend, "取消订阅");
        assertFalse(People.following(me).contains(friend));
    }

    /** The "+" menu: new group chat, add friend, scan (once the camera may be used) and my QR card. */
    @Test
    public void plusMenuOpensItsScreens() {
        String me = People.account("13700010061", "Me"), friend = People.account("13700010062", "Friend");
        People.befriend(me, friend);
        MainActiivty main = ChatActivityTest.logIn("13700010061");
        settle(1500);
        // Drains the intents home started on its own, so the nextStarted after each menu tap
        // returns only that tap's screen.
        while (nextStarted() != null) {
            // what home opened on its own
        }
        // items and screens are parallel arrays: tapping menu row i should start screens[i].
        int[] items = {R.id.cl_item_title_1, R.id.cl_item_title_2, R.id.cl_item_title_3, R.id.cl_item_title_4};
        Class<?>[] screens = {NewGroupChatActivity.class, AddFriendsActivity.class, ScanQrCodeActivity.class, ModifyQrCodeActivity.class};
        // Camera permission is granted before the loop so that the scan row opens its screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        for (int i = 0; i < items.length; i++) {
            // The "+" menu is opened again on each pass, and the latest popup is read afresh.
            tap(main.findViewById(R.id.iv_more));
            View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            tap(menu.findViewById(items[i]));
            settle(300);
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    /** With neither a friend nor a group, the "+" menu's new group chat row is dimmed and opens nothing. */
    @Test
    public void plusMenuNewGroupNeedsFriendOrGroup() {
        People.account("13700010081", "Me");
        MainActiivty main = ChatActivityTest.logIn("13700010081");
        settle(1500);
        while (nextStarted() != null) {
            // what home opened on its own
        }
        tap(main.findViewById(R.id.iv_more));
        View row = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.cl_item_title_1);
        // An alpha of exactly 0.5 (delta 0) marks the row as dimmed. Tapping it must then start no
        // screen at all.
        assertEquals(0.5f, row.getAlpha(), 0f);
        tap(row);
        assertNull(nextStarted());
    }
}
