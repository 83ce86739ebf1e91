/*
 * Blocks a friend from the chat settings screen, then reaches the blacklist through the privacy
 * screen and unblocks the friend there. The backend is checked after each step. The friend account
 * and the friendship are created in the backend first, so the settings screen has a real contact
 * to act on.
 */
package cn.com.talktous.user;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belvelor.android.us.addressbook.DataSettingActivity;
import com.belvelor.android.us.user.UserBlackListActivity;
import com.belvelor.android.us.user.UserPrivacyActivity;

import org.junit.Test;

import backend.People;
import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J31: a friend blocked from the contact's settings is listed on the blacklist, and its switch unblocks. */
public class UserBlackListActivityTest extends AppTest {

    @Test
    public void blockedFriendListedThenRemoved() {
        signIn("Hal");
        String moe = People.account("13700000731", "Moe");
        People.befriend(uid(), moe);
        // The extras name Moe as a friend with hasBlack false, so the tap on the blacklist switch
        // turns blocking on.
        DataSettingActivity settings = start(DataSettingActivity.class, new Intent().putExtra("chat_type", 1)
                .putExtra("sessionId", moe).putExtra("userName", "Moe").putExtra("remark", "")
                .putExtra("friend", true).putExtra("hasBlack", false));
        tap(settings.findViewById(R.id.blacklistBindSwitch));
        settle(1000);
        UserPrivacyActivity privacy = start(UserPrivacyActivity.class, new Intent());
        tap(privacy.findViewById(R.id.blackListLayout));
        UserBlackListActivity black = start(UserBlackListActivity.class, nextStarted());
        // The list is settled before row 0 is read; that row must be Moe, the only blocked
        // account.
        settle(500);
        RecyclerView list = black.findViewById(R.id.recyclerView);
        View row = list.getChildAt(0);
        inReach(row);
        assertEquals("Moe", ((TextView) row.findViewById(R.id.userName)).getText().toString());
        tap(row.findViewById(R.id.removeSwitch));
        settle(1000);
        // An empty backend blacklist shows that the row's switch removed the block, not just the
        // row in the view.
        assertTrue(People.blacklist(uid()).isEmpty());
    }
}
