package cn.com.talktous.message;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvelor.android.us.im.logic.entity.CustomMessage;
import com.belvelor.android.us.message.ChatActivity;
import com.belvelor.android.us.message.adapter.ChatRecordAdapter;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.widget.text.ActionMenuController;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.People;
import cn.com.talktous.AppTest;
import cn.com.talktous.R;
import io.rong.imlib.IMServer;
import io.rong.imlib.Inbox;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J77: the chat's message actions: @ in a group, recall, resend, read state and the long-press
 * menu. The menu's items carry the first commit's blank titles, so a test names the action that
 * the chat compares when it stands for the tap on an item.
 */
public class ChatActionsTest extends AppTest {

    private static String me;
    private static String bob;

    /** Me and Bob are friends; Me signs in. */
    private static void friends(String phone) {
        me = People.account(phone, "Me");
        bob = People.account(phone + "9", "Bob");
        People.befriend(me, bob);
        ChatActivityTest.logIn(phone);
    }

    private static ChatActivity openGroup(String group) {
        return start(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatType", 2).putExtra("chatId", group).putExtra("chatTitle", "Team").putExtra("chatPhoto", ""));
    }

    /** Bob's chat opened at a found message, as a search result opens it. */
    private static ChatActivity openChatAt(ChatRecordEntity found) {
        return start(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("chatType", 1)
                .putExtra("chatId", bob).putExtra("chatTitle", "Bob").putExtra("msgId", found.getMsgId()).putExtra("msgTime", found.getMsgTime()));
    }

    private static void type(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_bottom_edittext)).append(text);
        settle(300);
    }

    private static void send(ChatActivity chat, String text) {
        type(chat, text);
        tap(chat.findViewById(R.id.chat_bottom_send));
        settle(1000);
    }

    /** The message that Bob's own app sends: its JSON body, Base64 as the app's sender writes it. */
    private static void bobSends(Conversation.ConversationType type, String target, String json) {
        IMServer.publish(bob, type, target, "LDIM:PublicMsg", Base64.encodeToString(json.getBytes(), Base64.DEFAULT), false);
        settle(2000);
    }

    /** The newest of the app's own messages with msgCode among those a device holds, or null. */
    private static JSONObject custom(java.util.List<Message> held, String msgCode) throws Exception {
        for (Message m : held) {
            if (m.getContent() instanceof CustomMessage) {
                String body = ((CustomMessage) m.getContent()).getContent();
                JSONObject json = new JSONObject(body.contains("msgCode") ? body : new String(Base64.decode(body, Base64.DEFAULT)));
                if (msgCode.equals(json.optString("msgCode"))) {
                    return json;
                }
            }
        }
        return null;
    }

    private static ChatRecordEntity record(ChatActivity chat, String body) {
        for (ChatRecordEntity r : ((ChatRecordAdapter) ((RecyclerView) chat.findViewById(R.id.chat_recycle_view)).getAdapter()).getDataSource()) {
            if (body.equals(r.getMsgDody())) {
                return r;
            }
        }
        return null;
    }

    /** The chat list laid out on screen, and the row view of the record with the body. */
    private static View row(ChatActivity chat, String body) {
        RecyclerView list = chat.findViewById(R.id.chat_recycle_view);
        int position = ((ChatRecordAdapter) list.getAdapter()).getDataSource().indexOf(record(chat, body));
        list.scrollToPosition(position);
        settle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Long-presses the text bubble, then taps the menu item of the action. */
    private static void menu(ChatActivity chat, String body, String action) {
        View text = ChatActivityTest.find(row(chat, body), body);
        assertTrue(text.performLongClick());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        ActionMenuController.getInstance().onItemClick(action, "");
        settle(1500);
    }

    private static String shown(View root, String text) {
        TextView view = ChatActivityTest.find(root, text);
        return view == null ? null : view.getText().toString();
    }

    /** The member picked in the @ picker, or everyone, goes into the input and goes out as a mention. */
    @Test
    public void mentionPickedGroupMember() throws Exception {
        friends("13800000401");
        String group = People.group(me, "Team", "", bob);
        ChatActivity chat = openGroup(group);
        settle(1500); // the members come from the app's database once the group is synced
        type(chat, "hi @");
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        assertTrue(ChatActivityTest.tap(picker.getContentView(), "Bob"));
        assertEquals("hi @Bob ", ((EditText) chat.findViewById(R.id.chat_bottom_edittext)).getText().toString());
        tap(chat.findViewById(R.id.chat_bottom_send));
        settle(1000);

        assertEquals("hi @Bob ", shown(row(chat, "hi @Bob "), "hi @Bob "));
        JSONObject data = custom(Inbox.group(bob, group), "20303").getJSONObject("data");
        assertEquals("hi @[" + bob + "] ", data.getString("receive_text"));
        assertEquals("Bob", data.getJSONArray("at_name").getString(0));
        assertFalse(data.getBoolean("is_at_all"));

        // the owner's picker offers everyone
        type(chat, "all @");
        picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(picker.getContentView().findViewById(R.id.at_all_people));
        tap(chat.findViewById(R.id.chat_bottom_send));
        settle(1000);
        data = custom(Inbox.group(bob, group), "20303").getJSONObject("data");
        assertEquals("all @[atAll_999999] ", data.getString("receive_text"));
        assertTrue(data.getBoolean("is_at_all"));
    }

    /**
     * Bob, the group's owner, mentions everyone from his device: the chat shows the mention and
     * the record is marked for Me, as the conversation list's @ query reads it.
     */
    @Test
    public void mentionOfAllReachesMember() throws Exception {
        friends("13800000411");
        String group = People.group(bob, "Team", "", me);
        bobSends(Conversation.ConversationType.GROUP, group, "{\"data\":{\"sendUid\":\"" + bob + "\",\"\":[],\"at_name\":[],"
                + "\"text\":\"@所有人 lunch\",\"receive_text\":\"@[atAll_999999] lunch\",\"is_at_all\":true,\"msgClearFrequency\":0},\"msgCode\":\"20303\"}");
        assertEquals("@所有人 lunch", DatabaseManager.getInstance().getChatRecordDao().findByMsgId(me, group, "@" + me).blockingGet().getMsgDody());
        ChatActivity chat = openGroup(group);
        settle(500);
        assertEquals(bob, record(chat, "@所有人 lunch").getSenderUid());
        assertEquals("@所有人 lunch", shown(row(chat, "@所有人 lunch"), "@所有人 lunch"));
    }

    /** Me recalls a sent text from its long-press menu: the chat shows the notice and Bob's device gets the recall of that message. */
    @Test
    public void recallSentText() throws Exception {
        friends("13800000421");
        ChatActivity chat = ChatActivityTest.openChat(bob, "Bob");
        send(chat, "oops");
        String msgId = record(chat, "oops").getMsgId();
        menu(chat, "oops", "撤回");
        assertEquals(106, record(chat, "oops").getMsgState());
        assertEquals("你撤回了一条消息", shown(row(chat, "oops"), "你撤回了一条消息"));
        JSONObject data = custom(Inbox.chat(bob, me), "20301").getJSONObject("data");
        assertEquals(msgId, data.getString("msgId"));
        assertEquals(me, data.getString("sendUid"));
    }

    /** Bob recalls a text he sent, in the private chat and in a group: Me's open chat turns it into the recall notice. */
    @Test
    public void friendRecallsText() {
        friends("13800000431");
        ChatActivity chat = ChatActivityTest.openChat(bob, "Bob");
        IMServer.publish(bob, Conversation.ConversationType.PRIVATE, me, "RC:TxtMsg", "secret", false);
        settle(2000);
        bobSends(Conversation.ConversationType.PRIVATE, me, recall(me, record(chat, "secret").getMsgIdPre()));
        assertEquals(6, record(chat, "secret").getMsgState());
        assertEquals("对方撤回了一条消息", shown(row(chat, "secret"), "对方撤回了一条消息"));

        String group = People.group(bob, "Team", "", me);
        chat = openGroup(group);
        settle(1000);
        IMServer.publish(bob, Conversation.ConversationType.GROUP, group, "RC:TxtMsg", "group secret", false);
        settle(2000);
        bobSends(Conversation.ConversationType.GROUP, group, recall(group, record(chat, "group secret").getMsgIdPre()));
        assertEquals(6, record(chat, "group secret").getMsgState());
        assertEquals("Bob撤回了一条消息", ((TextView) row(chat, "group secret").findViewById(R.id.to_receive_red_name_text)).getText().toString());
    }

    /** The recall that Bob's app sends for its message msgId in the chat with recvUid. */
    private static String recall(String recvUid, String msgId) {
        return "{\"data\":{\"sendUid\":\"" + bob + "\",\"recvUid\":\"" + recvUid + "\",\"origMsgSendUser\":\"" + bob
                + "\",\"msgId\":\"" + msgId + "\"},\"msgCode\":\"20301\"}";
    }

    /**
     * Read state both ways: a text of Bob's that Me's chat shows is reported read to Bob's device,
     * and Bob's device reporting Me's text read turns its bubble from unread to read.
     */
    @Test
    public void readStateBothWays() throws Exception {
        friends("13800000441");
        ChatActivity chat = ChatActivityTest.openChat(bob, "Bob");
        IMServer.publish(bob, Conversation.ConversationType.PRIVATE, me, "RC:TxtMsg", "are you there", false);
        settle(2000);
        row(chat, "are you there");
        settle(1000);
        JSONObject receipt = custom(Inbox.chat(bob, me), "11000").getJSONObject("data");
        assertEquals(record(chat, "are you there").getMsgIdPre(), receipt.getJSONArray("receiptReadedMsgids").getString(0));

        send(chat, "hello");
        assertEquals("未读", ((TextView) row(chat, "hello").findViewById(R.id.chat_send_read_state)).getText().toString());
        String msgId = null;
        for (Message m : Inbox.chat(bob, me)) {
            if (m.getContent() instanceof TextMessage && "hello".equals(((TextMessage) m.getContent()).getContent())) {
                msgId = m.getUId();
            }
        }
        bobSends(Conversation.ConversationType.PRIVATE, me, "{\"data\":{\"receiptReadedMsgids\":[\"" + msgId + "\"],\"receiptReadedTime\":"
                + System.currentTimeMillis() + "},\"msgCode\":\"11000\"}");
        assertEquals("已读", ((TextView) row(chat, "hello").findViewById(R.id.chat_send_read_state)).getText().toString());
    }

    /** A text sent while the IM connection is down shows the failed mark; tapping it once the connection is back sends it. */
    @Test
    public void failedTextResends() {
        friends("13800000451");
        ChatActivity chat = ChatActivityTest.openChat(bob, "Bob");
        RongIMClient.getInstance().disconnect(false);
        send(chat, "again");
        assertEquals(102, record(chat, "again").getMsgState());
        View failed = row(chat, "again").findViewById(R.id.send_false);
        assertEquals(View.VISIBLE, failed.getVisibility());
        assertTrue(Inbox.chat(bob, me).isEmpty() || !(Inbox.chat(bob, me).get(0).getContent() instanceof TextMessage));

        // the IM client connects again, as when the network is back
        ChatActivityTest.connect(me);
        settle(500);
        tap(failed);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sureView));
        settle(1500);
        assertEquals(101, record(chat, "again").getMsgState());
        TextMessage got = null;
        for (Message m : Inbox.chat(bob, me)) {
            got = m.getContent() instanceof TextMessage ? (TextMessage) m.getContent() : got;
        }
        assertEquals("again", got.getContent());
    }

    /** Collect, delete and multi-select with delete from the long-press menu of received texts. */
    @Test
    public void collectDeleteAndMultiSelect() {
        friends("13800000461");
        ChatActivity chat = ChatActivityTest.openChat(bob, "Bob");
        IMServer.publish(bob, Conversation.ConversationType.PRIVATE, me, "RC:TxtMsg", "keep this", false);
        IMServer.publish(bob, Conversation.ConversationType.PRIVATE, me, "RC:TxtMsg", "drop this", false);
        IMServer.publish(bob, Conversation.ConversationType.PRIVATE, me, "RC:TxtMsg", "drop that", false);
        settle(2000);

        String kept = record(chat, "keep this").getMsgId();
        menu(chat, "keep this", "收藏");
        assertEquals(kept, People.collection(me).get(0));

        menu(chat, "drop this", "删除");
        assertEquals(null, record(chat, "drop this"));

        menu(chat, "drop that", "多选");
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_more_select_bottom_bar).getVisibility());
        tap(chat.findViewById(R.id.chat_message_delect_black_icon));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sureView));
        settle(1500);
        assertEquals(null, record(chat, "drop that"));
        assertNotNull(record(chat, "keep this"));
    }

    /** The chat opened at a message found before it was deleted (as a search result leads there) shows the messages before it. */
    @Test
    public void openedAtDeletedMessageShowsEarlierOnes() throws InterruptedException {
        friends("13800000491");
        ChatActivity chat = ChatActivityTest.openChat(bob, "Bob");
        IMServer.publish(bob, Conversation.ConversationType.PRIVATE, me, "RC:TxtMsg", "first", false);
        Thread.sleep(2); // each its own time
        IMServer.publish(bob, Conversation.ConversationType.PRIVATE, me, "RC:TxtMsg", "second", false);
        settle(2000);
        ChatRecordEntity found = record(chat, "second");
        menu(chat, "second", "删除");

        chat = openChatAt(found);
        settle(1000);
        assertTrue(ChatActivityTest.shownTexts(chat).contains("first"));
    }

    /** The chat opened at a message that is kept shows it once, with the ones before it. */
    @Test
    public void openedAtMessageShowsItOnce() {
        friends("13800000501");
        ChatActivity chat = ChatActivityTest.openChat(bob, "Bob");
        IMServer.publish(bob, Conversation.ConversationType.PRIVATE, me, "RC:TxtMsg", "found", false);
        settle(2000);
        ChatRecordEntity found = record(chat, "found");

        chat = openChatAt(found);
        settle(1000);
        assertEquals(1, java.util.Collections.frequency(ChatActivityTest.shownTexts(chat), "found"));
    }

    /** Quote from the menu rides on the next text sent; forward hands the message on to the forward picker. */
    @Test
    public void quoteAndForwardFromMenu() {
        friends("13800000471");
        ChatActivity chat = ChatActivityTest.openChat(bob, "Bob");
        IMServer.publish(bob, Conversation.ConversationType.PRIVATE, me, "RC:TxtMsg", "lunch at noon?", false);
        settle(2000);
        String quoted = record(chat, "lunch at noon?").getMsgIdPre();

        menu(chat, "lunch at noon?", "引用");
        assertEquals("Bob：lunch at noon?", ((TextView) chat.findViewById(R.id.chat_bottom_reference_text)).getText().toString());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.reference_view).getVisibility());
        send(chat, "yes");
        TextMessage reply = null;
        for (Message m : Inbox.chat(bob, me)) {
            reply = m.getContent() instanceof TextMessage ? (TextMessage) m.getContent() : reply;
        }
        assertEquals("yes", reply.getContent());
        assertTrue(reply.getExtra().contains("\"relationMsgId\":\"" + quoted + "\""));
        assertEquals(View.GONE, chat.findViewById(R.id.reference_view).getVisibility());

        while (nextStarted() != null) {
            // what the chat opened before
        }
        menu(chat, "lunch at noon?", "转发");
        Intent forward = nextStarted();
        assertEquals(com.belvelor.android.us.message.SelectForwardActivity.class.getName(), forward.getComponent().getClassName());
        assertEquals("lunch at noon?", ((ChatRecordEntity) forward.getSerializableExtra("forwardData")).getMsgDody());
    }

    /** The server's 30501 notice makes the app sync its friends: a friend added meanwhile reaches the app's address book. */
    @Test
    public void noticeSyncsFriends() {
        friends("13800000481");
        settle(1000);
        String carol = People.account("13800000382", "Carol");
        People.befriend(me, carol);
        assertEquals(null, friendName(carol));
        bobSends(Conversation.ConversationType.PRIVATE, me, "{\"msgCode\":\"30501\",\"data\":{}}");
        settle(3000);
        assertEquals("Carol", friendName(carol));
    }

    /** The name under which the app's address book holds the friend, or null. */
    private static String friendName(String friend) {
        return DatabaseManager.getInstance().getAddressBookDao().findByUidAndNumber(me, friend)
                .onErrorReturnItem(new com.belvelor.android.us.room.entity.AddressBookEntity()).blockingGet().getUsername();
    }
}
