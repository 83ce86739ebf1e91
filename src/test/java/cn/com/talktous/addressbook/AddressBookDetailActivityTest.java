/*
 * Checks the stranger profile screen end to end. Bob exists only at the gateway, and Alice is
 * signed in on this device. The profile is opened for Bob's uid, the name and add button are
 * checked, and the add button is tapped. The intent it starts must carry Bob's uid and the same
 * appendSource.
 */
package cn.com.talktous.addressbook;

import android.content.Intent;
import android.widget.TextView;

import com.belvelor.android.us.addressbook.AddressBookDetailActivity;
import com.belvelor.android.us.addressbook.ApplyAddFriendActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J51: a stranger's profile shows their name, and its add button opens the friend request. */
public class AddressBookDetailActivityTest extends BookTest {

    @Test
    public void showsStrangerAndOpensRequest() {
        // Bob is signed up but never befriended, so for Alice he is a stranger whose profile
        // offers the add button.
        JsonObject bob = signUp("Bob");
        signIn(signUp("Alice"));
        AddressBookDetailActivity detail = start(AddressBookDetailActivity.class, new Intent()
                .putExtra("uid", bob.get("uid").getAsString()).putExtra("appendSource", 2));
        // Gives the screen 1.5 s of simulated time to load Bob's profile before the name is read.
        settle(1500);
        assertEquals("Bob", ((TextView) detail.findViewById(R.id.friendName)).getText().toString());
        assertTrue(detail.findViewById(R.id.addToAddressBook).isShown());
        tap(detail.findViewById(R.id.addToAddressBook));
        // The tap must have queued exactly the friend request screen; appendSource 2 given to the
        // profile is expected to pass through unchanged.
        Intent apply = nextStarted();
        assertEquals(ApplyAddFriendActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals(bob.get("uid").getAsString(), apply.getStringExtra("friendsUid"));
        assertEquals(2, apply.getIntExtra("appendSource", 0));
    }
}
