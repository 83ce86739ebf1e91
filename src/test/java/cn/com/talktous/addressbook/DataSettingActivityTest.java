/*
 * Drives a contact's settings screen through three flows: blacklisting then deleting a friend,
 * recommending the contact to another friend with a leave message, and saving a remark. Each test
 * signs up fresh users, makes them friends and signs the first in on the home screen. It then
 * opens the settings with the extras a friend's card gives. The outcome is checked against the
 * gateway, the local inbox or the intent the screen starts next.
 */
package cn.com.talktous.addressbook;

import android.content.Intent;
import android.widget.Switch;

import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.addressbook.DataSettingActivity;
import com.belvelor.android.us.addressbook.SettingRemarksActivity;
import com.belvelor.android.us.addressbook.SwitchFriendsActivity;
import com.belvelor.android.us.utils.MsgJsonUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.com.talktous.R;
import io.rong.imlib.Inbox;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J54: a contact's settings put the contact on the blacklist, and delete the friend once confirmed; J76 from there: the contact recommended to a friend. */
public class DataSettingActivityTest extends BookTest {

    @Test
    public void blacklistsThenDeletesFriend() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bob");
        befriend(bob, alice);
        start(MainActiivty.class, signIn(alice));
        DataSettingActivity settings = openSettings(bob);
        ((Switch) settings.findViewById(R.id.blacklistBindSwitch)).setChecked(true);
        // The blacklist is read from the gateway, so the switch's request is given time first.
        settle(1000);
        // Bob's uid must be the first entry on Alice's blacklist; an empty list fails at get(0)
        // rather than at the equality.
        assertEquals(bob.get("uid"), api("v1/contacts/personal/blacklist/list/" + alice.get("uid").getAsString(), myToken())
                .getAsJsonArray().get(0).getAsJsonObject().get("uid"));
        tap(settings.findViewById(R.id.friendDeleteLinear));
        // Deleting asks first, and only the dialog's confirm view carries it out.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sureView));
        settle(1500);
        assertNull(myFriend(bob));
    }

    /** J76: "推荐给朋友" sends Bob's card to the friend picked, and the leave message to that friend too. */
    @Test
    public void recommendsContactWithLeaveMessage() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bob"), carol = signUp("Carol");
        befriend(bob, alice);
        befriend(carol, alice);
        start(MainActiivty.class, signIn(alice));
        settle(1000);
        DataSettingActivity settings = openSettings(bob);
        tap(settings.findViewById(R.id.recommendItToFriends));
        // The picker is built from the intent the settings screen started, so it gets whatever
        // extras the recommendation set.
        SwitchFriendsActivity friends = start(SwitchFriendsActivity.class, nextStarted());
        settle(1000);
        // Picking Carol opens a dialog holding the leave-message field and the send view, both
        // reached through the latest dialog.
        tap(row(friends.findViewById(R.id.addressBookLayout).findViewById(R.id.recyclerView), "Carol"));
        ((android.widget.EditText) ShadowDialog.getLatestDialog().findViewById(R.id.card_leave_message)).setText("meet Bob");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.send));
        settle(1500);
        List<Message> inbox = Inbox.chat(carol.get("uid").getAsString(), alice.get("uid").getAsString()); // newest first
        assertEquals("meet Bob", ((TextMessage) inbox.get(0).getContent()).getContent());
        // Index 1 is the card sent before the leave text, and its extra names Bob's uid under the
        // friend key.
        assertEquals(bob.get("uid").getAsString(), MsgJsonUtils.optJsonString(((TextMessage) inbox.get(1).getContent()).getExtra(), MsgJsonUtils.friendUserIdKey));
    }

    /** A remark saved from the settings is the one the remark screen is opened with the next time. */
    @Test
    public void savedRemarkOpensNextTime() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bob");
        befriend(bob, alice);
        start(MainActiivty.class, signIn(alice));
        DataSettingActivity settings = openSettings(bob);
        tap(settings.findViewById(R.id.toSetRemarkBack));
        // The remark screen is started for a result, and the request is kept so its answer can be
        // delivered below.
        ShadowActivity.IntentForResult first = shadowOf(settings).getNextStartedActivityForResult();
        SettingRemarksActivity edit = start(SettingRemarksActivity.class, first.intent);
        ((android.widget.EditText) edit.findViewById(R.id.setRemarksEdit)).setText("Bobby");
        tap(edit.findViewById(R.id.commit));
        settle(1500);
        // Activities started here do not pass results to each other, so the edit screen's result
        // code and intent are handed to the settings screen as the answer to that first request.
        shadowOf(settings).receiveResult(first.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        tap(settings.findViewById(R.id.toSetRemarkBack));
        // The remark screen's second opening carries "Bobby", so the saved remark reached the
        // settings screen.
        assertEquals("Bobby", shadowOf(settings).getNextStartedActivityForResult().intent.getStringExtra("remark"));
    }

    /** The settings of friend Bob, as his card opens them. */
    private static DataSettingActivity openSettings(JsonObject bob) {
        // Chat type 1 with Bob's uid as session, an empty remark, friend true and hasBlack false:
        // Bob starts as a friend who is not blacklisted.
        return start(DataSettingActivity.class, new Intent().putExtra("chat_type", 1)
                .putExtra("sessionId", bob.get("uid").getAsString()).putExtra("userName", "Bob").putExtra("remark", "")
                .putExtra("friend", true).putExtra("hasBlack", false));
    }
}
