package cn.com.talktous.addressbook;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;

import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.addressbook.ChatInfoActivity;
import com.belvelor.android.us.addressbook.GroupAdminActivity;
import com.belvelor.android.us.addressbook.GroupAdminAlipayRedEnvelopeActivity;
import com.belvelor.android.us.addressbook.GroupAdminBlacklistActivity;
import com.belvelor.android.us.addressbook.GroupAdminForbiddenWordsActivity;
import com.belvelor.android.us.addressbook.GroupAdminMemberActivity;
import com.belvelor.android.us.addressbook.SwitchFriendsActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The group admin menu's sub-screens, each opened with the extras the menu gives (J58-J61, J76). */
public class GroupAdminScreensTest extends BookTest {

    /** The owner's admin menu for the group, opened from the chat settings as the app does. */
    static GroupAdminActivity adminMenu(String group) {
        ChatInfoActivity info = start(ChatInfoActivity.class, new Intent().putExtra("chat_type", 2).putExtra("sessionId", group));
        settle(1000);
        tap(info.findViewById(R.id.menu_group_admin));
        return start(GroupAdminActivity.class, nextStarted());
    }

    /** Signs the owner in here, opens home, and makes the group over the gateway as the owner; returns its id. */
    static String ownGroup(JsonObject owner, JsonObject... members) {
        start(MainActiivty.class, signIn(owner));
        owner.addProperty("token", myToken());
        String group = group(owner, members);
        settle(2000);
        while (nextStarted() != null) {
            // what home opened on its own
        }
        return group;
    }

    static int setting(String group, String key) {
        return api("v1/contacts/groupChat/info/query", myToken(), "groupId", group)
                .getAsJsonObject().getAsJsonObject("mgrSettings").get(key).getAsInt();
    }

