package cn.com.talktous.receiver;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.addressbook.ChatInfoActivity;
import com.belvelor.android.us.addressbook.SwitchFriendsActivity;
import com.belvelor.android.us.message.ChatActivity;
import com.belvelor.android.us.message.adapter.ChatRecordAdapter;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.GroupChatEntity;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.People;
import cn.com.talktous.R;
import cn.com.talktous.addressbook.BookTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * J111: what members and the platform do to a group reaches this user as the gateway's group
 * notices (LDIM:PublicMsg, msgCode 204xx) through the IM; each handler writes its line into the
 * group chat and has the group and its members fetched again.
 */
public class GroupEventsTest extends BookTest {

    private JsonObject alice, bob, carol;
    private String me, group;

    /** Alice signs in here; Bob, on his own device, makes a group with her and Carol. */
    private void bobsGroup() throws Exception {
        alice = signUp("Alice");
        bob = signUp("Bob");
        carol = signUp("Carol");
        start(MainActiivty.class, signIn(alice));
        me = alice.get("uid").getAsString();
        group = group(bob, alice, carol);
        // the line of the group's making, and the group it had fetched (a fetch asked while one runs is dropped)
        until(() -> notices().size() == 1 && members() == 3);
    }

    /** Another member's call to the gateway, from their own device. */
    private void by(JsonObject who, String path, Object... keyValues) {
        Object[] all = new Object[keyValues.length + 2];
        all[0] = "groupId";
        all[1] = group;
        System.arraycopy(keyValues, 0, all, 2, keyValues.length);
        api(path, who.get("token").getAsString(), all);
        settle(2500);
    }

    /** The lines of the group chat's page as the chat loads it, the notices' text taken out of their JSON. */
    private List<String> notices() throws Exception {
        List<String> out = new ArrayList<>();
        for (ChatRecordEntity r : DatabaseManager.getInstance().getChatRecordDao().findBeforePage(me, group, 50, Long.MAX_VALUE).blockingGet()) {
            out.add(r.getMsgDody().startsWith("{") ? new JSONObject(r.getMsgDody()).getString("content") : r.getMsgDody());
        }
        return out;
    }

    /** Whether the chat gets the line, waiting for it as long as the app's retries can take. */
    private boolean told(String line) throws Exception {
        until(() -> notices().contains(line));
        return notices().contains(line);
    }

    /** Asserts what the app's store comes to hold once the refresh the notice asked for has run. */
    private static void comesTo(Object expected, java.util.concurrent.Callable<Object> actual) throws Exception {
        until(() -> expected.equals(actual.call()));
        assertEquals(expected, actual.call());
    }

