/*
 * Checks both modes of the remarks screen: with activtySource 0 it saves a friend's remark, with 1
 * it renames a group. Each test types a value, taps commit, reads it back from the server and
 * expects the screen to be finishing.
 */
package cn.com.talktous.addressbook;

import android.content.Intent;
import android.widget.EditText;

import com.belvelor.android.us.addressbook.SettingRemarksActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J74: a contact's remark and a group's name are saved and the screen closes. */
public class SettingRemarksActivityTest extends BookTest {

    @Test
    public void savesContactRemark() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bob");
        befriend(bob, alice);
        signIn(alice);
        // Source 0 takes sessionId as the friend's uid; remark starts empty so the typed text is
        // the only value.
        SettingRemarksActivity edit = start(SettingRemarksActivity.class, new Intent().putExtra("activtySource", 0)
                .putExtra("sessionId", bob.get("uid").getAsString()).putExtra("remark", "").putExtra("userName", "Bob"));
        ((EditText) edit.findViewById(R.id.setRemarksEdit)).setText("Bobby");
        tap(edit.findViewById(R.id.commit));
        settle(1500);
        // myFriend reads Bob's entry from Alice's side, where the remark is stored.
        assertEquals("Bobby", myFriend(bob).get("remark").getAsString());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void savesGroupName() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bob"), carol = signUp("Carol");
        String group = group(alice, bob, carol);
        signIn(alice);
        // Source 1 takes sessionId as the group id, with remark prefilled as the group's
        // member-name label.
        SettingRemarksActivity edit = start(SettingRemarksActivity.class, new Intent().putExtra("activtySource", 1)
                .putExtra("sessionId", group).putExtra("remark", "Alice、Bob、Carol"));
        ((EditText) edit.findViewById(R.id.setRemarksEdit)).setText("BookClub");
        tap(edit.findViewById(R.id.commit));
        settle(1500);
        // The name is checked on the server's group info, not on the screen.
        assertEquals("BookClub", api("v1/contacts/groupChat/info/queryBaseInfo", myToken(), "groupId", group)
                .getAsJsonObject().get("groupName").getAsString());
        assertTrue(edit.isFinishing());
    }
}
