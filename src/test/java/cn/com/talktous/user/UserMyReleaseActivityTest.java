/*
 * Robolectric tests of another account's release page and of the user's own release square with
 * its two tabs. Each test first sets up accounts, releases and follows through People. It then
 * starts a screen, waits with settle, and taps views. Its checks fall into three kinds: text in
 * list rows, the target class and extras of the next started intent, and backend state read back
 * from People. The child helper gives every test the same way of getting a row from a
 * RecyclerView.
 */
package cn.com.talktous.user;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belvelor.android.us.user.BaseSubscribeActivity;
import com.belvelor.android.us.user.UserMyReleaseActivity;
import com.belvelor.android.us.user.UserMyReleaseSquareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.People;
import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J41, J7 and J46: another account's releases and following it, the fan list, the square's feed. */
public class UserMyReleaseActivityTest extends AppTest {

    @Test
    public void showsReleasesAndFollows() {
        signIn("Ivy");
        // The returned account id is later passed as the subscribeUid extra and compared with
        // following lists and intent extras.
        String bob = People.account("13700000741", "Bob");
        // The header shows this square name rather than the account name "Bob", as the userName
        // assertion below checks.
        People.unlistedAccount(bob, "Bob's square");
        People.release(bob, "Nets drying on the pier");
        UserMyReleaseActivity page = start(UserMyReleaseActivity.class, new Intent().putExtra("subscribeUid", bob));
        settle(500);
        assertEquals("Bob's square", ((TextView) page.findViewById(R.id.userName)).getText().toString());
        // The release list sits inside an XRecyclerContentLayout, so the cast is needed to reach
        // its RecyclerView.
        RecyclerView list = ((cn.droidlover.xrecyclerview.XRecyclerContentLayout) page.findViewById(R.id.xContentLayout)).getRecyclerView();
        assertEquals("Nets drying on the pier", ((TextView) child(list, 0).findViewById(R.id.msgContext)).getText().toString());
        // Ivy does not follow Bob yet, so this tap must add the follow; the backend's following
        // list is checked instead of the button.
        tap(page.findViewById(R.id.canncleFouce));
        settle(500);
        assertTrue(People.following(uid()).contains(bob));
        // The follows entry opens BaseSubscribeActivity with subscribe_type 2 and the viewed
        // account's id, not the signed-in user's.
        tap(page.findViewById(R.id.userFocus));
        Intent follows = nextStarted();
        assertEquals(BaseSubscribeActivity.class.getName(), follows.getComponent().getClassName());
        assertEquals(2, follows.getIntExtra("subscribe_type", 0));
        assertEquals(bob, follows.getStringExtra("subscribe_uid"));
    }

