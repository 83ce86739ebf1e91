/*
 * Has the user follow Bob, then has Bob post. The subscription page is opened with no extras, and
 * its adapter must hold exactly that one post as name and content. Its time field must read as
 * hours and minutes.
 */
package cn.com.talktous.message;

import android.content.Intent;
import android.widget.TextView;

import com.belvelor.android.us.message.SubscribeMessageActivity;
import com.belvelor.android.us.message.adapter.SubscribeMessageAdapter;
import com.belvelor.android.us.message.bean.SubscribeMessageBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.People;
import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J88: the subscription page lists the posts of the accounts the user follows. */
public class SubscribeMessageActivityTest extends AppTest {

    @Test
    public void listsPostsOfFollowedAccounts() {
        String me = People.account("13800000081", "Me");
        String bob = People.account("13800000082", "Bob");
        // The two accounts are linked only by this follow; they are not befriended.
        People.follow(me, bob);
        ChatActivityTest.logIn("13800000081");
        People.release(bob, "new menu today");

        // the conversation list opens it for the fixed subscription session, with no extras
        SubscribeMessageActivity page = start(SubscribeMessageActivity.class, new Intent(RuntimeEnvironment.getApplication(), SubscribeMessageActivity.class));
        settle(1000);
        List<String> shown = new ArrayList<>();
        for (SubscribeMessageBean.SubscribeMessageData post : ((SubscribeMessageAdapter) page.mChatRecycleView.getAdapter()).getDataSource()) {
            shown.add(post.getUserName() + ": " + post.getContent());
        }
        // Comparing the whole list as one string checks count and content together, so a second
        // post or a wrong name fails it.
        assertEquals("[Bob: new menu today]", shown.toString());
        // posted today: its time shows as the clock
        String time = ((TextView) page.mChatRecycleView.getChildAt(0).findViewById(R.id.userTime)).getText().toString();
        // The pattern accepts only two digits, a colon and two digits, such as 09:45; the shown
        // text is passed as the failure message.
        assertTrue(time, time.matches("\\d\\d:\\d\\d"));
    }
}
