package cn.com.talktous.addressbook;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.addressbook.AddressBookDetailActivity;
import com.belvelor.android.us.addressbook.GroupMembersActivity;
import com.belvelor.android.us.utils.FriendSourceEnum;
import com.google.gson.JsonObject;

import org.junit.Test;

import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** J63: the members of a group the user was added to are shown, and a member who is no friend opens as found in a group chat. */
public class GroupMembersActivityTest extends BookTest {

    @Test
    public void showsMembersAndOpensOne() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bob"), carol = signUp("Carol");
        start(MainActiivty.class, signIn(alice));
        String group = group(bob, alice, carol); // the made group's notice reaches the home screen
        settle(2000);
        GroupMembersActivity members = start(GroupMembersActivity.class, new Intent().putExtra("session_id", group));
        settle(1500);
        RecyclerView grid = members.findViewById(R.id.recyclerView);
        assertNotNull(row(grid, "Bob"));
        assertNotNull(row(grid, "Alice"));
        while (nextStarted() != null) {
            // what home opened on its own
        }
        tap(row(grid, "Carol"));
        Intent detail = nextStarted();
        assertEquals(AddressBookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(carol.get("uid").getAsString(), detail.getStringExtra("uid"));
        assertEquals(FriendSourceEnum.SEASRCH_GROUP_CHAT.getValue(), detail.getIntExtra("appendSource", 0));
    }

    /** Opened before the group's members are on the phone, the screen shows them once home has stored them. */
    @Test
    public void showsMembersOnceStored() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bob"), carol = signUp("Carol");
        Intent home = signIn(alice);
        String group = group(bob, alice, carol);
        GroupMembersActivity members = start(GroupMembersActivity.class, new Intent().putExtra("session_id", group));
        settle(1000);
        start(MainActiivty.class, home);
        settle(2000);
        assertNotNull(row((RecyclerView) members.findViewById(R.id.recyclerView), "Carol"));
    }
}
