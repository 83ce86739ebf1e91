package cn.com.talktous.explore;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.explore.UserSquareActivity;
import com.belvelor.android.us.user.UserMyReleaseActivity;

import org.junit.Test;

import backend.People;
import cn.com.talktous.R;
import cn.com.talktous.money.MoneyTest;

import static org.junit.Assert.assertEquals;

/** J107 and J108: the explore tab opens the square ranking, whose row opens that account's releases. */
public class ExploreTest extends MoneyTest {

    @Test
    public void squareFromExploreTab() {
        twoAccounts("0");
        People.squareAccount(friend[0], "Bob's square");
        MainActiivty main = start(MainActiivty.class, new Intent());
        main.findViewById(R.id.exploreTabLayout).performClick();
        settle(300);
        main.findViewById(R.id.square_layout).performClick();
        Intent next = nextStarted();
        assertEquals(UserSquareActivity.class.getName(), next.getComponent().getClassName());

        UserSquareActivity square = start(UserSquareActivity.class, next);
        settle(1000);
        assertEquals("仅展示前1名", ((TextView) square.findViewById(R.id.showBottomView)).getText().toString());
        RecyclerView list = square.findViewById(R.id.xRecyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("Bob's square", ((TextView) list.getChildAt(0).findViewById(R.id.userName)).getText().toString());
        list.getChildAt(0).findViewById(R.id.itemMainLayout).performClick();
        Intent release = nextStarted();
        assertEquals(UserMyReleaseActivity.class.getName(), release.getComponent().getClassName());
        assertEquals(friend[0], release.getStringExtra("subscribeUid"));
    }
}
