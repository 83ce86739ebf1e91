/*
 * Builds a group from Alice's friends Bob and Carol through the group picker. The owner then goes
 * from the group's chat settings to the admin menu and on to its add-friend option. Each started
 * intent's target class and extras are checked along the way.
 */
package cn.com.talktous.addressbook;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.addressbook.ChatInfoActivity;
import com.belvelor.android.us.addressbook.GroupAdminActivity;
import com.belvelor.android.us.addressbook.GroupAdminAddFriendsActivity;
import com.belvelor.android.us.addressbook.NewGroupChatActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;

/** J56: the owner of a group just made reaches its admin menu from the chat settings, and from there the add-friend option. */
public class GroupAdminActivityTest extends BookTest {

    @Test
    public void ownerOpensAdminMenuAndAddFriendOption() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bob"), carol = signUp("Carol");
        befriend(bob, alice);
        befriend(carol, alice);
        start(MainActiivty.class, signIn(alice));
        settle(1000);
        NewGroupChatActivity pick = start(NewGroupChatActivity.class, null);
        settle(500);
        RecyclerView friends = pick.findViewById(R.id.addressBookLayout).findViewById(R.id.recyclerView);
        tap(row(friends, "Bob"));
        tap(row(friends, "Carol"));
        // Drains the intents home started by itself, so the next one read is the chat opened for
        // the new group.
        while (nextStarted() != null) {
            // what home opened on its own
        }
        tap(pick.findViewById(R.id.tv_complete));
        settle(3000);
        // The new group's id comes from the chatId extra of that chat intent.
        String group = nextStarted().getStringExtra("chatId");

        // Group chat settings are opened with chat type 2 and the group as session.
        ChatInfoActivity info = start(ChatInfoActivity.class, new Intent().putExtra("chat_type", 2).putExtra("sessionId", group));
        settle(1000);
        tap(info.findViewById(R.id.menu_group_admin));
        Intent adminIntent = nextStarted();
        assertEquals(GroupAdminActivity.class.getName(), adminIntent.getComponent().getClassName());
        GroupAdminActivity admin = start(GroupAdminActivity.class, adminIntent);
        tap(admin.findViewById(R.id.group_admin_add_friends));
        Intent option = nextStarted();
        assertEquals(GroupAdminAddFriendsActivity.class.getName(), option.getComponent().getClassName());
        assertEquals(group, option.getStringExtra("group_id"));
        // A new group hands 0 as its add_friend setting; -1 would mean the extra is missing.
        assertEquals(0, option.getIntExtra("add_friend", -1));
    }
}
