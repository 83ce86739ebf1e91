/*
 * Tests the chat settings screen for single chats (chat_type 1, sessionId the other user's uid)
 * and group chats (chat_type 2, sessionId the group id). Each test signs accounts up over the
 * gateway, signs Alice in here and usually starts home. It then opens the settings, taps a
 * control, and checks the result where it lands: gateway state, the local database, a toast or the
 * next started intent. The helpers homeWithText, single and groupInfo share that setup. Draining
 * started intents before opening the settings makes the later nextStarted return only what the tap
 * started.
 */
package cn.com.talktous.addressbook;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvelor.android.us.addressbook.MyAliasInGroupActivity;
import com.belvelor.android.us.addressbook.SearchActivity;
import com.belvelor.android.us.room.bean.MessageAndChatRecordInfo;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.user.ModifyQrCodeActivity;
import com.belvelor.android.us.user.UserHelpToFeedBackActivity;
import io.rong.imlib.IMServer;
import io.rong.imlib.model.Conversation;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.addressbook.ChatInfoActivity;
import com.belvelor.android.us.addressbook.GroupMembersActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J53: a single chat's settings pin the chat; a group chat's settings show the group and open its members. */
public class ChatInfoActivityTest extends BookTest {

    @Test
    public void singleChatStickyOnTop() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bob");
        // Bob asks and Alice accepts, so Alice holds a friend row for Bob, which myFriend reads
        // back with her token.
        befriend(bob, alice);
        start(MainActiivty.class, signIn(alice));
        ChatInfoActivity info = start(ChatInfoActivity.class, new Intent().putExtra("chat_type", 1)
                .putExtra("sessionId", bob.get("uid").getAsString()));
        settle(1000);
        tap(info.findViewById(R.id.btn_sticky_on_top));
        settle(1500);
        // The pin must have reached the gateway: Alice's friend row for Bob now reports it.
        assertTrue(myFriend(bob).get("hasTopFriends").getAsBoolean());
    }

    @Test
    public void groupChatShowsNameAndOpensMembers() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bob"), carol = signUp("Carol");
        start(MainActiivty.class, signIn(alice));
        // Bob is the owner, so Alice is a plain member.
        String group = group(bob, alice, carol); // the made group's notice reaches the home screen
        com.google.gson.JsonArray more = new com.google.gson.JsonArray();
        // Three founders plus these 17 make 20 members, one past the 19 that the settings show
        // before adding the "more" control.
        for (int i = 0; i < 17; i++) {
            more.add(signUp("M" + i).get("uid"));
        }
        // past 19 members the settings show the first of them and a control that opens them all
        api("v1/contacts/groupChat/members/append", bob.get("token").getAsString(), "groupId", group, "members", more);
        settle(2000);
        // Empties the started-intent queue so that nextStarted after the tap below sees only what
        // the tap started.
        while (nextStarted() != null) {
            // what home opened on its own
        }
        ChatInfoActivity info = start(ChatInfoActivity.class, new Intent().putExtra("chat_type", 2).putExtra("sessionId", group));
        settle(1000);
        // The group's default title joins the members' names with a separator in the order owner,
        // then the members as given.
        assertNotNull(shown(info.getWindow().getDecorView(), "Bob、Alice、Carol"));
        // Searching only inside members_head proves Carol appears in the member grid, not just in
        // the title.
        assertNotNull(shown(info.findViewById(R.id.members_head), "Carol"));
        tap(info.findViewById(R.id.id_group_view_more_members));
        Intent members = nextStarted();
        assertEquals(GroupMembersActivity.class.getName(), members.getComponent().getClassName());
        assertEquals(group, members.getStringExtra("session_id"));
    }

    /** Opened before the group's members are on the phone, the settings show them once home has stored them. */
    @Test
    public void groupMembersShownOnceStored() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bob"), carol = signUp("Carol");
        // The sign-in's home intent is kept but not started yet, so the group's members are not
        // stored on the device when the settings open.
        Intent home = signIn(alice);
        String group = group(bob, alice, carol);
        ChatInfoActivity info = start(ChatInfoActivity.class, new Intent().putExtra("chat_type", 2).putExtra("sessionId", group));
        settle(1000);
        // Starting home now stores the members; the settings already open must update without
        // being reopened.
        start(MainActiivty.class, home);
        settle(2000);
        assertNotNull(shown(info.findViewById(R.id.members_head), "Carol"));
    }

    /** A plain member may neither rename the group nor write its first notice: each says so and opens nothing. */
    @Test
    public void memberMayNotRenameOrWriteNotice() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bob");
        start(MainActiivty.class, signIn(alice));
        // Bob owns the group, so Alice lacks the owner or admin role that both controls check.
        String group = group(bob, alice);
        settle(2000);
        while (nextStarted() != null) {
            // what home opened on its own
        }
        ChatInfoActivity info = start(ChatInfoActivity.class, new Intent().putExtra("chat_type", 2).putExtra("sessionId", group));
        settle(1000);
        tap(info.findViewById(R.id.menu_group_name));
        assertEquals("只有群主和群管理员可以修改群名", ShadowToast.getTextOfLatestToast());
        tap(info.findViewById(R.id.menu_group_notice));
        assertEquals("只有群主和管理员可以编辑", ShadowToast.getTextOfLatestToast());
        // Neither refused tap may have started a screen.
        assertNull(nextStarted());
    }

    /** Alice at home with Bob's text unread; returns home. */
    private static MainActiivty homeWithText(JsonObject alice, JsonObject bob) {
        befriend(bob, alice);
        MainActiivty main = start(MainActiivty.class, signIn(alice));
        // Delivers one private text from Bob to Alice through the in-process IM server; the 2.5 s
        // settle lets it reach the database and the home badge.
        IMServer.publish(bob.get("uid").getAsString(), Conversation.ConversationType.PRIVATE, alice.get("uid").getAsString(), "RC:TxtMsg", "hello Alice", false);
        settle(2500);
        return main;
    }

    private static ChatInfoActivity single(JsonObject other) {
        ChatInfoActivity info = start(ChatInfoActivity.class, new Intent().putExtra("chat_type", 1).putExtra("sessionId", other.get("uid").getAsString()));
        settle(1000);
        return info;
    }

    /** Do-not-disturb: the gateway keeps it, the conversation is muted and its unread leaves the home badge. */
    @Test
    public void singleChatMuteLeavesBadge() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bob");
        MainActiivty main = homeWithText(alice, bob);
        TextView badge = main.findViewById(R.id.messageNumberValue);
        // One unread message shows as "1" on the home badge before muting.
        assertEquals("1", badge.getText().toString());
        tap(single(bob).findViewById(R.id.btn_mute_notifications));
        settle(2000);
        assertTrue(myFriend(bob).get("hasMuteFriends").getAsBoolean());
        // Every stored conversation row of the signed-in user must be muted; with no rows the loop
        // checks nothing.
        for (MessageAndChatRecordInfo row : DatabaseManager.getInstance().getGroupChatInfoDao().findAllMessages(uid()).blockingGet()) {
            assertTrue(row.isMute());
        }
        // Once muted, the conversation's unread no longer counts, and with it gone the badge
        // hides.
        assertEquals(View.GONE, badge.getVisibility());
    }

    /** Clear chat history, once confirmed, empties the chat's records. */
    @Test
    public void singleChatClearHistory() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bob");
        homeWithText(alice, bob);
        String me = uid(), other = bob.get("uid").getAsString();
        // Records must exist before clearing, or the empty check after the clear would prove
        // nothing.
        assertFalse(DatabaseManager.getInstance().getChatRecordDao().observeByConversation(me, other).blockingFirst().isEmpty());
        tap(single(bob).findViewById(R.id.menu_single_clear));
        // Clearing only happens after the confirm dialog's sure button is pressed.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sureView));
        settle(1500);
        assertTrue(DatabaseManager.getInstance().getChatRecordDao().observeByConversation(me, other).blockingFirst().isEmpty());
    }

    /** Alice, a plain member of Bob's group, at home; returns the group's settings. */
    private static ChatInfoActivity groupInfo(JsonObject alice, String group) {
        // Lets home finish storing the group, then drains what home opened so later nextStarted
        // calls see only taps on the settings.
        settle(2000);
        while (nextStarted() != null) {
            // what home opened on its own
        }
        ChatInfoActivity info = start(ChatInfoActivity.class, new Intent().putExtra("chat_type", 2).putExtra("sessionId", group));
        settle(1000);
        return info;
    }

    /** A group's switches: pin, do-not-disturb and save to contacts reach the gateway. */
    @Test
    public void groupSwitchesReachGateway() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bob");
        start(MainActiivty.class, signIn(alice));
        String group = group(bob, alice);
        ChatInfoActivity info = groupInfo(alice, group);
        // Each switch starts off for a new group, so one tap each turns it on; the 1 s settle
        // between taps lets each request finish before the next.
        for (int id : new int[]{R.id.btn_sticky_on_top, R.id.btn_mute_notifications, R.id.btn_save_to_address_book}) {
            tap(info.findViewById(id));
            settle(1000);
        }
        // Reads the group state back with Alice's token, so the three flags are her own settings
        // for the group.
        JsonObject state = api("v1/contacts/groupChat/info/queryBaseInfo", myToken(), "groupId", group).getAsJsonObject();
        assertTrue(state.get("hasTopGroup").getAsBoolean());
        assertTrue(state.get("hasMuteGroup").getAsBoolean());
        assertTrue(state.get("hasSaveGroup").getAsBoolean());
    }

    /** Exit group, once confirmed, leaves the group at the gateway and restarts home. */
    @Test
    public void memberExitsGroup() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bob");
        start(MainActiivty.class, signIn(alice));
        String group = group(bob, alice);
        ChatInfoActivity info = groupInfo(alice, group);
        tap(info.findViewById(R.id.menu_group_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sureView));
        settle(1500);
        // Membership is checked directly in the backend rather than through the app's view of the
        // group.
        assertFalse(backend.People.inGroup(group, alice.get("uid").getAsString()));
        Intent home = nextStarted();
        assertEquals(MainActiivty.class.getName(), home.getComponent().getClassName());
        // Leaving the group restarts home with mode "restart" instead of just closing the
        // settings.
        assertEquals("restart", home.getStringExtra("mode"));
    }

    /** Removed by the owner, Alice is offered "delete chat", which drops the group from her device and restarts home. */
    @Test
    public void removedMemberDeletesGroupChat() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bob"), carol = signUp("Carol");
        start(MainActiivty.class, signIn(alice));
        String group = group(bob, alice, carol);
        settle(2000);
        com.google.gson.JsonArray gone = new com.google.gson.JsonArray();
        gone.add(alice.get("uid").getAsString());
        // The owner removes Alice; the group is still on her device, which is what the delete
        // option acts on.
        api("v1/contacts/groupChat/members/delete", bob.get("token").getAsString(), "groupId", group, "uid", bob.get("uid").getAsString(), "membersUid", gone);
        ChatInfoActivity info = groupInfo(alice, group);
        assertEquals(View.VISIBLE, info.findViewById(R.id.delete_menu_group_clear).getVisibility());
        java.util.List<String> ids = java.util.Collections.singletonList(group);
        // Precondition: exactly one stored row for the group before delete, so the empty result
        // later proves the delete.
        assertEquals(1, DatabaseManager.getInstance().getGroupChatDao().findByGroupIds(uid(), ids).blockingGet().size());
        tap(info.findViewById(R.id.delete_menu_group_clear));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sureView));
        settle(1500);
        assertTrue(DatabaseManager.getInstance().getGroupChatDao().findByGroupIds(uid(), ids).blockingGet().isEmpty());
        assertEquals("restart", nextStarted().getStringExtra("mode"));
    }

    /** The group's rows that open screens: my nickname in the group, the QR code, record search and report. */
    @Test
    public void groupRowsOpenTheirScreens() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bob");
        start(MainActiivty.class, signIn(alice));
        String group = group(bob, alice);
        ChatInfoActivity info = groupInfo(alice, group);
        // The three arrays run in parallel: entry i pairs a row, the screen it must open and the
        // extra that must carry the group id; e.g. i = 3 taps report and expects
        // UserHelpToFeedBackActivity with the group in "defendantId".
        int[] rows = {R.id.id_on_screen_names, R.id.menu_group_qr_code, R.id.menu_search_chat_record, R.id.id_menu_report};
        Class<?>[] screens = {MyAliasInGroupActivity.class, ModifyQrCodeActivity.class, SearchActivity.class, UserHelpToFeedBackActivity.class};
        String[] keys = {"group_id", "group_id", "session_id", "defendantId"};
        for (int i = 0; i < rows.length; i++) {
            // Each tap must start exactly one screen, since nextStarted takes one intent per row
            // and a missing one fails on getComponent.
            tap(info.findViewById(rows[i]));
            Intent next = nextStarted();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(group, next.getStringExtra(keys[i]));
        }
    }
}
