package cn.com.talktous.addressbook;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvelor.android.us.message.ChatActivity;

import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.addressbook.AddFriendsActivity;
import com.belvelor.android.us.addressbook.AddressBookDetailActivity;
import com.belvelor.android.us.addressbook.FindChatGroupMembersActivity;
import com.belvelor.android.us.addressbook.SearchActivity;
import com.belvelor.android.us.addressbook.SwitchFriendsActivity;
import com.belvelor.android.us.utils.FriendSourceEnum;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.com.talktous.R;
import io.rong.imlib.IMServer;
import io.rong.imlib.model.Conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** J50 and J72 (J55 below): add friends opens the friend search, which finds a user by US code and opens that profile. */
public class SearchActivityTest extends BookTest {

    @Test
    public void addFriendsOpensFriendSearch() {
        signIn(signUp("Alice"));
        tap(start(AddFriendsActivity.class, null).findViewById(R.id.rl_search_input_seat));
        Intent search = nextStarted();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(2, search.getIntExtra("search_type", 0));
    }

    @Test
    public void findsUserByCodeAndOpensProfile() {
        JsonObject bob = signUp("Bob");
        signIn(signUp("Alice"));
        SearchActivity search = start(SearchActivity.class, new Intent().putExtra("search_type", 2));
        EditText input = search.findViewById(R.id.et_search_input);
        input.setText(bob.get("accountCode").getAsString());
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(1500);
        Intent detail = nextStarted();
        assertEquals(AddressBookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(bob.get("uid").getAsString(), detail.getStringExtra("uid"));
        assertEquals(FriendSourceEnum.SEASRCH_ID.getValue(), detail.getIntExtra("appendSource", 0));
    }

    /** J55: from a group chat's record search, "by member" lists the members, and one, picked from the list or found by search, opens what that member said in the group. */
    @Test
    public void findsOneMembersGroupMessages() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bob"), carol = signUp("Carol");
        start(MainActiivty.class, signIn(alice));
        String group = group(bob, alice, carol);
        settle(2000);
        IMServer.publish(bob.get("uid").getAsString(), Conversation.ConversationType.GROUP, group, "RC:TxtMsg", "from bob", false);
        IMServer.publish(carol.get("uid").getAsString(), Conversation.ConversationType.GROUP, group, "RC:TxtMsg", "from carol", false);
        settle(2000);
        while (nextStarted() != null) {
            // what home opened on its own
        }
        SearchActivity search = start(SearchActivity.class, new Intent().putExtra("search_type", 3).putExtra("chat_type", 2).putExtra("session_id", group));
        tap(search.findViewById(R.id.condition_search_g_chat_member));
        SwitchFriendsActivity members = start(SwitchFriendsActivity.class, nextStarted());
        tap(row(members.findViewById(R.id.addressBookLayout).findViewById(R.id.recyclerView), "Bob"));
        FindChatGroupMembersActivity found = start(FindChatGroupMembersActivity.class, nextStarted());
        settle(1000);
        RecyclerView list = found.findViewById(R.id.recyclerView);
        assertNotNull(row(list, "from bob"));
        assertNull(row(list, "from carol"));
        // a member found by the picker's search opens the same way
        ((EditText) members.findViewById(R.id.et_search_input)).setText("Car");
        settle(500);
        tap(row(members.findViewById(R.id.recyclerView2), "Carol"));
        found = start(FindChatGroupMembersActivity.class, nextStarted());
        settle(1000);
        assertNotNull(row(found.findViewById(R.id.recyclerView), "from carol"));
    }

    /**
     * J72 from the message tab: a typed word finds a contact, a group and a chat record; the
     * contact and the group open their chats, the record its chat's matches and then the message.
     */
    @Test
    public void globalSearchOpensContactGroupAndRecord() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bobby"), carol = signUp("Carol");
        befriend(bob, alice);
        befriend(carol, alice);
        MainActiivty main = start(MainActiivty.class, signIn(alice));
        String group = group(bob, alice, carol);
        settle(2000);
        IMServer.publish(carol.get("uid").getAsString(), Conversation.ConversationType.PRIVATE, alice.get("uid").getAsString(), "RC:TxtMsg", "ask Bobby later", false);
        settle(2000);
        while (nextStarted() != null) {
            // what home opened on its own
        }
        tap(((View) main.findViewById(R.id.messageListLayout).getParent()).findViewById(R.id.iv_search));
        Intent intent = nextStarted();
        assertEquals(1, intent.getIntExtra("search_type", 0));
        SearchActivity search = start(SearchActivity.class, intent);
        ((EditText) search.findViewById(R.id.et_search_input)).setText("Bobby");
        settle(1500);
        RecyclerView results = search.findViewById(R.id.recyclerView1);
        tapRow(results, "联系人");
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1, chat.getIntExtra("chatType", 0));
        assertEquals(bob.get("uid").getAsString(), chat.getStringExtra("chatId"));
        tapRow(results, "群聊");
        chat = nextStarted();
        assertEquals(2, chat.getIntExtra("chatType", 0));
        assertEquals(group, chat.getStringExtra("chatId"));
        tapRow(results, "聊天记录");
        settle(1000);
        RecyclerView records = search.findViewById(R.id.recyclerView3);
        tapRow(records, "ask Bobby later");
        chat = nextStarted();
        assertEquals(carol.get("uid").getAsString(), chat.getStringExtra("chatId"));
        assertNotNull(chat.getStringExtra("msgId"));
        tapRow(records, "1条相关记录"); // the header opens the chat itself
        chat = nextStarted();
        assertEquals(carol.get("uid").getAsString(), chat.getStringExtra("chatId"));
        assertNull(chat.getStringExtra("msgId"));
    }

    /** More than three contacts found: "more contacts" lists them all, and the fourth opens its chat. */
    @Test
    public void moreContactsListsAllFound() {
        JsonObject alice = signUp("Alice");
        JsonObject last = null;
        for (int i = 1; i <= 4; i++) {
            befriend(last = signUp("Kiwi" + i), alice);
        }
        start(MainActiivty.class, signIn(alice)); // home syncs the friends into the database
        SearchActivity search = start(SearchActivity.class, new Intent().putExtra("search_type", 1));
        settle(1000);
        ((EditText) search.findViewById(R.id.et_search_input)).setText("Kiwi");
        settle(1500);
        RecyclerView results = search.findViewById(R.id.recyclerView1);
        assertNull(row(results, "Kiwi4"));
        tap(row(results, "更多联系人").findViewById(R.id.cl_more_layout));
        settle(1000);
        RecyclerView all = search.findViewById(R.id.recyclerView2);
        assertEquals(4, all.getAdapter().getItemCount());
        tapRow(all, "Kiwi4");
        Intent chat = nextStarted();
        assertEquals(last.get("uid").getAsString(), chat.getStringExtra("chatId"));
    }

    /** Taps the row that shows the text (its content part where the row has one). */
    private static void tapRow(RecyclerView list, String text) {
        View row = row(list, text);
        tap(row.hasOnClickListeners() ? row : row.findViewById(R.id.cl_content_layout));
        settle(300);
    }
}
