package cn.com.talktous.addressbook;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.addressbook.AddressBookDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** J64: the address-book tab lists a friend (synced into the database), whose row opens the profile. */
public class HomeBooksFragmentTest extends BookTest {

    @Test
    public void listsFriendAndOpensProfile() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bob");
        befriend(bob, alice);
        MainActiivty main = start(MainActiivty.class, signIn(alice));
        main.findViewById(R.id.imBookTabLayout).performClick();
        settle(2000);
        RecyclerView rows = main.findViewById(R.id.addressBookLayout).findViewById(R.id.recyclerView);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1); // the friends follow the three fixed rows
        settle(200);
        View row = shown(main.getWindow().getDecorView(), "Bob");
        assertNotNull(row);
        ((View) row.getParent()).performClick();
        Intent detail = nextStarted();
        assertEquals(AddressBookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(bob.get("uid").getAsString(), detail.getStringExtra("uid"));
    }
}
