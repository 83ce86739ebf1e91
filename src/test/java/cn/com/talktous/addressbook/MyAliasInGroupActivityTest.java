/*
 * Checks that an alias typed on the group-alias screen reaches the server, read back through
 * another member's view of the group. Three accounts are made and grouped, Alice signs in and
 * opens the screen for that group with empty remark and avatar extras, types the alias and sends
 * it. Bob's member search is then scanned for Alice's row.
 */
package cn.com.talktous.addressbook;

import android.content.Intent;
import android.widget.EditText;

import com.belvelor.android.us.addressbook.MyAliasInGroupActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;

/** J66: my alias in a group is saved for the other members to see. */
public class MyAliasInGroupActivityTest extends BookTest {

    @Test
    public void savesAlias() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bob"), carol = signUp("Carol");
        String group = group(bob, alice, carol);
        signIn(alice);
        MyAliasInGroupActivity alias = start(MyAliasInGroupActivity.class, new Intent().putExtra("group_id", group)
                .putExtra("remark", "").putExtra("avatar", ""));
        ((EditText) alias.findViewById(R.id.setRemarksEdit)).setText("Ally");
        tap(alias.findViewById(R.id.btn_send));
        settle(1500);
        // Stays null if no member row carries Alice's uid, so a missing row fails the assertion
        // below rather than throwing.
        String seen = null;
        for (JsonElement m : api("v1/contacts/groupChat/members/search", bob.get("token").getAsString(), "groupId", group).getAsJsonArray()) {
            // Compares the JSON uid elements directly, so Alice's row is picked out of all three
            // members.
            if (alice.get("uid").equals(m.getAsJsonObject().get("uid"))) {
                seen = m.getAsJsonObject().get("remark").getAsString();
            }
        }
        assertEquals("Ally", seen);
    }
}
