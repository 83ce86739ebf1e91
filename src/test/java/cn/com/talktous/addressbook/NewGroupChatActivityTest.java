package cn.com.talktous.addressbook;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.addressbook.NewGroupChatActivity;
import com.belvelor.android.us.message.ChatActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;

/** J70: picking two friends, one found by search, and completing makes a group of three and opens its chat. */
public class NewGroupChatActivityTest extends BookTest {

    @Test
    public void picksTwoFriendsAndMakesGroup() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bob"), carol = signUp("Carol");
        befriend(bob, alice);
        befriend(carol, alice);
        start(MainActiivty.class, signIn(alice)); // home syncs the friends into the database
        settle(1000);
        NewGroupChatActivity pick = start(NewGroupChatActivity.class, null);
        settle(500);
        RecyclerView friends = pick.findViewById(R.id.addressBookLayout).findViewById(R.id.recyclerView);
        tap(row(friends, "Bob"));
        ((EditText) pick.findViewById(R.id.et_search_input)).setText("Car");
        settle(500);
        tap(row(pick.findViewById(R.id.recyclerView2), "Carol"));
        while (nextStarted() != null) {
            // what home opened on its own
        }
        tap(pick.findViewById(R.id.tv_complete));
        settle(3000);
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(2, chat.getIntExtra("chatType", 0));
        JsonArray members = api("v1/contacts/groupChat/members/search", myToken(), "groupId", chat.getStringExtra("chatId")).getAsJsonArray();
        assertEquals(3, members.size());
    }

    /** Entering and leaving the search box before anyone is picked brings the search icon back. */
    @Test
    public void searchFocusBeforeAnyPick() {
        NewGroupChatActivity pick = start(NewGroupChatActivity.class, null);
        EditText search = pick.findViewById(R.id.et_search_input);
        search.requestFocus();
        search.clearFocus();
        assertEquals(View.VISIBLE, pick.findViewById(R.id.iv_search_icon).getVisibility());
    }
}