    @Test
    public void ownFansListOpensFan() {
        signIn("Jo");
        UserMyReleaseSquareActivity square = ownSquare("");
        String cy = People.account("13700000707", "Cy");
        // Follower comes first and followed second, so Cy becomes Jo's fan; the follow is made
        // after the square opens and is still expected on the fans page.
        People.follow(cy, uid());
        tap(square.findViewById(R.id.userFans));
        BaseSubscribeActivity fans = start(BaseSubscribeActivity.class, nextStarted());
        settle(500);
        // The title carries the fan count, 1 for Cy alone, and must match this string exactly.
        assertEquals("我的粉丝（1)", ((TextView) fans.findViewById(R.id.mTitle)).getText().toString());
        View row = child(fans.findViewById(R.id.mRecyclerView), 0);
        assertEquals("Cy", ((TextView) row.findViewById(R.id.userName)).getText().toString());
        // Tapping a fan row opens that fan's release page, keyed by the same subscribeUid extra
        // the release page reads.
        tap(row);
        Intent open = nextStarted();
        assertEquals(UserMyReleaseActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(cy, open.getStringExtra("subscribeUid"));
    }

    @Test
    public void squareShowsFollowedReleases() {
        signIn("Kai");
        String dee = People.account("13700000746", "Dee");
        People.unlistedAccount(dee, "Dee's square");
        People.release(dee, "Market opens at six");
        // Kai follows Dee, so Dee's release is expected in Kai's square feed.
        People.follow(uid(), dee);
        UserMyReleaseSquareActivity square = ownSquare("");
        // Tapping this layout switches to the square tab, whose fragment is then found by its
        // "square_fragment" tag.
        tap(square.findViewById(R.id.squareContontLayout));
        android.support.v4.app.Fragment fragment = square.getSupportFragmentManager().findFragmentByTag("square_fragment");
        // The square fragment's list uses xRecyclerContentLayout, a different id from the release
        // page's xContentLayout.
        RecyclerView list = ((cn.droidlover.xrecyclerview.XRecyclerContentLayout) fragment.getView().findViewById(R.id.xRecyclerContentLayout)).getRecyclerView();
        View row = child(list, 0);
        assertEquals("Dee's square", ((TextView) row.findViewById(R.id.userName)).getText().toString());
        assertEquals("Market opens at six", ((TextView) row.findViewById(R.id.msgContext)).getText().toString());
        // Tapping an author's avatar in the feed opens that author's release page.
        tap(row.findViewById(R.id.userAvatar));
        Intent open = nextStarted();
        assertEquals(UserMyReleaseActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(dee, open.getStringExtra("subscribeUid"));
    }

    @Test
    public void squareDeletesOwnRelease() {
        signIn("Lee");
        // The release exists before the square opens, so it is the first row.
        People.release(uid(), "Wrong photo, sorry");
        UserMyReleaseSquareActivity square = ownSquare("");
        tap(square.findViewById(R.id.squareContontLayout));
        android.support.v4.app.Fragment fragment = square.getSupportFragmentManager().findFragmentByTag("square_fragment");
        RecyclerView list = ((cn.droidlover.xrecyclerview.XRecyclerContentLayout) fragment.getView().findViewById(R.id.xRecyclerContentLayout)).getRecyclerView();
        tap(child(list, 0).findViewById(R.id.delete_release));
        // Deletion goes through a confirmation dialog; it happens only after sureView is tapped in
        // the latest dialog.
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.sureView));
        settle(500);
        // Both the backend and the adapter must drop the release, so a list that was never
        // refreshed would fail the count check.
        assertTrue(People.releases(uid()).isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** The screen opens on the own-release tab; the square tab is marked and shows the square in its place; turned, it shows one list again. */
    @Test
    public void tabsShowTheirLists() {
        signIn("Mo");
        // The controller is built from the same intent the square was started with, so recreate()
        // can later rebuild this screen.
        ActivityController<UserMyReleaseSquareActivity> screen = Robolectric.buildActivity(UserMyReleaseSquareActivity.class, ownSquare("").getIntent()).setup();
        UserMyReleaseSquareActivity square = screen.get();
        android.support.v4.app.FragmentManager fragments = square.getSupportFragmentManager();
        // Before any tap, the own-release tab's fragment is visible and its underline is shown.
        assertTrue(fragments.findFragmentByTag("subscribe_fragment").isVisible());
        assertTrue(square.findViewById(R.id.subscribeLine).isShown());
        tap(square.findViewById(R.id.squareContontLayout));
        assertTrue(fragments.findFragmentByTag("square_fragment").isVisible());
        assertFalse(fragments.findFragmentByTag("subscribe_fragment").isVisible());
        assertTrue(square.findViewById(R.id.squareLine).isShown());
        // recreate() destroys and rebuilds the activity, so the fragment manager has to be fetched
        // again from the new instance.
        screen.recreate();
        settle(300);
        fragments = screen.get().getSupportFragmentManager();
        assertTrue(fragments.findFragmentByTag("subscribe_fragment").isVisible());
        // After rebuilding, only the own-release list may be visible, even though the square tab
        // was selected beforehand.
        assertFalse("both lists shown at once", fragments.findFragmentByTag("square_fragment").isVisible());
    }

    /**
     * Returns the i-th attached child view, which is not necessarily adapter position i, after
     * passing it to inReach; the child is looked up again after that call.
     */
    private static View child(RecyclerView list, int i) {
        inReach(list.getChildAt(i));
        return list.getChildAt(i);
    }
}
