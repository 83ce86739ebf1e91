/*
 * Checks that friend verification starts on for a new user, then turns it off and checks that the
 * backend's first details entry becomes "0". It then checks that the blacklist row opens the
 * blacklist screen.
 */
package cn.com.talktous.user;

import android.content.Intent;
import android.widget.Switch;

import com.belvelor.android.us.user.UserBlackListActivity;
import com.belvelor.android.us.user.UserPrivacyActivity;

import org.junit.Test;

import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J43: friend verification is on after registration; switching it off reaches the gateway. */
public class UserPrivacyActivityTest extends AppTest {

    @Test
    public void switchOffFriendVerification() {
        signIn("Gus");
        UserPrivacyActivity privacy = start(UserPrivacyActivity.class, new Intent());
        Switch verification = privacy.findViewById(R.id.friendVerificationSwitch);
        assertTrue(verification.isChecked());
        tap(verification);
        settle(1000);
        // details(uid)[0] holds the verification flag; [1], read by the region tests, holds the
        // region.
        assertEquals("0", backend.People.details(uid())[0]);
        tap(privacy.findViewById(R.id.blackListLayout));
        assertEquals(UserBlackListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
