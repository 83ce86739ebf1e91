/*
 * Saves the group's bar on members adding each other from its admin screen, then reads the stored
 * setting back from the gateway.
 */
package cn.com.talktous.addressbook;

import android.content.Intent;
import android.widget.RadioButton;

import com.belvelor.android.us.addressbook.GroupAdminAddFriendsActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;

/** J57: the owner bars all members from adding each other once the choice is confirmed. */
public class GroupAdminAddFriendsActivityTest extends BookTest {

    @Test
    public void ownerSetsNobodyMayAdd() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bob"), carol = signUp("Carol");
        String group = group(alice, bob, carol);
        signIn(alice);
        GroupAdminAddFriendsActivity admin = start(GroupAdminAddFriendsActivity.class, new Intent()
                .putExtra("group_id", group).putExtra("add_friend", 0));
        ((RadioButton) admin.findViewById(R.id.radio_bttton2)).setChecked(true);
        // Checking the second radio button opens a confirm dialog, and the choice is sent only
        // once its confirm view is tapped.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sureView));
        settle(1500);
        // Starting from option 0, the second button is stored as addFriend 1 in the group's
        // manager settings.
        assertEquals(1, api("v1/contacts/groupChat/info/query", myToken(), "groupId", group)
                .getAsJsonObject().getAsJsonObject("mgrSettings").get("addFriend").getAsInt());
    }
}
