/*
 * Sends a friend request from the request screen and verifies it at the gateway from the
 * receiver's side. Alice is signed in here and opens the screen for Bob's uid. She taps send and
 * waits, and then Bob's pending requests are fetched with Bob's own token.
 */
package cn.com.talktous.addressbook;

import android.content.Intent;

import com.belvelor.android.us.addressbook.ApplyAddFriendActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J52: a friend request sent from this device reaches the other user with the default greeting. */
public class ApplyAddFriendActivityTest extends BookTest {

    @Test
    public void sendsRequestWithGreeting() {
        // Both accounts are made before signing in, so Bob's token from sign-up stays valid for
        // reading his request list.
        JsonObject me = signUp("Alice"), other = signUp("Bob");
        signIn(me);
        ApplyAddFriendActivity apply = start(ApplyAddFriendActivity.class, new Intent()
                .putExtra("friendsUid", other.get("uid").getAsString()).putExtra("appendSource", 1));
        // Send is tapped without typing, so the remark field keeps whatever default the screen
        // filled in.
        tap(apply.findViewById(R.id.btn_send));
        settle(1500);
        JsonArray requests = api("v1/contacts/personal/newFriends/list", other.get("token").getAsString()).getAsJsonArray();
        // Exactly one request: a second send or a lost one both fail here.
        assertEquals(1, requests.size());
        JsonObject request = requests.get(0).getAsJsonObject();
        assertEquals(me.get("uid").getAsString(), request.get("friendsUid").getAsString());
        // The default greeting is built from the sender's username, so it ends with "Alice".
        assertEquals("我是Alice", request.get("friendsRemark").getAsString());
        assertTrue(apply.isFinishing());
    }
}
