/*
 * Signs Ann in, gives a newly made Bob account a square entry, then follows the explore tab to the
 * square screen and its first row to Bob's release screen. Each step is checked through the class
 * name of the intent that was started. The last intent must carry Bob's account as subscribeUid.
 */
package cn.com.talktous.explore;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.explore.UserSquareActivity;
import com.belvelor.android.us.user.UserMyReleaseActivity;

import org.junit.Test;

import backend.People;
import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;

/** J107 and J108: the explore tab opens the square ranking, whose row opens that account's releases. */
public class ExploreTest extends AppTest {

    @Test
    public void squareFromExploreTab() {
        MainActiivty main = home("Ann");
        // The four digits come from 1000 to 9999, so the phone has eleven characters. For example,
        // a random value of 0.5 gives 4500 + 1000 = 5500 and "13900005500", so repeated runs
        // rarely meet an account made before.
        String bob = People.account("1390000" + (int) (Math.random() * 9000 + 1000), "Bob");
        People.squareAccount(bob, "Bob's square");
        tap(main.findViewById(R.id.exploreTabLayout));
        tap(main.findViewById(R.id.square_layout));
        Intent next = nextStarted();
        assertEquals(UserSquareActivity.class.getName(), next.getComponent().getClassName());

        UserSquareActivity square = start(UserSquareActivity.class, next);
        // The square's ranking loads after the activity starts, so the footer and rows are read
        // only after this wait.
        settle(1000);
        assertEquals("仅展示前1名", ((TextView) square.findViewById(R.id.showBottomView)).getText().toString());
        RecyclerView list = square.findViewById(R.id.xRecyclerView);
        inReach(list.getChildAt(0));
        assertEquals("Bob's square", ((TextView) list.getChildAt(0).findViewById(R.id.userName)).getText().toString());
        tap(list.getChildAt(0).findViewById(R.id.itemMainLayout));
        Intent release = nextStarted();
        assertEquals(UserMyReleaseActivity.class.getName(), release.getComponent().getClassName());
        assertEquals(bob, release.getStringExtra("subscribeUid"));
    }
}