    /** Runs the looper until the condition holds, for up to ten seconds of wall-clock time. */
    private static void until(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 40 && !done.call(); i++) {
            settle(250);
        }
    }

    /** The title of the group's row in the conversation list, empty while it has none. */
    private String conversationTitle() {
        return DatabaseManager.getInstance().getGroupChatInfoDao().findByMsgId(me, group)
                .map(m -> String.valueOf(m.getChatTitle())).onErrorReturnItem("").blockingGet();
    }

    /** How many members the group has in this device's store. */
    private int members() {
        return DatabaseManager.getInstance().getMessageListDao().findMembers(me, group).blockingGet().size();
    }

    private GroupChatEntity room() {
        return DatabaseManager.getInstance().getGroupChatDao().findByUidAndGroup(me, group).blockingGet();
    }

    private ChatActivity openChat() {
        return start(ChatActivity.class, new Intent().putExtra("chatType", 2).putExtra("chatId", group)
                .putExtra("chatTitle", "Group").putExtra("chatPhoto", ""));
    }

    /** 20401: the new group's line names the inviter and the others; the group shows in the conversation list. */
    @Test
    public void invitedToGroup() throws Exception {
        bobsGroup();
        assertTrue(told(" Bob 邀请你和 Carol 加入了群聊"));
        comesTo("Bob、Alice、Carol", () -> conversationTitle());
        comesTo(3, () -> members());
    }

    /** A notice that came while home was closed waits in the IM's cache; home's next start fetches it as history and handles it. */
    @Test
    public void cachedNoticeHandledOnNextStart() throws Exception {
        alice = signUp("Alice");
        bob = signUp("Bob");
        ActivityController<MainActiivty> home = Robolectric.buildActivity(MainActiivty.class, signIn(alice)).setup();
        me = alice.get("uid").getAsString();
        group = group(bob, alice, signUp("Carol"));
        settle(2000);
        home.pause().stop().destroy();
        by(bob, "v1/contacts/groupChat/info/update", "groupName", "Club");
        assertFalse(notices().contains(" Bob 修改群名为Club"));
        start(MainActiivty.class, new Intent().putExtra("mode", "start"));
        assertTrue(told(" Bob 修改群名为Club"));
    }

    /** 20405: a member renames the group; the line, the stored group and the conversation list carry the new name. */
    @Test
    public void memberRenamesGroup() throws Exception {
        bobsGroup();
        by(carol, "v1/contacts/groupChat/info/update", "groupName", "Club");
        assertTrue(told(" Carol 修改群名为Club"));
        comesTo("Club", () -> room().getGroupName());
        comesTo("Club", () -> conversationTitle());
    }

    /** 20406: the owner's notice is announced with a link to it, and the stored group holds it. */
    @Test
    public void ownerPostsNotice() throws Exception {
        bobsGroup();
        by(bob, "v1/contacts/groupChat/info/update", "groupNotice", "Meet at nine");
        assertTrue(told("[Bob] Bob 发布了群公告，点此 查看 "));
        comesTo("Meet at nine", () -> room().getGroupNotice());
    }

    /** 20408: another made admin leaves no line here; this user made admin is told so. */
    @Test
    public void ownerMakesAdmins() throws Exception {
        bobsGroup();
        by(bob, "v1/contacts/groupChat/group/manager", "action", 1, "memberIds", new String[]{carol.get("uid").getAsString()});
        by(bob, "v1/contacts/groupChat/group/manager", "action", 1, "memberIds", new String[]{me});
        assertTrue(told("你已被群主 Bob 设置为群管理员 查看详情 "));
        assertEquals(2, notices().size());
    }

    /** 20407: the owner hands the group to this user, who is then its owner here too. */
    @Test
    public void ownerHandsGroupOver() throws Exception {
        bobsGroup();
        by(bob, "v1/contacts/groupChat/owner/change", "uid", me);
        assertTrue(told(" Bob 将群主权限转让给你，你已成为本群群主"));
        comesTo(me, () -> room().getUid());
    }

    /** 20411: the owner mutes everyone while this user has the chat open; its input is closed. */
    @Test
    public void ownerMutesAll() throws Exception {
        bobsGroup();
        ChatActivity chat = openChat();
        settle(1000);
        by(bob, "v1/contacts/group/manager/setting/update", "forbiddenWords", 1);
        assertTrue(told("[Bob] Bob 已将该群设置为全员禁言"));
        EditText input = chat.findViewById(R.id.chat_bottom_edittext);
        until(() -> !input.isFocusable());
        assertEquals("禁言中", input.getHint().toString());
    }

    /** 20413: the owner lets only himself take red packets; the stored group keeps the setting. */
    @Test
    public void ownerLimitsRedPackets() throws Exception {
        bobsGroup();
        by(bob, "v1/contacts/group/manager/setting/update", "receRedpacket", 1);
        assertTrue(told("[Bob] Bob 已将该群红包设置为仅群主可抢"));
        comesTo(1, () -> room().getReceRedpacket());
    }

    /** 10401: a transfer between two other members shows here as one this user need not take. */
    @Test
    public void transferBetweenOthers() throws Exception {
        bobsGroup();
        People.payIn(bob.get("uid").getAsString(), "10");
        by(bob, "v1/contacts/transfer/toGroup/sendTransfer", "recvUid", carol.get("uid").getAsString(),
                "transferAmount", "2", "payPassword", "123456");
        assertTrue(told("【US转账】你无需接收"));
    }

    /** 20412: the owner forbids adding each other; the stored group keeps the setting. */
    @Test
    public void ownerForbidsAddingFriends() throws Exception {
        bobsGroup();
        by(bob, "v1/contacts/group/manager/setting/update", "addFriend", 1);
        assertTrue(told("[Bob] Bob 已将该群设置为所有人不可互加好友"));
        comesTo(1, () -> room().getAddFriend());
    }

    /** 20409: one who scanned the owner's group QR code joins in the owner's name. */
    @Test
    public void joinsByQrCode() throws Exception {
        bobsGroup();
        JsonObject dan = signUp("Dan");
        by(dan, "v1/contacts/groupChat/members/append", "inviterUid", bob.get("uid").getAsString(),
                "members", new String[]{dan.get("uid").getAsString()});
        assertTrue(told(" Dan 通过扫描 Bob 分享的二维码加入群聊"));
        comesTo(4, () -> members());
    }

    /** 20402: one who leaves is told to the owner alone: not to this member, then to this user as the new owner. */
    @Test
    public void leaverToldToOwnerOnly() throws Exception {
        bobsGroup();
        by(carol, "v1/contacts/groupChat/members/delete", "membersUid", new String[]{carol.get("uid").getAsString()});
        by(bob, "v1/contacts/groupChat/owner/change", "uid", me);
        by(bob, "v1/contacts/groupChat/members/delete", "membersUid", new String[]{bob.get("uid").getAsString()});
        assertTrue(told(" Bob 已退出群聊"));
        assertEquals(3, notices().size()); // the making, the handing over, Bob's leaving
    }

    /** 20403: the owner removes this user, whose chat then takes no more messages. */
    @Test
    public void ownerRemovesMe() throws Exception {
        bobsGroup();
        by(bob, "v1/contacts/groupChat/members/delete", "membersUid", new String[]{me});
        assertTrue(told("你被 Bob 移出群聊"));
        until(() -> members() == 2);
        ChatActivity chat = openChat();
        settle(1000);
        ((EditText) chat.findViewById(R.id.chat_bottom_edittext)).setText("still here?");
        tap(chat.findViewById(R.id.chat_bottom_send));
        RecyclerView list = chat.findViewById(R.id.chat_recycle_view);
        java.util.concurrent.Callable<Boolean> refused = () -> ((ChatRecordAdapter) list.getAdapter()).getDataSource().stream().anyMatch(r -> "你已被移除群聊，暂不能发送消息".equals(r.getMsgDody()));
        until(refused);
        assertTrue(refused.call());
        assertFalse(io.rong.imlib.Inbox.group(bob.get("uid").getAsString(), group).stream().anyMatch(m -> !"LDIM:PublicMsg".equals(m.getObjectName())));
    }

    /** 20404: the platform disbands the group; the chat says so and the stored group is marked. */
    @Test
    public void platformDisbandsGroup() throws Exception {
        bobsGroup();
        People.disband(group);
        settle(2500);
        assertTrue(told("该群因违反平台规定，已被解散"));
        comesTo(1, () -> room().getStatus());
        ChatActivity chat = openChat();
        settle(1000);
        tap(chat.findViewById(R.id.more_right_menu));
        assertEquals("该群已被解散", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    /** 20410: a banned friend this user invites from the chat settings can't join, and only the inviter is told. */
    @Test
    public void bannedInviteeRefused() throws Exception {
        JsonObject dan = signUp("Dan");
        befriend(dan, alice = signUp("Alice"));
        bob = signUp("Bob");
        start(MainActiivty.class, signIn(alice));
        me = alice.get("uid").getAsString();
        group = group(bob, alice, signUp("Carol"));
        settle(2000);
        People.ban(dan.get("uid").getAsString());
        until(() -> members() == 3);
        ChatInfoActivity info = start(ChatInfoActivity.class, new Intent().putExtra("chat_type", 2).putExtra("sessionId", group));
        settle(1000);
        RecyclerView tiles = info.findViewById(R.id.members_head);
        tap(tiles.getChildAt(tiles.getChildCount() - 1)); // the add tile after the members
        SwitchFriendsActivity invite = start(SwitchFriendsActivity.class, nextStarted());
        settle(1000);
        tap(row(invite.findViewById(R.id.addressBookLayout).findViewById(R.id.recyclerView), "Dan"));
        tap(invite.findViewById(R.id.tv_complete));
        assertTrue(told(" Dan 因违反US使用规范，无法加入群聊"));
        comesTo(3, () -> members());
    }
}
