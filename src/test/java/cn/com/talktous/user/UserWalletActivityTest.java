package cn.com.talktous.user;

import android.content.Intent;
import android.webkit.WebView;

import com.belvelor.android.us.user.UserWalletActivity;

import org.junit.Test;

import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J48: the wallet opens the member page the me tab asks for, and the page can close it. */
public class UserWalletActivityTest extends AppTest {

    @Test
    public void memberPageThenPageExits() {
        signIn("Jo");
        UserWalletActivity wallet = start(UserWalletActivity.class, new Intent().putExtra("web_load_type", 1));
        WebView web = wallet.findViewById(R.id.mWebView);
        assertEquals("https://prod.h5.app.example/personal", shadowOf(web).getLastLoadedUrl());
        pageCalls(web, "exitWebViewWalletView", "{}");
        assertTrue(wallet.isFinishing());
    }
}
