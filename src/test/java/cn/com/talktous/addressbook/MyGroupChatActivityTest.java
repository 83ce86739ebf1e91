/*
 * Checks that the group-chat picker, opened in mode 2, lists the signed-in user's group and that
 * tapping its row starts a chat on that group.
 */
package cn.com.talktous.addressbook;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.belvelor.android.us.addressbook.MyGroupChatActivity;
import com.belvelor.android.us.message.ChatActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;

/** J67: the group chats to pick from (mode 2) list the user's group, whose row opens its chat. */
public class MyGroupChatActivityTest extends BookTest {

    @Test
    public void listsGroupAndOpensChat() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bob"), carol = signUp("Carol");
        String group = group(bob, alice, carol);
        signIn(alice);
        MyGroupChatActivity groups = start(MyGroupChatActivity.class, new Intent().putExtra("type", 2));
        settle(1500);
        RecyclerView list = groups.findViewById(R.id.recyclerView);
        // The row is found by its shown label, the members' names in the order they were passed to
        // group.
        tap(row(list, "Bob、Alice、Carol"));
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(group, chat.getStringExtra("chatId"));
        // 2 marks a group chat; the default 0 makes a missing extra fail.
        assertEquals(2, chat.getIntExtra("chatType", 0));
    }
}
