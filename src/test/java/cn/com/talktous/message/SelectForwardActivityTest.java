/*
 * Checks forwarding to a recent conversation. A message from Bob first gives him a conversation,
 * and then the forward screen is started with a hand-built text record from Anna. The test taps
 * the first row and the confirm dialog's send button. The screen must then finish, and Bob's
 * conversation on the main screen must show the forwarded text as its latest content.
 */
package cn.com.talktous.message;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.message.SelectForwardActivity;
import com.belvelor.android.us.room.entity.ChatRecordEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.People;
import cn.com.talktous.AppTest;
import cn.com.talktous.R;
import io.rong.imlib.IMServer;
import io.rong.imlib.model.Conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J87: a text from one friend is forwarded to another conversation picked from the recent list. */
public class SelectForwardActivityTest extends AppTest {

    @Test
    public void forwardTextToRecentConversation() {
        String me = People.account("13800000031", "Me");
        String anna = People.account("13800000032", "Anna");
        String bob = People.account("13800000033", "Bob");
        People.befriend(me, anna);
        People.befriend(me, bob);
        MainActiivty main = ChatActivityTest.logIn("13800000031");
        // Only Bob has sent anything, so his conversation is the one the test expects in the first
        // row of the recent list.
        IMServer.publish(bob, Conversation.ConversationType.PRIVATE, me, "RC:TxtMsg", "hello", false);
        settle(2000);

        // the chat's long-press menu hands on the message to forward
        ChatRecordEntity message = new ChatRecordEntity();
        message.setMsgType(1);
        message.setMsgDody("see you at five");
        // Session and sender are both Anna, matching a message she sent in her private chat with
        // the user.
        message.setSessionId(anna);
        message.setSenderUid(anna);
        SelectForwardActivity forward = start(SelectForwardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectForwardActivity.class)
                        .putExtra("forwardData", message).putExtra("chatTitle", "Anna"));
        settle(1000);
        RecyclerView rows = forward.findViewById(R.id.address_booklayout);
        // The list is measured and laid out by hand at 480 by 800 pixels, because it has no child
        // rows to tap until a layout pass has run.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        tap(rows.getChildAt(0));
        settle(1000);
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.send));
        settle(1500);

        assertTrue(forward.isFinishing());
        // Bob's conversation must now show the forwarded text instead of hello, which proves the
        // forward reached him.
        assertEquals("see you at five", ChatActivityTest.conversation(main, bob).getMessageContext());
    }
}
