/*
 * Exercises the home screen's address-book tab. The tests cover a friend's row opening the
 * profile, an official account opening its page and chat, a friend request badging the tab and the
 * new-friends row, and the fixed groups and subscriptions rows. Each test opens home for a freshly
 * signed-up user, switches to the tab and waits. It then taps a row and reads the intent the tap
 * starts. Two tests also start the screen that intent names and check what it shows.
 */
package cn.com.talktous.addressbook;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.addressbook.AddressBookDetailActivity;
import com.belvelor.android.us.addressbook.OfficialNumberInfoActivity;
import com.belvelor.android.us.message.ChatActivity;
import com.belvelor.android.us.addressbook.MyGroupChatActivity;
import com.belvelor.android.us.addressbook.MySubscriptionActivity;
import com.belvelor.android.us.addressbook.NewFriendsActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** J64: the address-book tab lists a friend (synced into the database), whose row opens the profile. */
public class HomeBooksFragmentTest extends BookTest {

    @Test
    public void listsFriendAndOpensProfile() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bob");
        befriend(bob, alice);
        MainActiivty main = start(MainActiivty.class, signIn(alice));
        tap(main.findViewById(R.id.imBookTabLayout));
        settle(2000);
        RecyclerView rows = main.findViewById(R.id.addressBookLayout).findViewById(R.id.recyclerView);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1); // the friends follow the three fixed rows
        settle(200);
        // The search runs over the visible window, so the scroll above must have laid Bob's row
        // out; the tap then goes to the match's parent, the view around the label.
        View row = shown(main.getWindow().getDecorView(), "Bob");
        assertNotNull(row);
        tap((View) row.getParent());
        Intent detail = nextStarted();
        assertEquals(AddressBookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(bob.get("uid").getAsString(), detail.getStringExtra("uid"));
    }

    /** J71: the official account among the friends opens its profile page, from which its chat opens. */
    @Test
    public void opensOfficialAccountAndItsChat() {
        JsonObject alice = signUp("Alice");
        // The remainder lies from 0 to 89999998, so the added 10000000 gives an eight-digit tail;
        // for example, a remainder of 5 gives 13910000005.
        String official = backend.People.official("139" + (10000000 + System.nanoTime() % 89999999), "US Team", "news of the service");
        // The account is made Alice's friend on the backend before she signs in, so the tab lists
        // it.
        backend.People.befriend(official, alice.get("uid").getAsString());
        MainActiivty main = start(MainActiivty.class, signIn(alice));
        tap(main.findViewById(R.id.imBookTabLayout));
        settle(2000);
        tap(row(main.findViewById(R.id.addressBookLayout).findViewById(R.id.recyclerView), "US Team"));
        Intent intent = nextStarted();
        // The account's page is opened with its uid as the extra.
        assertEquals(official, intent.getStringExtra("uid"));
        OfficialNumberInfoActivity page = start(OfficialNumberInfoActivity.class, intent);
        settle(500);
        assertEquals("US Team", ((TextView) page.findViewById(R.id.friendName)).getText().toString());
        assertEquals("news of the service", ((TextView) page.findViewById(R.id.tv_function_value)).getText().toString());
        tap(page.findViewById(R.id.sendMessageLinear));
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Sending from the page opens the chat with the account's uid as chatId and its name as
        // the title.
        assertEquals(official, chat.getStringExtra("chatId"));
        assertEquals("US Team", chat.getStringExtra("chatTitle"));
    }

    /** A request from Bob badges the book tab and the new-friends row; opening new friends clears the badge. */
    @Test
    public void newFriendRequestBadgesAndOpensNewFriends() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bob");
        MainActiivty main = start(MainActiivty.class, signIn(alice));
        // Bob sends the request with his own token, source 1 and a greeting, before Alice opens
        // the tab.
        api("v1/contacts/personal/newFriends/append", bob.get("token").getAsString(), "friendsUid", alice.get("uid").getAsString(),
                "appendSource", 1, "friendsRemark", "hi");
        settle(2000);
        tap(main.findViewById(R.id.imBookTabLayout));
        settle(1500);
        TextView tabBadge = main.findViewById(R.id.bookNumberValue);
        assertEquals(View.VISIBLE, tabBadge.getVisibility());
        // One pending request shows as "1" on the tab badge.
        assertEquals("1", tabBadge.getText().toString());
        RecyclerView rows = main.findViewById(R.id.addressBookLayout).findViewById(R.id.recyclerView);
        View row = row(rows, "新的朋友");
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_new_friends_request_tip)).getText().toString());
        tap(row);
        Intent next = nextStarted();
        assertEquals(NewFriendsActivity.class.getName(), next.getComponent().getClassName());
        start(NewFriendsActivity.class, next);
        // The badge belongs to the home screen, so just starting the new-friends screen hides it
        // there without going back to home.
        assertEquals(View.GONE, tabBadge.getVisibility());
    }

    /** The groups row opens the saved groups (mode 1) and the subscriptions row the followed accounts. */
    @Test
    public void groupsAndSubscriptionsRowsOpenTheirLists() {
        // A user with no friends still has the fixed rows to tap.
        MainActiivty main = start(MainActiivty.class, signIn(signUp("Alice")));
        tap(main.findViewById(R.id.imBookTabLayout));
        settle(1500);
        RecyclerView rows = main.findViewById(R.id.addressBookLayout).findViewById(R.id.recyclerView);
        tap(row(rows, "已保存的群聊"));
        Intent groups = nextStarted();
        assertEquals(MyGroupChatActivity.class.getName(), groups.getComponent().getClassName());
        // The groups list is opened in mode 1; 0 here would mean the extra was missing.
        assertEquals(1, groups.getIntExtra("type", 0));
        tap(row(rows, "我关注的订阅号"));
        assertEquals(MySubscriptionActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
