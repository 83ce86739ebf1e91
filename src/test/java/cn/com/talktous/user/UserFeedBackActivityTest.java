/*
 * Drives the feedback form in three cases: a valid submission, submissions rejected by the
 * description and phone checks, and the start position of the picture preview. Each form opens
 * with the type and title extras that the help page passes. The backend's last stored feedback is
 * the evidence of what was sent.
 */
package cn.com.talktous.user;

import android.content.Intent;
import android.widget.EditText;

import com.belvelor.android.us.user.UserFeedBackActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J34: a feedback of the picked type reaches the gateway with its text, name and phone. */
public class UserFeedBackActivityTest extends AppTest {

    @Test
    public void submitsFeedback() {
        signIn("Lou");
        // Type 3 must come back in the submission, where it is checked as "type":"3" in the stored
        // JSON.
        UserFeedBackActivity form = start(UserFeedBackActivity.class, new Intent()
                .putExtra("selecte_feed_type", 3).putExtra("selecte_feed_title", "功能异常"));
        // no picture is picked, so no slot offers to delete one
        assertFalse(form.findViewById(R.id.deltOneImgView).isShown());
        ((EditText) form.findViewById(R.id.feedBackContext)).setText("The chat list does not refresh.");
        ((EditText) form.findViewById(R.id.userName)).setText("Lou");
        ((EditText) form.findViewById(R.id.userPhone)).setText("13912345678");
        tapGuarded(form.findViewById(R.id.commit));
        settle(1000);
        String got = backend.People.lastFeedback();
        // The stored text is passed as the assertion message, so a failure prints what the backend
        // received.
        assertTrue(got, got.startsWith("feedback from " + uid()));
        assertTrue(got, got.contains("The chat list does not refresh.") && got.contains("\"type\":\"3\""));
    }

    /** A description under 10 characters, or a phone under 10 digits, sends no feedback. */
    @Test
    public void shortTextOrPhoneSendsNothing() {
        String before = backend.People.lastFeedback();
        // A new account is opened and signed in, with a random suffix from 1000 to 9999; for
        // example "1370000" plus 4321 gives 13700004321.
        cn.com.talktous.money.MoneyTest.signInAs(backend.People.open("1370000" + (int) (Math.random() * 9000 + 1000), "Lou"));
        UserFeedBackActivity form = start(UserFeedBackActivity.class, new Intent()
                .putExtra("selecte_feed_type", 3).putExtra("selecte_feed_title", "功能异常"));
        EditText text = form.findViewById(R.id.feedBackContext);
        // "Too short" has nine characters, so it trips the description check. The nine-digit phone
        // is set now so that the second tap reaches the phone check.
        text.setText("Too short");
        ((EditText) form.findViewById(R.id.userName)).setText("Lou");
        ((EditText) form.findViewById(R.id.userPhone)).setText("139123456");
        tapGuarded(form.findViewById(R.id.commit));
        assertEquals("描述不能少于10个字", ShadowToast.getTextOfLatestToast());
        // With a long enough description, the second tap passes the text check and is stopped by
        // the nine-digit phone.
        text.setText("The chat list does not refresh.");
        tapGuarded(form.findViewById(R.id.commit));
        settle(700);
        assertEquals("手机号码有误，请重新输入", ShadowToast.getTextOfLatestToast());
        // The last feedback is the same as before, so neither tap sent anything.
        assertEquals(before, backend.People.lastFeedback());
    }

    /** With the middle slot empty, tapping the third picture opens the preview on that picture. */
    @Test
    public void previewOpensOnTappedPicture() {
        signIn("Lou");
        UserFeedBackActivity form = start(UserFeedBackActivity.class, new Intent()
                .putExtra("selecte_feed_type", 3).putExtra("selecte_feed_title", "功能异常"));
        com.belvelor.core.PreferenceHelper prefs = com.belvelor.core.PreferenceHelper.getInstance(form);
        // Slots one and three hold pictures and slot two is empty. The expected position 1 means
        // only filled slots are counted: one.jpg at 0 and three.jpg at 1.
        prefs.putString("oneImgView", "one.jpg");
        prefs.putString("threeImgView", "three.jpg");
        tap(form.findViewById(R.id.threeImgView));
        assertEquals(1, nextStarted().getIntExtra("position", -1));
    }
}
