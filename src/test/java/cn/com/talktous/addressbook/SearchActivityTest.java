package cn.com.talktous.addressbook;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.belvelor.android.us.addressbook.AddFriendsActivity;
import com.belvelor.android.us.addressbook.AddressBookDetailActivity;
import com.belvelor.android.us.addressbook.SearchActivity;
import com.belvelor.android.us.utils.FriendSourceEnum;
import com.google.gson.JsonObject;

import org.junit.Test;

import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;

/** J50 and J72: add friends opens the friend search, which finds a user by US code and opens that profile. */
public class SearchActivityTest extends BookTest {

    @Test
    public void addFriendsOpensFriendSearch() {
        signIn(signUp("Alice"));
        start(AddFriendsActivity.class, null).findViewById(R.id.rl_search_input_seat).performClick();
        Intent search = nextStarted();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(2, search.getIntExtra("search_type", 0));
    }

    @Test
    public void findsUserByCodeAndOpensProfile() {
        JsonObject bob = signUp("Bob");
        signIn(signUp("Alice"));
        SearchActivity search = start(SearchActivity.class, new Intent().putExtra("search_type", 2));
        EditText input = search.findViewById(R.id.et_search_input);
        input.setText(bob.get("accountCode").getAsString());
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(1500);
        Intent detail = nextStarted();
        assertEquals(AddressBookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(bob.get("uid").getAsString(), detail.getStringExtra("uid"));
        assertEquals(FriendSourceEnum.SEASRCH_ID.getValue(), detail.getIntExtra("appendSource", 0));
    }
}
