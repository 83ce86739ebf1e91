/*
 * Checks the first launch: the splash, started as the launcher would, shows the agreement dialog,
 * and tapping its agree button leads to the login screen.
 */
package cn.com.talktous.app;

import android.app.Dialog;
import android.content.Intent;

import com.belvelor.android.us.SplashActivity;
import com.belvelor.android.us.user.LoginActiivty;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J3: first open shows the agreement; agreeing leads to the login screen. */
public class SplashActivityTest extends AppTest {

    @Test
    public void agreementOnFirstOpenThenLogin() {
        start(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // The latest dialog shown is the agreement, as the splash shows it before anything else.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        tap(dialog.findViewById(R.id.agreen));
        // The wait covers the splash's move on to login before the started intent is read.
        settle(2000);
        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(LoginActiivty.class.getName(), next.getComponent().getClassName());
    }
}
