package cn.com.talktous.addressbook;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import android.support.v7.widget.RecyclerView;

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
        start(AddFriendsActivity.class, null).findViewById(R.id.rl_search_input_seat).performClick();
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

    /** J55: from a group chat's record search, "by member" lists the members, and one opens what that member said in the group. */
    @Test
    public void findsOneMembersGroupMessages() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bob"), carol = signUp("Carol");
        // the phone is on silent: the host has no notification ringtone to play
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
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
        search.findViewById(R.id.condition_search_g_chat_member).performClick();
        SwitchFriendsActivity members = start(SwitchFriendsActivity.class, nextStarted());
        row(members.findViewById(R.id.addressBookLayout).findViewById(R.id.recyclerView), "Bob").performClick();
        FindChatGroupMembersActivity found = start(FindChatGroupMembersActivity.class, nextStarted());
        settle(1000);
        RecyclerView list = found.findViewById(R.id.recyclerView);
        assertNotNull(row(list, "from bob"));
        assertNull(row(list, "from carol"));
    }
}
