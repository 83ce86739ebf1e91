/*
 * Loads the help-centre screen, checks the page its web view loaded, and then plays a page call
 * that picks a feedback type. It checks that the intent opening the feedback form carries the type
 * and title from the call's JSON.
 */
package cn.com.talktous.user;

import android.content.Intent;
import android.webkit.WebView;

import com.belvelor.android.us.user.UserFeedBackActivity;
import com.belvelor.android.us.user.UserHelpToFeedBackActivity;

import org.junit.Test;

import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J35: the help centre shows the help page; picking a feedback type there opens the form. */
public class UserHelpToFeedBackActivityTest extends AppTest {

    @Test
    public void helpPageOpensFeedbackForm() {
        signIn("Kit");
        UserHelpToFeedBackActivity help = start(UserHelpToFeedBackActivity.class, new Intent());
        WebView web = help.findViewById(R.id.mWebView);
        assertEquals("https://prod.h5.messenger.example/help/", shadowOf(web).getLastLoadedUrl());
        // The JSON's type 3 and title come back as the selecte_feed_type and selecte_feed_title
        // extras, the same keys the feedback form tests open with.
        pageCalls(web, "selecteFeedBackType", "{\"type\":3,\"title\":\"功能异常\"}");
        Intent form = nextStarted();
        assertEquals(UserFeedBackActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(3, form.getIntExtra("selecte_feed_type", 0));
        assertEquals("功能异常", form.getStringExtra("selecte_feed_title"));
    }
}
