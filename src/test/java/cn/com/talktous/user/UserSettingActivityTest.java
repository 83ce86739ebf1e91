/*
 * Drives the settings screen through the logout button and its confirm dialog, then checks the
 * outcome on both sides: the backend's session record for the uid, and the app's stored login
 * flag, current uid and next started activity.
 */
package cn.com.talktous.user;

import android.content.Intent;

import com.belvelor.android.us.user.LoginActiivty;
import com.belvelor.android.us.user.UserSettingActivity;
import com.belvelor.core.PreferenceHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J45: logging out after confirming ends the gateway session, clears the account and opens login. */
public class UserSettingActivityTest extends AppTest {

    @Test
    public void confirmedLogoutReturnsToLogin() {
        signIn("Bo");
        // Captured before logout, because uid() gives an empty string once the account is cleared,
        // as the last checks expect.
        String uid = uid();
        assertTrue(backend.People.signedIn(uid));
        UserSettingActivity settings = start(UserSettingActivity.class, new Intent());
        tap(settings.findViewById(R.id.loginOut));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sureView));
        // Gives the logout request and what follows it time to finish before any state is read.
        settle(1500);
        assertFalse(backend.People.signedIn(uid));
        // The default is true, so this passes only if the flag was written as false, not merely if
        // it is absent.
        assertFalse(PreferenceHelper.getInstance(settings).getBoolean("is_login_app", true));
        assertEquals("", uid());
        assertEquals(LoginActiivty.class.getName(), nextStarted().getComponent().getClassName());
    }
}
