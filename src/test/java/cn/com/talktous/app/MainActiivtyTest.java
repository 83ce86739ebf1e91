/*
 * Drives the home screen under Robolectric against the test backend. One test builds the activity
 * through its lifecycle, taps each tab layout and checks through visible() that exactly one
 * fragment is shown and of the expected type. It then recreates the screen and expects the message
 * fragment again. The other test stores a sign-in whose token the backend rejects, starts home,
 * and checks that login opens and the stored sign-in is cleared.
 */
package cn.com.talktous.app;

import android.content.Intent;

import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.addressbook.fragment.HomeBooksFragment;
import com.belvelor.android.us.explore.fragment.ExploreFragment;
import com.belvelor.android.us.message.fragment.HomeMsgFragment;
import com.belvelor.android.us.user.fragment.HomeUserFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J1: home opens on the message tab, shows the explore tab that the gateway switches on, and each tab shows its own fragment, one at a time after the screen is recreated. */
public class MainActiivtyTest extends AppTest {

    @Test
    public void fourTabsShowTheirFragments() {
        Intent home = signIn("Noa");
        // setup() runs create, start and resume, so the first fragment is attached before settle
        // lets queued work finish.
        ActivityController<MainActiivty> screen = Robolectric.buildActivity(MainActiivty.class, home).setup();
        settle(300);
        MainActiivty main = screen.get();
        assertTrue(visible(main).get(0) instanceof HomeMsgFragment);
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.exploreTabLayout).getVisibility());
        tap(main.findViewById(R.id.imBookTabLayout));
        settle(500);
        assertTrue(visible(main).get(0) instanceof HomeBooksFragment);
        tap(main.findViewById(R.id.exploreTabLayout));
        settle(500);
        assertTrue(visible(main).get(0) instanceof ExploreFragment);
        tap(main.findViewById(R.id.userTabLayout));
        settle(1000);
        Fragment me = visible(main).get(0);
        assertTrue(me instanceof HomeUserFragment);
        // The nickname checked is the one signIn("Noa") registered for this account.
        assertEquals("Noa", ((TextView) me.getView().findViewById(R.id.userNickName)).getText().toString());
        // recreate() destroys and rebuilds the activity, so the check reads screen.get() instead
        // of the old main instance.
        screen.recreate();
        settle(500);
        assertTrue(visible(screen.get()).get(0) instanceof HomeMsgFragment);
    }

    /** A token the gateway no longer holds (10402) ends the session: the sign-in is cleared and login opens. */
    @Test
    public void staleTokenLogsOut() {
        com.belvelor.core.PreferenceHelper prefs = com.belvelor.core.PreferenceHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        prefs.putString("user_login_uid", backend.People.account("13700000031", "Ida"));
        prefs.putString("user_login_token", "ended-elsewhere");
        prefs.putBoolean("is_login_app", true);
        com.belvelor.android.us.BassApp.setSelectedIndex(0); // as the splash leaves it
        start(MainActiivty.class, new Intent().putExtra("mode", "start"));
        settle(1000);
        assertEquals(com.belvelor.android.us.user.LoginActiivty.class.getName(), nextStarted().getComponent().getClassName());
        // The uid reads back as "" rather than the null default, so logout overwrites the key
        // instead of removing it.
        assertEquals("", prefs.getString("user_login_uid", null));
        assertEquals(false, prefs.getBoolean("is_login_app", true));
    }

    /**
     * Keeps the fragments whose isVisible() is true; the size check fails the test on zero or
     * several, so callers' get(0) is the only shown fragment.
     */
    private static java.util.List<Fragment> visible(MainActiivty main) {
        java.util.List<Fragment> shown = new java.util.ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown.add(f);
            }
        }
        assertEquals(1, shown.size());
        return shown;
    }
}
