package cn.com.talktous.addressbook;

import android.content.Intent;
import android.widget.Switch;

import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.addressbook.DataSettingActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** J54: a contact's settings put the contact on the blacklist, and delete the friend once confirmed. */
public class DataSettingActivityTest extends BookTest {

    @Test
    public void blacklistsThenDeletesFriend() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bob");
        befriend(bob, alice);
        start(MainActiivty.class, signIn(alice));
        DataSettingActivity settings = start(DataSettingActivity.class, new Intent().putExtra("chat_type", 1)
                .putExtra("sessionId", bob.get("uid").getAsString()).putExtra("userName", "Bob").putExtra("remark", "")
                .putExtra("friend", true).putExtra("hasBlack", false));
        ((Switch) settings.findViewById(R.id.blacklistBindSwitch)).setChecked(true);
        settle(1000);
        assertEquals(bob.get("uid"), api("v1/contacts/personal/blacklist/list/" + alice.get("uid").getAsString(), myToken())
                .getAsJsonArray().get(0).getAsJsonObject().get("uid"));
        settings.findViewById(R.id.friendDeleteLinear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sureView).performClick();
        settle(1500);
        assertNull(myFriend(bob));
    }
}
