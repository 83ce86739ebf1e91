/*
 * Opens the release entry from the me tab, fills in an introduction and commits. It then checks
 * the backend's stored name and introduction, and that the user's square screen opens next.
 */
package cn.com.talktous.user;

import android.widget.EditText;
import android.widget.TextView;

import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.user.CreateSubsiceActivity;
import com.belvelor.android.us.user.UserMyReleaseSquareActivity;

import org.junit.Test;

import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** J12: the me tab's release entry creates the user's square under the nickname, then opens it. */
public class CreateSubsiceActivityTest extends AppTest {

    @Test
    public void createsSquareThenOpensIt() {
        MainActiivty main = home("Quin");
        tap(main.findViewById(R.id.userTabLayout));
        tap(main.findViewById(R.id.releaseLayout));
        CreateSubsiceActivity create = start(CreateSubsiceActivity.class, nextStarted());
        // The name field starts filled with the nickname used for home(), here "Quin".
        assertEquals("Quin", ((TextView) create.findViewById(R.id.userName)).getText().toString());
        ((EditText) create.findViewById(R.id.userIntroduction)).setText("Photos from my walks");
        tap(create.findViewById(R.id.commit));
        settle(1000);
        // The backend returns the square as a {name, introduction} pair, in that order.
        assertArrayEquals(new String[]{"Quin", "Photos from my walks"}, backend.People.subscription(uid()));
        // Only after the create has settled does the screen move on to the user's own square.
        assertEquals(UserMyReleaseSquareActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
