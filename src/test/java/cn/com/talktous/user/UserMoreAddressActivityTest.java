/*
 * Saves a region in two ways: picking a province and then a city from lists, or taking the address
 * found for the phone's last known location. Both end with the region stored as the second entry
 * of the backend's details, and the list path also checks that the more screen shows it. The row
 * helper finds list rows by the name they show.
 */
package cn.com.talktous.user;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belvelor.android.us.user.UserInfoMoreActivity;
import com.belvelor.android.us.user.UserMoreAddressActivity;
import com.belvelor.android.us.user.UserMoreAddressCurrentActivity;

import org.junit.Test;

import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J38 and J39: a province, then one of its cities, saved as the profile's region. */
public class UserMoreAddressActivityTest extends AppTest {

    @Test
    public void savesProvinceAndCity() {
        signIn("Nia");
        UserInfoMoreActivity more = start(UserInfoMoreActivity.class, new Intent());
        tap(more.findViewById(R.id.userLoactionLayout));
        UserMoreAddressActivity provinces = start(UserMoreAddressActivity.class, nextStarted());
        tap(row(provinces.findViewById(R.id.mRecyclrView), "广东省"));
        Intent next = nextStarted();
        assertEquals(UserMoreAddressCurrentActivity.class.getName(), next.getComponent().getClassName());
        UserMoreAddressCurrentActivity cities = start(UserMoreAddressCurrentActivity.class, next);
        // Save stays GONE until a city is tapped, so a province alone cannot be saved.
        assertEquals(View.GONE, cities.findViewById(R.id.save).getVisibility());
        tap(row(cities.findViewById(R.id.mRecyclrView), "深圳市"));
        assertEquals(View.VISIBLE, cities.findViewById(R.id.save).getVisibility());
        tap(cities.findViewById(R.id.save));
        settle(500);
        // The region is stored as the province and the city joined by one space.
        assertEquals("广东省 深圳市", backend.People.details(uid())[1]);
        UserInfoMoreActivity again = start(UserInfoMoreActivity.class, new Intent());
        assertEquals("广东省 深圳市", ((TextView) again.findViewById(R.id.userLocation)).getText().toString());
    }

    /** The phone's last fix is looked up for its address, whose first six characters can be saved as the region. */
    @Test
    public void savesCurrentRegion() {
        signIn("Oli");
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Location and internet permissions are granted before the screen starts, so its lookup of
        // the last location is allowed.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.INTERNET);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        // A fixed GPS position is set as the last known location; the screen has to resolve this
        // point to the expected address.
        fix.setLatitude(31.2401);
        fix.setLongitude(121.4900);
        shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
                .setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix);
        UserMoreAddressActivity screen = start(UserMoreAddressActivity.class, new Intent());
        settle(1000);
        // The label holds six characters, the length the address is cut to.
        assertEquals("上海市黄浦区", ((TextView) screen.findViewById(R.id.userAddress)).getText().toString());
        tap(screen.findViewById(R.id.currentLocationLayout));
        settle(500);
        // Tapping the current-location row saves that same six-character text as the region.
        assertEquals("上海市黄浦区", backend.People.details(uid())[1]);
    }

    /** The list's row that shows name, scrolled to as a user does; the list's first row is seen first. */
    private static View row(RecyclerView list, String name) {
        // Rows are found by position. Each one is scrolled to and laid out before
        // findViewByPosition, which gives null for a row that is not laid out; hence the null
        // check below.
        inReach(list.getChildAt(0));
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // The short settle lets the scroll lay the row out before it is looked up.
            settle(50);
            View row = list.getLayoutManager().findViewByPosition(i);
            // Rows are matched on their provinceName text, and the city list uses the same view
            // id.
            if (row != null && name.equals(((TextView) row.findViewById(R.id.provinceName)).getText().toString())) {
                return row;
            }
        }
        // Throwing with the missing name, instead of returning null, makes the test fail at the
        // lookup itself.
        throw new AssertionError(name + " not listed");
    }
}
