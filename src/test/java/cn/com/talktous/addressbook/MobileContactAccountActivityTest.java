/*
 * Checks the screen that matches the phone's contacts against accounts. In place of the phone's
 * address book, it uses a content provider registered under the contacts authority. The provider
 * answers contact queries with every stored name, and phone queries with the number of the one
 * contact whose list position is asked for. Each test fills it, signs a user in and opens the
 * screen. It then checks which rows show, the accept view's label and the intent it starts.
 */
package cn.com.talktous.addressbook;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belvelor.android.us.addressbook.AddFriendsActivity;
import com.belvelor.android.us.addressbook.ApplyAddFriendActivity;
import com.belvelor.android.us.addressbook.MobileContactAccountActivity;
import com.belvelor.android.us.utils.FriendSourceEnum;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J65: the phone's contacts who have accounts are listed under their contact names, and one can be asked to be a friend. */
public class MobileContactAccountActivityTest extends BookTest {

    /** Stands for the phone's contacts: names and their numbers. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Each entry is a name then a number, and its list index as a string serves as the
         * contact's id.
         */
        final List<String[]> people = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Phone numbers are queried under a path starting with /data/phones, and any other
            // path is answered as the contact list.
            boolean phones = uri.getPath().startsWith("/data/phones");
            MatrixCursor out = new MatrixCursor(phones ? new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.NUMBER} : new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            for (int i = 0; i < people.size(); i++) {
                // Phone queries must give the contact id as their first selection argument, and
                // only the entry at that index matches; contact queries return every entry. With
                // Bob Li and Nobody stored, a contact query yields ("0", "Bob Li") and ("1",
                // "Nobody"), while a phone query for "1" yields ("1", "10000000000").
                if (!phones || args[0].equals(String.valueOf(i))) {
                    out.addRow(new Object[]{String.valueOf(i), people.get(i)[phones ? 1 : 0]});
                }
            }
            return out;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void listsContactsWithAccountsAndAsksOne() {
        JsonObject bob = signUp("Bob");
        String phone = bob.get("mobilePhone").getAsString();
        PhoneBook book = Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        // Bob's number gets a space after its first three digits, so his row showing proves the
        // screen still matches it.
        book.people.add(new String[]{"Bob Li", phone.substring(0, 3) + " " + phone.substring(3)});
        // A number with no account, which the screen must leave out.
        book.people.add(new String[]{"Nobody", "10000000000"});
        signIn(signUp("Alice"));
        // Contacts permission is granted before the screen that reads them opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        tap(start(AddFriendsActivity.class, null).findViewById(R.id.cl_mobile_feiend_layout));
        MobileContactAccountActivity contacts = start(MobileContactAccountActivity.class, nextStarted());
        settle(1500);
        RecyclerView list = contacts.findViewById(R.id.recyclerView);
        assertNull(row(list, "Nobody"));
        // The contact's name is expected shown with its space removed.
        View row = row(list, "BobLi");
        assertNotNull(row);
        tap(row.findViewById(R.id.tv_accept));
        Intent apply = nextStarted();
        assertEquals(ApplyAddFriendActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals(bob.get("uid").getAsString(), apply.getStringExtra("friendsUid"));
        // The request carries Bob's uid, the contact name as remark and the address-book source.
        assertEquals("BobLi", apply.getStringExtra("remark"));
        assertEquals(FriendSourceEnum.SEASRCH_ADDRESS_BOOK.getValue(), apply.getIntExtra("appendSource", 0));
    }

    /** A contact who is already a friend shows as added, and tapping the row opens nothing. */
    @Test
    public void friendIsShownAsAdded() {
        JsonObject bob = signUp("Bob"), alice = signUp("Alice");
        befriend(bob, alice);
        PhoneBook book = Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        book.people.add(new String[]{"Bob", bob.get("mobilePhone").getAsString()});
        signIn(alice);
        MobileContactAccountActivity contacts = start(MobileContactAccountActivity.class, null);
        settle(1500);
        View row = row(contacts.findViewById(R.id.recyclerView), "Bob");
        // Bob is already a friend, so his accept view shows the added label.
        assertEquals("已添加", ((TextView) row.findViewById(R.id.tv_accept)).getText().toString());
        tap(row.findViewById(R.id.tv_accept));
        tap(row);
        // Neither tapping the accept view nor tapping the row started anything.
        assertNull(nextStarted());
    }
}
