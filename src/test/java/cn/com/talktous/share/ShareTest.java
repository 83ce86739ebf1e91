/*
 * Drives the share flow from the friend picker, opened with share extras, into the group picker,
 * and checks what the chosen group receives. The first test confirms a pick and checks that
 * exactly one message lands in the chosen group from this user. The second test picks a group and
 * then unpicks it, so completing sends nothing. The third test only checks that an image share
 * keeps the picker open.
 */
package cn.com.talktous.share;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.belvelor.android.us.share.ShareFinishDialog;
import com.belvelor.android.us.share.ShareFriendsActivity;
import com.belvelor.android.us.share.ShareGroupActivity;

import org.junit.Test;

import java.util.List;

import io.rong.imlib.Inbox;
import io.rong.imlib.model.Message;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.People;
import cn.com.talktous.R;
import cn.com.talktous.money.MoneyTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J105 and J106: a text shared from the friend picker to a group picked on the group screen. */
public class ShareTest extends MoneyTest {

    @Test
    public void shareTextToGroup() {
        // The account pair, the friendship and the online step must all happen before the groups
        // are made, because each group is created with the friend as its member.
        twoAccounts("0");
        People.befriend(me[0], friend[0]);
        imOnline(); // home syncs the friends into the database
        // Only the first group's id is kept, because the inbox check further down reads that group
        // alone.
        String groupId = People.group(me[0], "Walkers", "", friend[0]);
        People.group(me[0], "Runners", "", friend[0]);
        // A shareType of 0 with a title and description is the text share, and the description is
        // what the confirm dialog shows later.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareFriendsActivity.class)
                .putExtra("shareType", 0).putExtra("shareTitle", "Trail").putExtra("shareDescribe", "Meet at nine");
        ShareFriendsActivity friends = start(ShareFriendsActivity.class, intent);
        // Gives the picker time to load the synced friends before the search field is typed into.
        settle(500);
        ((EditText) friends.findViewById(R.id.et_search_input)).setText("Bo");
        settle(300);
        RecyclerView found = friends.findViewById(R.id.recyclerView2);
        // Typing "Bo" narrows the second list so that its first row is the friend named Bob.
        assertEquals("Bob", ((TextView) found.getChildAt(0).findViewById(R.id.tv_friend_name)).getText().toString());
        ((EditText) friends.findViewById(R.id.et_search_input)).setText("");
        tap(friends.findViewById(R.id.share_group_chat));

        // The group picker is started from the intent that the friend picker itself fired, so it
        // gets the share extras passed along.
        ShareGroupActivity groups = start(ShareGroupActivity.class, nextStarted());
        settle(1000);
        RecyclerView list = groups.findViewById(R.id.recyclerView);
        // The two groups created above give an item count of 2.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Walkers", ((TextView) list.getChildAt(0).findViewById(R.id.tv_group_chat_name)).getText().toString());
        // Picks the first row, which is Walkers, and Complete then opens the confirmation dialog.
        tap(list.getChildAt(0));
        tap(groups.findViewById(R.id.tv_complete));
        settle(300);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Meet at nine", ((TextView) confirm.findViewById(R.id.TxtLayout)).getText().toString());
        tap(confirm.findViewById(R.id.sureView));
        // Waits for the send after confirming, and the dialog shown last must then be the finish
        // dialog, still showing.
        settle(1500);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done instanceof ShareFinishDialog && done.isShowing());
        List<Message> received = Inbox.group(friend[0], groupId);
        // Exactly one message in the Walkers group means the confirmed share went out once, sent
        // by this user.
        assertEquals(1, received.size());
        assertEquals(me[0], received.get(0).getSenderUserId());
    }

    /** A group picked and then unpicked leaves nothing to share: completing says so and sends nothing. */
    @Test
    public void unpickedGroupSharesNothing() {
        twoAccounts("0");
        People.befriend(me[0], friend[0]);
        imOnline(); // with no friend the picker offers no group either
        String groupId = People.group(me[0], "Walkers", "", friend[0]);
        ShareFriendsActivity friends = start(ShareFriendsActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShareFriendsActivity.class)
                .putExtra("shareType", 0).putExtra("shareTitle", "Trail").putExtra("shareDescribe", "Meet at nine"));
        // Unlike the first test, no settle comes before the tap, so the group entry is used as
        // soon as the picker starts.
        tap(friends.findViewById(R.id.share_group_chat));
        ShareGroupActivity groups = start(ShareGroupActivity.class, nextStarted());
        settle(1000);
        RecyclerView list = groups.findViewById(R.id.recyclerView);
        // A second tap on the same row undoes the pick, leaving the selection empty when Complete
        // is tapped.
        tap(list.getChildAt(0));
        tap(list.getChildAt(0));
        tap(groups.findViewById(R.id.tv_complete));
        // Completing with nothing picked only raises the toast asking for a recipient, and the
        // group's inbox stays empty.
        assertEquals("请选择要分享的好友", ShadowToast.getTextOfLatestToast());
        assertTrue(Inbox.group(friend[0], groupId).isEmpty());
    }

    /** An image share opens the friend picker while its picture is still being fetched. */
    @Test
    public void imageShareOpensPicker() {
        twoAccounts("0");
        ShareFriendsActivity friends = start(ShareFriendsActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShareFriendsActivity.class)
                .putExtra("shareType", 1).putExtra("shareImgUrl", System.getProperty("talktous.gateway") + "share/none.png"));
        // Checked right after start, while the image fetch may still be running: the picker must
        // not be closing.
        assertFalse(friends.isFinishing());
    }
}