    /** J58: the owner turns the group's Alipay red envelope option on; it is saved without a confirmation and handed back. */
    @Test
    public void ownerSetsAlipayOption() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bob"), carol = signUp("Carol");
        String group = ownGroup(alice, bob, carol);
        tap(adminMenu(group).findViewById(R.id.group_admin_alipay_red_envelope));
        Intent intent = nextStarted();
        assertEquals(0, intent.getIntExtra("ali_pay", -1));
        GroupAdminAlipayRedEnvelopeActivity alipay = start(GroupAdminAlipayRedEnvelopeActivity.class, intent);
        ((RadioButton) alipay.findViewById(R.id.radio_bttton2)).setChecked(true);
        settle(1500);
        assertEquals(1, setting(group, "aliPay"));
        tap(alipay.findViewById(R.id.btn_back));
        assertEquals(1, shadowOf(alipay).getResultIntent().getIntExtra("ali_pay", -1));
    }

    /** J60: the owner mutes the group once the dialog is confirmed; a cancelled choice goes back. */
    @Test
    public void ownerMutesGroup() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bob"), carol = signUp("Carol");
        String group = ownGroup(alice, bob, carol);
        tap(adminMenu(group).findViewById(R.id.group_admin_forbidden_words));
        GroupAdminForbiddenWordsActivity mute = start(GroupAdminForbiddenWordsActivity.class, nextStarted());
        RadioButton all = mute.findViewById(R.id.radio_bttton3);
        all.setChecked(true);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancelView));
        assertEquals(true, ((RadioButton) mute.findViewById(R.id.radio_bttton1)).isChecked());
        all.setChecked(true);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sureView));
        settle(1500);
        assertEquals(2, setting(group, "forbiddenWords"));
        assertEquals(true, all.isChecked());
    }

    /** J59: a member the owner removed and kept out is listed on the group blacklist; switching the row off lets them back. */
    @Test
    public void ownerLiftsBlacklist() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bob"), carol = signUp("Carol");
        String group = ownGroup(alice, bob, carol);
        api("v1/contacts/groupChat/members/delete", myToken(), "groupId", group,
                "membersUid", new String[]{carol.get("uid").getAsString()}, "setBlack", true);
        tap(adminMenu(group).findViewById(R.id.group_admin_blacklist));
        GroupAdminBlacklistActivity black = start(GroupAdminBlacklistActivity.class, nextStarted());
        settle(500);
        RecyclerView list = black.findViewById(R.id.recyclerView);
        View row = row(list, "Carol");
        assertNotNull(row);
        ((Switch) row.findViewById(R.id.remove_switch)).setChecked(false);
        settle(1000);
        assertEquals(0, api("v1/contacts/group/manager/black/action", myToken(), "groupId", group, "action", 0).getAsJsonArray().size());
        assertNull(row(list, "Carol"));
    }

    /** J61: the owner's admin list starts with only the add tile; a member picked there (SwitchFriendsActivity) is listed as admin. */
    @Test
    public void ownerAddsAdmin() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bob"), carol = signUp("Carol");
        String group = ownGroup(alice, bob, carol);
        tap(adminMenu(group).findViewById(R.id.group_admin_member));
        Intent intent = nextStarted();
        ActivityController<GroupAdminMemberActivity> screen = Robolectric.buildActivity(GroupAdminMemberActivity.class, intent).setup();
        settle(1500);
        RecyclerView grid = screen.get().findViewById(R.id.recyclerView);
        assertEquals(1, grid.getAdapter().getItemCount());
        tap(grid.getChildAt(0));
        Intent pick = nextStarted();
        assertEquals(6, pick.getIntExtra("type", 0));
        SwitchFriendsActivity members = start(SwitchFriendsActivity.class, pick);
        tap(row(members.findViewById(R.id.addressBookLayout).findViewById(R.id.recyclerView), "Bob"));
        tap(members.findViewById(R.id.tv_complete));
        settle(1500);
        assertEquals(true, members.isFinishing());
        screen.pause().resume();
        settle(1500);
        assertNotNull(row(grid, "Bob"));
        assertEquals(3, grid.getAdapter().getItemCount()); // Bob, add, cut
    }

    /** J61's cut tile: the owner picks an admin to remove, and once confirmed the group has none. */
    @Test
    public void ownerRemovesAdmin() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bob"), carol = signUp("Carol");
        String group = ownGroup(alice, bob, carol);
        api("v1/contacts/groupChat/group/manager", myToken(), "groupId", group, "action", 1, "memberIds", new String[]{bob.get("uid").getAsString()});
        tap(adminMenu(group).findViewById(R.id.group_admin_member));
        GroupAdminMemberActivity admins = start(GroupAdminMemberActivity.class, nextStarted());
        settle(1000);
        RecyclerView grid = admins.findViewById(R.id.recyclerView);
        assertEquals(3, grid.getAdapter().getItemCount()); // Bob, add, cut
        tap(grid.getChildAt(2));
        Intent pick = nextStarted();
        assertEquals(7, pick.getIntExtra("type", 0));
        SwitchFriendsActivity members = start(SwitchFriendsActivity.class, pick);
        tap(row(members.findViewById(R.id.addressBookLayout).findViewById(R.id.recyclerView), "Bob"));
        tap(members.findViewById(R.id.tv_header_right));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sureView));
        settle(1500);
        assertEquals(0, api("v1/contacts/groupChat/group/manager", myToken(), "groupId", group, "action", 0).getAsJsonArray().size());
    }

    /** J76: the owner hands the group over to a member picked from the member list, once confirmed. */
    @Test
    public void ownerHandsGroupOver() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bob"), carol = signUp("Carol");
        String group = ownGroup(alice, bob, carol);
        tap(adminMenu(group).findViewById(R.id.group_admin_make_over));
        SwitchFriendsActivity members = start(SwitchFriendsActivity.class, nextStarted());
        tap(row(members.findViewById(R.id.addressBookLayout).findViewById(R.id.recyclerView), "Carol"));
        settle(1000);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sureView));
        settle(1500);
        assertEquals(carol.get("uid").getAsString(), api("v1/contacts/groupChat/info/queryBaseInfo", myToken(), "groupId", group)
                .getAsJsonObject().get("uid").getAsString());
        assertEquals(true, members.isFinishing());
    }

    /** A choice the gateway refuses, here because the owner took the admin role back meanwhile, goes back to the stored option. */
    @Test
    public void refusedChoiceGoesBack() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bob"), carol = signUp("Carol");
        start(MainActiivty.class, signIn(alice));
        String group = group(bob, alice, carol);
        String[] admins = {alice.get("uid").getAsString()};
        api("v1/contacts/groupChat/group/manager", bob.get("token").getAsString(), "groupId", group, "action", 1, "memberIds", admins);
        settle(2000);
        while (nextStarted() != null) {
            // what home opened on its own
        }
        tap(adminMenu(group).findViewById(R.id.group_admin_alipay_red_envelope));
        GroupAdminAlipayRedEnvelopeActivity alipay = start(GroupAdminAlipayRedEnvelopeActivity.class, nextStarted());
        api("v1/contacts/groupChat/group/manager", bob.get("token").getAsString(), "groupId", group, "action", 2, "memberIds", admins);
        ((RadioButton) alipay.findViewById(R.id.radio_bttton2)).setChecked(true);
        settle(1500);
        assertEquals(true, ((RadioButton) alipay.findViewById(R.id.radio_bttton1)).isChecked());
        assertEquals(0, setting(group, "aliPay"));
        tap(alipay.findViewById(R.id.btn_back));
        assertEquals(0, shadowOf(alipay).getResultIntent().getIntExtra("ali_pay", -1));
    }

    /** The blacklist's search field finds listed users by part of their name, and says so when none matches. */
    @Test
    public void blacklistSearch() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bob"), carol = signUp("Carol"), dave = signUp("Dave");
        String group = ownGroup(alice, bob, carol, dave);
        api("v1/contacts/groupChat/members/delete", myToken(), "groupId", group, "membersUid",
                new String[]{carol.get("uid").getAsString(), dave.get("uid").getAsString()}, "setBlack", true);
        GroupAdminBlacklistActivity black = start(GroupAdminBlacklistActivity.class, new Intent().putExtra("group_id", group));
        EditText search = black.findViewById(R.id.et_search_input);
        search.setText("aro");
        RecyclerView found = black.findViewById(R.id.recyclerView2);
        assertEquals(1, found.getAdapter().getItemCount());
        assertNotNull(row(found, "Carol"));
        search.setText("Erin");
        assertEquals(View.VISIBLE, black.findViewById(R.id.tv_search_result_tip).getVisibility());
        assertEquals(View.GONE, found.getVisibility());
    }

    /** The red envelope blacklist finds its users by part of the name, and its add button hands them on as already listed. */
    @Test
    public void redPacketBlacklistSearchAndAdd() {
        JsonObject alice = signUp("Alice"), bob = signUp("Bob"), carol = signUp("Carol");
        String group = ownGroup(alice, bob, carol);
        String carolUid = carol.get("uid").getAsString();
        api("v1/contacts/group/manager/redpacket/black/create", myToken(), "groupId", group, "memberIds", new String[]{carolUid});
        GroupAdminBlacklistActivity black = start(GroupAdminBlacklistActivity.class, new Intent().putExtra("group_id", group).putExtra("jumpType", 1));
        settle(500);
        ((EditText) black.findViewById(R.id.et_search_input)).setText("aro");
        assertNotNull(row(black.findViewById(R.id.recyclerView2), "Carol"));
        tap(black.findViewById(R.id.add_people_text));
        assertTrue(nextStarted().getStringExtra("data").contains(carolUid));
    }
}
