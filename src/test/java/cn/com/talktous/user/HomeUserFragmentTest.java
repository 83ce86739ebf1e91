/*
 * Drives the main screen of a user signed in as Ivo. A tap on the user tab shows the nickname and
 * the account label built from the uid. Each of four entries is then tapped in turn, and the class
 * of the next started intent is compared with the expected screen. The checks run in sequence on
 * one main activity, so each relies on nextStarted returning the intent from the tap just before
 * it.
 */
package cn.com.talktous.user;

import android.view.View;
import android.widget.TextView;

import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.user.MyCollectionActivity;
import com.belvelor.android.us.user.UserHelpToFeedBackActivity;
import com.belvelor.android.us.user.UserInfoActivity;
import com.belvelor.android.us.user.UserSettingActivity;

import org.junit.Test;

import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;

/** J16: the me tab shows the signed-in profile and opens its entries. */
public class HomeUserFragmentTest extends AppTest {

    @Test
    public void profileSummaryAndEntries() {
        MainActiivty main = home("Ivo");
        tap(main.findViewById(R.id.userTabLayout));
        assertEquals("Ivo", ((TextView) main.findViewById(R.id.userNickName)).getText().toString());
        // The label is the fixed prefix, then "us", then the uid: a uid of 42 gives "US号：us42".
        assertEquals("US号：us" + uid(), ((TextView) main.findViewById(R.id.userAccountName)).getText().toString());
        assertOpens(main.findViewById(R.id.userInfoLayout), UserInfoActivity.class);
        assertOpens(main.findViewById(R.id.settingLayout), UserSettingActivity.class);
        assertOpens(main.findViewById(R.id.userCollectionLayout), MyCollectionActivity.class);
        assertOpens(main.findViewById(R.id.helpLayout), UserHelpToFeedBackActivity.class);
    }

    /**
     * Compares fully qualified class names, so a class with the same simple name in another
     * package does not match.
     */
    private static void assertOpens(View entry, Class<?> screen) {
        tap(entry);
        assertEquals(screen.getName(), nextStarted().getComponent().getClassName());
    }
}
