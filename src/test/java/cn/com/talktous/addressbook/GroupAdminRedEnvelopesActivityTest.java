/*
 * Saves the group's red packet option from its admin screen, then reads the stored value back from
 * the gateway.
 */
package cn.com.talktous.addressbook;

import android.content.Intent;
import android.widget.RadioButton;

import com.belvelor.android.us.addressbook.GroupAdminRedEnvelopesActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;

/** J62: the owner picks the group's red packet setting, saved once confirmed. */
public class GroupAdminRedEnvelopesActivityTest extends BookTest {

    @Test
    public void ownerSetsRedPacketOption() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bob"), carol = signUp("Carol");
        String group = group(alice, bob, carol);
        signIn(alice);
        GroupAdminRedEnvelopesActivity admin = start(GroupAdminRedEnvelopesActivity.class, new Intent()
                .putExtra("group_id", group).putExtra("rece_redpacket", 0));
        ((RadioButton) admin.findViewById(R.id.radio_bttton3)).setChecked(true);
        // The third radio button's choice waits on the confirm dialog, and tapping its confirm
        // view sends it.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sureView));
        settle(1500);
        // Starting from 0, the third button is stored as receRedpacket 2 in the group's manager
        // settings; the settle above comes first because this value is read back from the gateway.
        assertEquals(2, api("v1/contacts/groupChat/info/query", myToken(), "groupId", group)
                .getAsJsonObject().getAsJsonObject("mgrSettings").get("receRedpacket").getAsInt());
    }
}
