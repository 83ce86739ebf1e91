package cn.com.talktous.user;

import android.content.Intent;
import android.widget.EditText;

import com.belvelor.android.us.user.UserMyReleaseSquareActivity;
import com.belvelor.android.us.user.UserReleaseActivity;

import org.junit.Test;

import java.util.Collections;

import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;

/** J44, with J42 and J47: a text release goes to the user's square; its own-release tab publishes it. */
public class UserReleaseActivityTest extends AppTest {

    @Test
    public void textReleaseIsPublished() {
        signIn("Rae");
        UserMyReleaseSquareActivity square0 = ownSquare("");
        tap(square0.findViewById(R.id.userRelease));
        UserReleaseActivity release = start(UserReleaseActivity.class, nextStarted());
        ((EditText) release.findViewById(R.id.mImgEditText)).setText("First light over the harbour");
        tap(release.findViewById(R.id.save));
        Intent square = nextStarted();
        assertEquals(UserMyReleaseSquareActivity.class.getName(), square.getComponent().getClassName());
        UserMyReleaseSquareActivity mine = start(UserMyReleaseSquareActivity.class, square);
        tap(mine.findViewById(R.id.squareContontLayout));
        settle(1000);
        assertEquals(Collections.singletonList("First light over the harbour"), backend.People.releases(uid()));
    }
}
