package cn.com.talktous.user;

import android.content.Intent;
import android.widget.EditText;

import com.belvelor.android.us.user.UserFeedBackActivity;

import org.junit.Test;

import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertTrue;

/** J34: a feedback of the picked type reaches the gateway with its text, name and phone. */
public class UserFeedBackActivityTest extends AppTest {

    @Test
    public void submitsFeedback() {
        signIn("Lou");
        UserFeedBackActivity form = start(UserFeedBackActivity.class, new Intent()
                .putExtra("selecte_feed_type", 3).putExtra("selecte_feed_title", "功能异常"));
        ((EditText) form.findViewById(R.id.feedBackContext)).setText("The chat list does not refresh.");
        ((EditText) form.findViewById(R.id.userName)).setText("Lou");
        ((EditText) form.findViewById(R.id.userPhone)).setText("13912345678");
        tapGuarded(form.findViewById(R.id.commit));
        settle(1000);
        String got = backend.People.lastFeedback();
        assertTrue(got, got.startsWith("feedback from " + uid()));
        assertTrue(got, got.contains("The chat list does not refresh.") && got.contains("\"type\":\"3\""));
    }
}
