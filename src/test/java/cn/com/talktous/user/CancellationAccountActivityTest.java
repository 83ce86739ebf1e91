/*
 * Signs in, opens the cancellation screen and submits. It checks the submitted toast, the cleared
 * login flag and uid, and that login is started next.
 */
package cn.com.talktous.user;

import android.content.Intent;

import com.belvelor.android.us.user.CancellationAccountActivity;
import com.belvelor.android.us.user.LoginActiivty;
import com.belvelor.core.PreferenceHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** J9: submitting the cancellation clears the account on this device and returns to login. */
public class CancellationAccountActivityTest extends AppTest {

    @Test
    public void submitClearsAccountAndOpensLogin() {
        signIn("Ian");
        CancellationAccountActivity cancel = start(CancellationAccountActivity.class, new Intent());
        tap(cancel.findViewById(R.id.commit));
        assertEquals("审核已提交", ShadowToast.getTextOfLatestToast());
        // Reads with a default of false, so a missing key passes as well as a stored false.
        assertFalse(PreferenceHelper.getInstance(cancel).getBoolean("is_login_app", false));
        // A null uid after the submit shows the account was cleared on this device as well as the
        // flag.
        assertEquals(null, uid());
        assertEquals(LoginActiivty.class.getName(), nextStarted().getComponent().getClassName());
    }
}
