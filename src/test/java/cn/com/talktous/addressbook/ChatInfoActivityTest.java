package cn.com.talktous.addressbook;

import android.content.Intent;

import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.addressbook.ChatInfoActivity;
import com.belvelor.android.us.addressbook.GroupMembersActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J53: a single chat's settings pin the chat; a group chat's settings show the group and open its members. */
public class ChatInfoActivityTest extends BookTest {

    @Test
    public void singleChatStickyOnTop() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bob");
        befriend(bob, alice);
        start(MainActiivty.class, signIn(alice));
        ChatInfoActivity info = start(ChatInfoActivity.class, new Intent().putExtra("chat_type", 1)
                .putExtra("sessionId", bob.get("uid").getAsString()));
        settle(1000);
        info.findViewById(R.id.btn_sticky_on_top).performClick();
        settle(1500);
        assertTrue(myFriend(bob).get("hasTopFriends").getAsBoolean());
    }

    @Test
    public void groupChatShowsNameAndOpensMembers() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bob"), carol = signUp("Carol");
        start(MainActiivty.class, signIn(alice));
        String group = group(bob, alice, carol); // the made group's notice reaches the home screen
        settle(2000);
        while (nextStarted() != null) {
            // what home opened on its own
        }
        ChatInfoActivity info = start(ChatInfoActivity.class, new Intent().putExtra("chat_type", 2).putExtra("sessionId", group));
        settle(1000);
        assertNotNull(shown(info.getWindow().getDecorView(), "Bob、Alice、Carol"));
        info.findViewById(R.id.id_group_view_more_members).performClick();
        Intent members = nextStarted();
        assertEquals(GroupMembersActivity.class.getName(), members.getComponent().getClassName());
        assertEquals(group, members.getStringExtra("session_id"));
    }

    /** A plain member may neither rename the group nor write its first notice: each says so and opens nothing. */
    @Test
    public void memberMayNotRenameOrWriteNotice() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bob");
        start(MainActiivty.class, signIn(alice));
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
        assertNull(nextStarted());
    }
}
