package cn.com.talktous.message;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.message.ChatActivity;
import com.belvelor.android.us.message.bean.MessageItem;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.room.entity.ChatRecordEntity;

import org.junit.Test;

import java.util.List;

import backend.People;
import cn.com.talktous.AppTest;
import cn.com.talktous.R;
import io.rong.imlib.IMServer;
import io.rong.imlib.model.Conversation;

import static org.junit.Assert.assertEquals;

/**
 * J82 with the receivers that MainActiivty registers (J111 receive, J113 Room): a friend's text
 * that arrives on the home screen is written into the Room database and shows in the message tab
 * with one unread; tapping the row opens that chat.
 */
public class HomeMsgFragmentTest extends AppTest {

    @Test
    public void receivedTextShowsInConversationListAndOpensChat() {
        String me = People.account("13800000011", "Me");
        String friend = People.account("13800000012", "Friend");
        People.befriend(me, friend);
        MainActiivty main = ChatActivityTest.logIn("13800000011");

        IMServer.publish(friend, Conversation.ConversationType.PRIVATE, me, "RC:TxtMsg", "are you there", false);
        settle(3000);

        List<ChatRecordEntity> stored = DatabaseManager.getInstance().getChatRecordDao().observeByConversation(me, friend).blockingFirst();
        assertEquals(1, stored.size());
        assertEquals("are you there", stored.get(0).getMsgDody());
        assertEquals(friend, stored.get(0).getSenderUid());
        MessageItem item = ChatActivityTest.conversation(main, friend);
        assertEquals("are you there", item.getMessageContext());
        assertEquals(1, item.getUnreadMsgNumber());

        RecyclerView rows = main.findViewById(R.id.messageListLayout).findViewById(R.id.recyclerView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        rows.getChildAt(0).performClick();
        Intent next = nextStarted();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(friend, next.getStringExtra("chatId"));
    }
}
