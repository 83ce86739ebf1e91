/*
 * Drives the chat screen's menu through location sharing and checks the result in three tests. The
 * first sends the nearest place with location permission granted and a fixed position in a system
 * property. It then opens the sent record's info page and follows navigation into an installed map
 * app. The second denies permission: a settings dialog appears and sending neither closes the
 * picker nor adds a record. The third denies permission on the info page and checks that the map
 * still centres on the shared coordinates. menuEntry and lastOfType are shared with other chat
 * tests.
 */
package cn.com.talktous.message;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.belvelor.android.us.message.ChatActivity;
import com.belvelor.android.us.message.LocationActivity;
import com.belvelor.android.us.message.LocationInfoActivity;
import com.belvelor.android.us.message.adapter.ChatRecordAdapter;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.utils.MsgJsonUtils;
import com.belvelor.android.us.widget.chatmenu.ChatMenuPagerAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import backend.People;
import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J83, J84: the chat's location entry sends the place nearest the phone; tapping the sent place opens its info page. */
public class LocationActivityTest extends AppTest {

    /** Taps the chat menu's entry named title and returns the screen it starts. */
    public static Intent menuEntry(ChatActivity chat, String title) {
        // The more button opens the menu pager so its adapter and pages can be reached.
        tap(chat.findViewById(R.id.chat_bottom_more_img));
        ViewPager pager = chat.findViewById(R.id.chatViewPager).findViewById(R.id.viewPager);
        ChatMenuPagerAdapter menu = (ChatMenuPagerAdapter) pager.getAdapter();
        // Drains earlier started intents so the value returned at the end belongs to the menu tap
        // alone.
        while (nextStarted() != null) {
            // screens opened on the way here
        }
        boolean tapped = false;
        // Stops at the first page whose tap succeeds; the assertion below fails if no page holds
        // the title.
        for (int i = 0; i < menu.getCount() && !tapped; i++) {
            // Pages the pager has not built yet leave a null slot, so instantiateItem creates that
            // page's list before it is searched.
            if (menu.recyclerViews.get(i) == null) {
                menu.instantiateItem(pager, i);
            }
            RecyclerView page = menu.recyclerViews.get(i);
            // The page is made current and given time to lay out, so its rows exist when the tap
            // looks for the title.
            pager.setCurrentItem(i, false);
            settle(100);
            tapped = ChatActivityTest.tap(page, title);
        }
        assertTrue(tapped);
        // Null when the entry opens a dialog rather than a screen, which the call test relies on.
        return nextStarted();
    }

    /**
     * Keeps overwriting the match, so it returns the last record of that type in adapter order, or
     * null when the chat has none.
     */
    static ChatRecordEntity lastOfType(ChatActivity chat, int type) {
        RecyclerView list = chat.findViewById(R.id.chat_recycle_view);
        ChatRecordEntity found = null;
        for (ChatRecordEntity record : ((ChatRecordAdapter) list.getAdapter()).getDataSource()) {
            found = record.getMsgType() == type ? record : found;
        }
        return found;
    }

    @Test
    public void sendNearbyPlaceAndOpenIt() {
        String me = People.account("13800000051", "Me");
        String friend = People.account("13800000052", "Friend");
        People.befriend(me, friend);
        ChatActivityTest.logIn("13800000051");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Fixes the device position for the picker; the finally block clears it so later tests do
        // not inherit it.
        System.setProperty("talktous.location", "39.9145,116.4110");
        try {
            ChatActivity chat = ChatActivityTest.openChat(friend, "Friend");
            Intent open = menuEntry(chat, "位置");
            assertEquals(LocationActivity.class.getName(), open.getComponent().getClassName());
            LocationActivity location = start(LocationActivity.class, open);
            settle(1000);
            inReach(((RecyclerView) location.findViewById(R.id.mRecyclerView)).getChildAt(0));
            tap(location.findViewById(R.id.mSendLocation));
            // Sending closes the picker before the chat is checked for the new record.
            assertTrue(location.isFinishing());
            settle(1500);

            // The newest type 16 record must carry the place's title and address in its JSON body.
            ChatRecordEntity sent = lastOfType(chat, 16);
            assertNotNull(sent);
            assertEquals("王府井百货大楼", MsgJsonUtils.optJsonString(sent.getMsgJsonDody(), MsgJsonUtils.titleKey));
            assertEquals("东城区王府井大街255号", MsgJsonUtils.optJsonString(sent.getMsgJsonDody(), MsgJsonUtils.addressKey));

            RecyclerView list = chat.findViewById(R.id.chat_recycle_view);
            int row = ((ChatRecordAdapter) list.getAdapter()).getDataSource().indexOf(sent);
            // Scrolls the record into view so findViewHolderForAdapterPosition returns a bound row
            // instead of null.
            list.scrollToPosition(row);
            settle(100);
            tap(list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.item_send_map_include));
            settle(300);
            LocationInfoActivity info = start(LocationInfoActivity.class, nextStarted());
            assertEquals("王府井百货大楼", ((TextView) info.findViewById(R.id.map_address_text)).getText().toString());
            assertEquals("东城区王府井大街255号", ((TextView) info.findViewById(R.id.map_point_text)).getText().toString());
            // with map apps installed, navigation offers them and leads to the shared place
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage("com.autonavi.minimap");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage("com.google.android.apps.maps");
            tapGuarded(info.findViewById(R.id.map_navigation_btn));
            assertEquals("高德地图", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.scanQrCode)).getText().toString());
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.view_top1));
            // The navigation intent carries the shared coordinates as its data string.
            assertEquals("google.navigation:q=39.914563,116.411037", nextStarted().getDataString());
        } finally {
            System.clearProperty("talktous.location");
        }
    }

    @Test
    public void deniedLocationAsksForSettingsAndSendsNothing() {
        String me = People.account("13800000053", "Me");
        String friend = People.account("13800000054", "Friend");
        People.befriend(me, friend);
        ChatActivityTest.logIn("13800000053");
        ChatActivity chat = ChatActivityTest.openChat(friend, "Friend");
        LocationActivity location = start(LocationActivity.class, menuEntry(chat, "位置"));
        String[] asked = shadowOf(location).getLastRequestedPermission().requestedPermissions;
        // Request code 11005 with -1 for each permission reports both as denied, as
        // PERMISSION_DENIED is -1.
        location.onRequestPermissionsResult(11005, asked, new int[]{-1, -1});
        settle(300);
        assertEquals("已禁用权限，请手动授予", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());

        // With no place picked, tapping send must keep the picker open and add no type 16 record.
        tap(location.findViewById(R.id.mSendLocation));
        assertFalse(location.isFinishing());
        assertNull(lastOfType(chat, 16));
    }

    @Test
    public void deniedLocationStillShowsTheSharedPlace() {
        // Only the JSON extra is supplied, so the map can only centre on these coordinates.
        LocationInfoActivity info = start(LocationInfoActivity.class, new Intent().putExtra("jsonData",
                "{\"latitude\":\"39.9145\",\"longitude\":\"116.4110\",\"title\":\"王府井百货大楼\"}"));
        info.onRequestPermissionsResult(11005, shadowOf(info).getLastRequestedPermission().requestedPermissions, new int[]{-1, -1});
        // The camera position is read by reflection from the map's camera field and compared
        // within 1e-9 on each axis.
        CameraPosition shown = ReflectionHelpers.getField(((MapView) info.findViewById(R.id.mapView)).getMap(), "camera");
        assertEquals(39.9145, shown.target.latitude, 1e-9);
        assertEquals(116.4110, shown.target.longitude, 1e-9);
    }
}
