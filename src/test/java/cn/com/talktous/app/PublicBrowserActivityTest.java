/*
 * Checks that the login screen's agreement link starts the in-app browser, and that the browser,
 * started from that intent, shows its title and loads the agreement page into its web view.
 */
package cn.com.talktous.app;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvelor.android.us.PublicBrowserActivity;
import com.belvelor.android.us.user.LoginActiivty;

import org.junit.Test;

import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J2: the login screen's agreement link opens the browser on the user agreement. */
public class PublicBrowserActivityTest extends AppTest {

    @Test
    public void agreementLinkShowsAgreementPage() {
        LoginActiivty login = openLogin();
        // tapGuarded taps the agreement link, which opens the browser.
        tapGuarded(login.findViewById(R.id.userAgreenment));
        Intent open = nextStarted();
        assertEquals(PublicBrowserActivity.class.getName(), open.getComponent().getClassName());
        // Starting the browser from the captured intent runs it with exactly the extras login
        // sent.
        PublicBrowserActivity browser = start(PublicBrowserActivity.class, open);
        assertEquals("用户协议", ((TextView) browser.findViewById(R.id.browser_title)).getText().toString());
        WebView web = browser.findViewById(R.id.browser_web);
        // The shadow records the address the web view was told to load, so no page needs to be
        // fetched.
        assertEquals("https://h5.app.example/agreement/user-protocal", shadowOf(web).getLastLoadedUrl());
    }
}
