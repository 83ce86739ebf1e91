/*
 * Opens the region picker from the login screen. One test finds the row for a named region and
 * taps it, then starts the login screen from the returned intent and checks that the region's name
 * and dialling code are filled in. The other types a search and clears it, then counts the adapter
 * entries flagged to show a letter header. row walks the window's view tree depth first to find
 * the row by its visible name.
 */
package cn.com.talktous.user;

import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belvelor.android.us.user.LoginActiivty;
import com.belvelor.android.us.user.SelectedWorldActivity;
import com.belvelor.android.us.user.adapter.WorldCityAdapter;
import com.belvelor.android.us.user.bean.AllWorldBean;

import org.junit.Test;

import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** J27: a region picked from the login screen's list comes back as its name and dialling code. */
public class SelectedWorldActivityTest extends AppTest {

    @Test
    public void pickedRegionFillsLogin() {
        LoginActiivty login = openLogin();
        tap(login.findViewById(R.id.phoneAreaName));
        SelectedWorldActivity world = start(SelectedWorldActivity.class, nextStarted());
        // The first row is brought into reach before the tree is searched, so rows exist to be
        // found.
        inReach(((ViewGroup) world.findViewById(R.id.recyclerView)).getChildAt(0));
        // The search starts at the decor view, so any row laid out in the window can match.
        View row = row(world.getWindow().getDecorView(), "美国");
        assertNotNull(row);
        tap(row.findViewById(R.id.itemLayout));
        Intent back = nextStarted();
        assertEquals(LoginActiivty.class.getName(), back.getComponent().getClassName());
        LoginActiivty again = start(LoginActiivty.class, back);
        assertEquals("美国", ((TextView) again.findViewById(R.id.phoneAreaName)).getText().toString());
        assertEquals("+1", ((TextView) again.findViewById(R.id.phoneAreaCode)).getText().toString());
    }

    /** A search that is cleared again leaves the full list one header for each letter. */
    @Test
    public void clearedSearchKeepsHeaders() {
        LoginActiivty login = openLogin();
        tap(login.findViewById(R.id.phoneAreaName));
        SelectedWorldActivity world = start(SelectedWorldActivity.class, nextStarted());
        EditText search = world.findViewById(R.id.et_search_input);
        // Setting and then clearing the text filters the list and restores it. The settle lets any
        // delayed filtering finish before the adapter's data is read.
        search.setText("香港");
        search.setText("");
        settle(300);
        int headers = 0;
        for (AllWorldBean region : ((WorldCityAdapter) ((RecyclerView) world.findViewById(R.id.recyclerView)).getAdapter()).getData()) {
            // Counts entries whose header flag is set; a restore that duplicated or dropped
            // headers changes this count.
            headers += region.isShowFuLayout() ? 1 : 0;
        }
        assertEquals(5, headers);
    }

    /** The list row that shows the region's name above its tappable layout. */
    private static View row(View view, String name) {
        // A view matches only if it contains itemLayout and cityName, cityName is its direct
        // child, and the text equals the name. The parent check stops at the row itself rather
        // than at an outer container that also holds both ids.
        TextView city = view.findViewById(R.id.itemLayout) != null ? view.findViewById(R.id.cityName) : null;
        if (city != null && city.getParent() == view && name.equals(city.getText().toString())) {
            return view;
        }
        // Children are searched in order, so the first matching row in layout order is returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        // null when no row with that name is laid out.
        return null;
    }
}
