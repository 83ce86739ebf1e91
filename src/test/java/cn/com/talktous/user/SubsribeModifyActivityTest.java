/*
 * Walks a signed-in user from their own square to the subscription profile and on to the
 * description editor. It checks that the profile shows the name and description set up front, and
 * that an edited description is saved. The short text is tried first, so the same editor instance
 * is used again for the valid save.
 */
package cn.com.talktous.user;

import android.widget.EditText;
import android.widget.TextView;

import com.belvelor.android.us.user.SubsribeAvatarActivity;
import com.belvelor.android.us.user.SubsribeModifyActivity;
import com.belvelor.android.us.user.UserMyReleaseSquareActivity;

import org.junit.Test;

import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J28 and J29: the subscription profile shows name and description; the description is edited. */
public class SubsribeModifyActivityTest extends AppTest {

    @Test
    public void profileThenNewDescription() {
        signIn("Tam");
        UserMyReleaseSquareActivity square = ownSquare("Notes from the road");
        tap(square.findViewById(R.id.avaterLayout));
        // Each screen is started from the intent that the previous tap started, so the test
        // follows the app's own navigation from screen to screen.
        SubsribeAvatarActivity profile = start(SubsribeAvatarActivity.class, nextStarted());
        assertEquals("Tam", ((TextView) profile.findViewById(R.id.userName)).getText().toString());
        assertEquals("Notes from the road", ((TextView) profile.findViewById(R.id.userIntroduction)).getText().toString());
        tap(profile.findViewById(R.id.introductionLayout));
        SubsribeModifyActivity modify = start(SubsribeModifyActivity.class, nextStarted());
        EditText desc = modify.findViewById(R.id.descEditText);
        inReach(desc);
        // "Short" has 5 characters, fewer than the ten that the toast names. Save therefore only
        // shows the toast, and the screen stays open for the second try.
        desc.setText("Short");
        tap(modify.findViewById(R.id.save));
        assertEquals("内容不能少个10字", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        desc.setText("Notes from the mountains");
        tap(modify.findViewById(R.id.save));
        settle(1000);
        // The subscription is read back as a name and description pair. The finishing screen shows
        // that the save went through.
        assertArrayEquals(new String[]{"Tam", "Notes from the mountains"}, backend.People.subscription(uid()));
        assertTrue(modify.isFinishing());
    }
}
