package cn.com.talktous.app;

import android.content.Intent;

import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.addressbook.fragment.HomeBooksFragment;
import com.belvelor.android.us.explore.fragment.ExploreFragment;
import com.belvelor.android.us.message.fragment.HomeMsgFragment;
import com.belvelor.android.us.user.fragment.HomeUserFragment;

import org.junit.Test;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J1: home opens on the message tab, and each tab shows its own fragment. */
public class MainActiivtyTest extends AppTest {

    @Test
    public void fourTabsShowTheirFragments() {
        Intent home = signIn("Noa");
        MainActiivty main = start(MainActiivty.class, home);
        assertTrue(visible(main).get(0) instanceof HomeMsgFragment);
        main.findViewById(R.id.imBookTabLayout).performClick();
        settle(500);
        assertTrue(visible(main).get(0) instanceof HomeBooksFragment);
        main.findViewById(R.id.exploreTabLayout).performClick();
        settle(500);
        assertTrue(visible(main).get(0) instanceof ExploreFragment);
        main.findViewById(R.id.userTabLayout).performClick();
        settle(1000);
        Fragment me = visible(main).get(0);
        assertTrue(me instanceof HomeUserFragment);
        assertEquals("Noa", ((TextView) me.getView().findViewById(R.id.userNickName)).getText().toString());
    }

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
