package cn.com.talktous.receiver;

import android.view.View;

import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.utils.MsgJsonUtils;
import com.belvelor.core.PreferenceHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.People;
import cn.com.talktous.AppTest;
import cn.com.talktous.R;
import io.rong.imlib.IMServer;
import io.rong.imlib.Inbox;
import io.rong.imlib.model.Conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J111 with J113: what another user's device or the gateway sends reaches the home screen's
 * receive broadcast, is handed to the handler of its type and ends in Room, the preferences or
 * the next action.
 */
public class ReceiveEventsTest extends AppTest {

    private static List<ChatRecordEntity> records(String session) {
        return DatabaseManager.getInstance().getChatRecordDao().observeByConversation(uid(), session).blockingFirst();
    }

    private static PreferenceHelper prefs() {
        return PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /** One call to the gateway from the device that holds token (another user's, or this user's own). */
    private static com.google.gson.JsonObject api(String token, String path, Object... keyValues) {
        com.google.gson.JsonObject body = new com.google.gson.JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.add((String) keyValues[i], new com.google.gson.Gson().toJsonTree(keyValues[i + 1]));
        }
        okhttp3.Request req = new okhttp3.Request.Builder().url("http://127.0.0.1:" + port + "/" + path).header("token", token)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), body.toString())).build();
        try (okhttp3.Response res = new okhttp3.OkHttpClient().newCall(req).execute()) {
            com.google.gson.JsonObject out = com.google.gson.JsonParser.parseString(res.body().string()).getAsJsonObject();
            assertEquals(out.toString(), 0, out.get("code").getAsInt());
            return out;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** 20101 and 20102: a request from another user raises the address book tab's new-friend count; accepting it notes the new friend in the chat. */
    @Test
    public void friendRequestRaisesBadgeAndAcceptingNotesIt() {
        MainActiivty main = home("Ann");
        String[] bob = People.open("13700000101", "Bob");
        api(bob[1], "v1/contacts/personal/newFriends/append", "friendsUid", uid(), "appendSource", 1, "friendsRemark", "hi");
        settle(3000);
        assertTrue(prefs().getString(uid() + "_new_friends", "").contains(bob[0]));
        View badge = main.findViewById(R.id.bookNumberValue);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", ((android.widget.TextView) badge).getText().toString());
        api(prefs().getString("user_login_token", null), "v1/contacts/personal/friends/add", "friendsUid", bob[0]);
        settle(2000);
        assertEquals(bob[0] + "已将你添加为好友，现在可以开始聊天了", records(bob[0]).get(0).getMsgDody());
    }

    /** 20102: the other user accepts this user's request: the friend is synced into Room and the chat says so. */
    @Test
    public void acceptedRequestAddsFriendWithNotice() {
        home("Ann");
        String[] bob = People.open("13700000102", "Bob");
        api(prefs().getString("user_login_token", null), "v1/contacts/personal/newFriends/append", "friendsUid", bob[0], "appendSource", 1, "friendsRemark", "hi");
        api(bob[1], "v1/contacts/personal/friends/add", "friendsUid", uid());
        settle(3000);
        List<AddressBookEntity> friends = DatabaseManager.getInstance().getAddressBookDao().findAllByUid(uid()).blockingGet();
        assertEquals(1, friends.size());
        assertEquals("Bob", friends.get(0).getUsername());
        assertEquals(bob[0] + "已通过你的好友请求，现在可以开始聊天了", records(bob[0]).get(0).getMsgDody());
    }

    /** A friend's device sends a picture, a voice note, a file and a video: each is stored as its kind with its address. */
    @Test
    public void mediaFromFriendIsStoredByKind() {
        home("Ann");
        String bob = People.account("13700000103", "Bob");
        People.befriend(uid(), bob);
        String url = People.upload("chat/b.bin", new byte[]{1, 2, 3});
        io.rong.message.ImageMessage image = io.rong.message.ImageMessage.obtain(null, null);
        image.setExtra("{\"width\":40,\"height\":30,\"original_size\":3}");
        io.rong.message.HQVoiceMessage voice = io.rong.message.HQVoiceMessage.obtain(null, 4);
        voice.setExtra("{\"length\":4}");
        io.rong.message.FileMessage file = io.rong.message.FileMessage.obtain(RuntimeEnvironment.getApplication(), null);
        file.setName("b.bin");
        file.setSize(3);
        com.belvelor.android.us.im.logic.entity.CustomVideoMessage video = com.belvelor.android.us.im.logic.entity.CustomVideoMessage.obtain(null);
        video.setExtra("{\"length\":2,\"size\":3}");
        for (io.rong.message.MediaMessageContent media : new io.rong.message.MediaMessageContent[]{image, voice, file, video}) {
            media.setMediaUrl(android.net.Uri.parse(url));
            Inbox.send(bob, uid(), media);
        }
        settle(3000);
        List<String> kinds = new ArrayList<>();
        for (ChatRecordEntity r : records(bob)) {
            // beside the notice that Bob accepted
            if (r.getMsgType() != 11) {
                kinds.add(r.getMsgType() + r.getMsgDody());
                assertEquals(url, MsgJsonUtils.optJsonString(r.getMsgJsonDody(), MsgJsonUtils.urlPathKey));
            }
        }
        java.util.Collections.sort(kinds);
        assertEquals("[17[文件], 2[图片], 3[视频], 4[语音]]", kinds.toString());
    }

    /**
     * The app's own kinds from a friend's device: a card, a shared link, a location, a screenshot
     * notice (in the chat and in a group), and a kind of a newer version.
     */
    @Test
    public void ownKindsFromFriendAreStored() {
        home("Ann");
        String bob = People.account("13700000104", "Bob");
        People.befriend(uid(), bob);
        io.rong.message.TextMessage card = io.rong.message.TextMessage.obtain("[名片]");
        card.setExtra("{\"friend_user_name\":\"Cid\",\"friend_user_id\":\"42\",\"msgType\":5}");
        Inbox.send(bob, uid(), card);
        io.rong.message.TextMessage share = io.rong.message.TextMessage.obtain("News app");
        share.setExtra("{\"share_app_name\":\"News app\",\"share_title\":\"Rain\",\"open_share_url\":\"http://127.0.0.1/n\",\"share_type\":\"2\",\"msgType\":6}");
        Inbox.send(bob, uid(), share);
        custom(bob, "110400", "{\"title\":\"Park\",\"address\":\"1 Road\",\"latitude\":\"31.2\",\"longitude\":\"121.4\"}");
        custom(bob, "110100", "{\"targetId\":\"" + bob + "\",\"text\":\"你在聊天中进行了截/录屏\"}");
        custom(bob, "990001", "{}");
        String group = People.group(bob, "Hikers", "", uid());
        IMServer.publish(bob, Conversation.ConversationType.GROUP, group, "LDIM:PublicMsg", "{\"data\":{\"targetId\":\"" + bob + "\"},\"msgCode\":\"110100\"}", false);
        settle(3000);
        assertEquals(" " + bob + " 在聊天中进行了截/录屏", MsgJsonUtils.optJsonString(records(group).get(0).getMsgDody(), "content"));
        java.util.Map<Integer, ChatRecordEntity> byType = new java.util.TreeMap<>();
        List<ChatRecordEntity> rows = records(bob);
        // in time order: the screen-capture notice (11) comes after the notice that Bob accepted
        java.util.Collections.sort(rows, (a, b) -> Long.compare(a.getMsgTime(), b.getMsgTime()));
        for (ChatRecordEntity r : rows) {
            byType.put(r.getMsgType(), r);
        }
        assertEquals("[5, 6, 11, 16, 100]", byType.keySet().toString());
        assertEquals("Rain", MsgJsonUtils.optJsonString(byType.get(6).getMsgJsonDody(), MsgJsonUtils.shareTitleKey));
        assertEquals("Cid", MsgJsonUtils.optJsonString(byType.get(5).getMsgJsonDody(), MsgJsonUtils.friendUserNameKey));
        assertEquals("Park", MsgJsonUtils.optJsonString(byType.get(16).getMsgJsonDody(), MsgJsonUtils.titleKey));
        assertEquals("对方在聊天中进行了截/录屏", byType.get(11).getMsgDody());
        assertEquals("[此消息当前版本不支持显示，请更新后查看]", byType.get(100).getMsgDody());
    }

    /** A custom message as the app on from's device sends it: {"data":..,"msgCode":..}. */
    private static void custom(String from, String code, String data) {
        IMServer.publish(from, Conversation.ConversationType.PRIVATE, uid(), "LDIM:PublicMsg", "{\"data\":" + data + ",\"msgCode\":\"" + code + "\"}", false);
    }

    /**
     * 30101: membership bought elsewhere: the level, call minutes and expiry are kept, the user tab
     * shows the level, and the friend of the latest conversation is told the new level.
     */
    @Test
    public void vipGrantShowsLevelAndTellsFriend() throws Exception {
        MainActiivty main = home("Ann");
        String bob = People.account("13700000109", "Bob");
        People.befriend(uid(), bob);
        IMServer.publish(bob, Conversation.ConversationType.PRIVATE, uid(), "RC:TxtMsg", "hi", false);
        // the conversation is made once the friend list, synced on the unknown sender, holds Bob
        for (int i = 0; i < 20 && DatabaseManager.getInstance().getGroupChatInfoDao().findByMsgId(uid(), bob).onErrorReturnItem(new com.belvelor.android.us.room.entity.MessageEntity()).blockingGet().getSessionId() == null; i++) {
            settle(500);
        }
        tap(main.findViewById(R.id.userTabLayout));
        People.grantVip(uid(), 2, 7200, System.currentTimeMillis() + 30 * 86400000L);
        settle(3000);
        assertEquals(2, prefs().getInt("open_user_vip_level", 0));
        assertEquals(7200, com.belvelor.android.us.BassApp.getCallDurationSeconds());
        assertEquals(View.VISIBLE, main.findViewById(R.id.userLevelIcon).getVisibility());
        List<String> told = new ArrayList<>();
        for (io.rong.imlib.model.Message m : Inbox.chat(bob, uid())) {
            if (m.getContent() instanceof com.belvelor.android.us.im.logic.entity.CustomMessage) {
                String json = new String(java.util.Base64.getMimeDecoder().decode(((com.belvelor.android.us.im.logic.entity.CustomMessage) m.getContent()).getContent()));
                told.add(MsgJsonUtils.optJsonString(json, "msgCode") + ":" + new org.json.JSONObject(json).optJSONObject("data").optInt("vipLeavel"));
            }
        }
        assertTrue(told.toString(), told.contains("10900:2"));
    }

    /** 30103: the wallet opened on its web service: the device keeps the wallet open. */
    @Test
    public void walletOpenedIsKept() {
        home("Ann");
        assertEquals(0, prefs().getInt("user_login_wallet_status", -1));
        People.openWallet(uid());
        settle(2000);
        assertEquals(1, prefs().getInt("user_login_wallet_status", 0));
    }

    /** A friend's text that arrives while the home screen is closed waits in the IM cache; home's next start stores it from the IM history. */
    @Test
    public void textWhileHomeClosedIsStoredOnNextStart() {
        android.content.Intent homeIntent = signIn("Ann");
        org.robolectric.android.controller.ActivityController<MainActiivty> first = org.robolectric.Robolectric.buildActivity(MainActiivty.class, homeIntent).setup();
        settle(1500);
        String bob = People.account("13700000106", "Bob");
        People.befriend(uid(), bob);
        first.pause().stop().destroy();
        IMServer.publish(bob, Conversation.ConversationType.PRIVATE, uid(), "RC:TxtMsg", "while away", false);
        settle(2000);
        // beside the notice that Bob accepted
        assertTrue(records(bob).stream().noneMatch(r -> "while away".equals(r.getMsgDody())));
        start(MainActiivty.class, homeIntent);
        settle(3000);
        assertTrue(records(bob).stream().anyMatch(r -> "while away".equals(r.getMsgDody())));
    }

    /** 40102 and 30201: a followed account's post reaches the subscription session, and its removal marks it removed there. */
    @Test
    public void followedPostNoticeAndItsRemoval() {
        home("Ann");
        String[] bob = People.open("13700000107", "Bob");
        People.unlistedAccount(bob[0], "Bob's news");
        People.follow(uid(), bob[0]);
        prefs().putBoolean("openSubscribe", true);
        List<String> post = java.util.Collections.singletonList(api(bob[1], "v1/users/subscribe/publish/msg", "content", "new menu")
                .getAsJsonObject("data").get("msgId").getAsString());
        settle(2500);
        ChatRecordEntity notice = DatabaseManager.getInstance().getChatRecordDao().findByMsgIds(uid(), "0000000000000000001", post).blockingGet().get(0);
        assertEquals("new menu", notice.getMsgDody());
        assertEquals("Bob's news", MsgJsonUtils.optJsonString(notice.getMsgJsonDody(), MsgJsonUtils.friendUserNameKey));
        assertTrue(!prefs().getBoolean("openSubscribe", true));
        api(bob[1], "v1/users/subscribe/delete/msg", "msgId", post.get(0));
        settle(2000);
        assertEquals(7, DatabaseManager.getInstance().getChatRecordDao().findByMsgIds(uid(), "0000000000000000001", post).blockingGet().get(0).getMsgState());
    }

    /** A text that the friend's app flagged for a risk word is shown with a warning tip after it. */
    @Test
    public void flaggedTextFromFriendGetsWarningTip() {
        home("Ann");
        String bob = People.account("13700000108", "Bob");
        People.befriend(uid(), bob);
        io.rong.message.TextMessage text = io.rong.message.TextMessage.obtain("{\"msg_sensitive_words\":true,\"text\":\"send money now\"}");
        text.setExtra("{\"msgClearFrequency\":0}");
        Inbox.send(bob, uid(), text);
        settle(3000);
        List<ChatRecordEntity> rows = records(bob);
        // the notice that Bob accepted, the text and its tip
        assertEquals(3, rows.size());
        java.util.Collections.sort(rows, (a, b) -> Long.compare(a.getMsgTime(), b.getMsgTime()));
        assertEquals("send money now", rows.get(1).getMsgDody());
        assertEquals(11, rows.get(2).getMsgType());
        assertEquals(rows.get(1).getMsgId() + "-LDCY", rows.get(2).getMsgId());
    }

    /** Texts sent while this user was signed out come as one offline batch at sign-in: the message tab lists them unread. */
    @Test
    public void offlineTextsAreListedUnreadAtSignIn() throws InterruptedException {
        String me = People.account("13700000110", "Ann");
        String bob = People.account("13700000111", "Bob");
        People.befriend(me, bob);
        for (String text : new String[]{"one", "two", "three"}) {
            IMServer.publish(bob, Conversation.ConversationType.PRIVATE, me, "RC:TxtMsg", text, false);
            Thread.sleep(2); // each has its own time
        }
        com.belvelor.android.us.user.LoginActiivty login = openLogin();
        ((android.widget.EditText) login.findViewById(R.id.userPhoneNUm)).setText("13700000110");
        tap(login.findViewById(R.id.getCode));
        settle(1000);
        ((android.widget.EditText) login.findViewById(R.id.smsCodeNum)).setText(People.smsCode("13700000110"));
        tap(login.findViewById(R.id.selectedAgreement));
        tapGuarded(login.findViewById(R.id.commit));
        settle(1500);
        MainActiivty main = start(MainActiivty.class, nextStarted());
        // the conversation is made once the friend list, synced at sign-in, holds Bob
        com.belvelor.android.us.message.bean.MessageItem item = null;
        for (int t = 0; t < 20 && item == null; t++) {
            settle(500);
            for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.belvelor.android.us.message.fragment.HomeMsgFragment) {
                    for (com.belvelor.android.us.message.bean.MessageItem i : ((com.belvelor.android.us.widget.message.MessageListLayout) f.getView().findViewById(R.id.messageListLayout)).getMessageListData()) {
                        item = bob.equals(i.getSessionId()) ? i : item;
                    }
                }
            }
        }
        assertEquals("three", item.getMessageContext());
        assertEquals(3, item.getUnreadMsgNumber());
    }
}
