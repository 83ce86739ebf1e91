/*
 * Checks the new-friends flow across two accounts. A shared helper sends Bob's request straight to
 * the server, signs Alice in, opens her list and checks Bob's name and greeting are shown. It then
 * taps that row's accept button and returns the verify screen's intent. The first test stops
 * there; the second starts the verify screen from that intent, commits, and checks both friend
 * lists.
 */
package cn.com.talktous.addressbook;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belvelor.android.us.addressbook.AddFriendVerifyActivity;
import com.belvelor.android.us.addressbook.NewFriendsActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J69 and J49: a request from another user is listed under new friends, and accepting it makes them friends. */
public class NewFriendsActivityTest extends BookTest {

    /** Bob (another device) asks; Alice signs in here and opens her new friends; returns the row's accept tap's next screen. */
    private static Intent requestListedThenAccept(JsonObject alice, JsonObject bob) {
        // appendSource 1 and the friendsRemark greeting are sent with Bob's own token and uid, as
        // his device would send them.
        api("v1/contacts/personal/newFriends/append", bob.get("token").getAsString(), "uid", bob.get("uid").getAsString(),
                "friendsUid", alice.get("uid").getAsString(), "appendSource", 1, "friendsRemark", "hello from Bob", "remark", "");
        signIn(alice);
        NewFriendsActivity list = start(NewFriendsActivity.class, null);
        settle(1000);
        View root = list.getWindow().getDecorView();
        assertNotNull(shown(root, "Bob"));
        assertNotNull(shown(root, "hello from Bob"));
        // The accept button is looked up under the parent of the view showing Bob, so it belongs
        // to Bob's row and not another request's.
        tap(((View) shown(root, "Bob").getParent()).findViewById(R.id.tv_accept));
        Intent verify = nextStarted();
        assertEquals(AddFriendVerifyActivity.class.getName(), verify.getComponent().getClassName());
        return verify;
    }

    @Test
    public void listsRequestAndOpensVerify() {
        requestListedThenAccept(signUp("Alice"), signUp("Bob"));
    }

    @Test
    public void verifyAddsFriendOnBothSides() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bob");
        // Starting from the returned intent runs the verify screen exactly as the accept tap asked
        // for it.
        AddFriendVerifyActivity verify = start(AddFriendVerifyActivity.class, requestListedThenAccept(alice, bob));
        tap(verify.findViewById(R.id.btn_commit));
        settle(1500);
        assertTrue(verify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        // Each side's list is read with its own token; get(0) holds because these new accounts
        // have no other friend.
        assertEquals(alice.get("uid").getAsString(), api("v1/contacts/personal/friends/list", bob.get("token").getAsString())
                .getAsJsonArray().get(0).getAsJsonObject().get("friendsUid").getAsString());
        // myToken reads the list as the signed-in account, Alice, so this is her side of the
        // friendship.
        assertEquals(bob.get("uid").getAsString(), api("v1/contacts/personal/friends/list", myToken())
                .getAsJsonArray().get(0).getAsJsonObject().get("friendsUid").getAsString());
    }
}
