/*
 * Checks that a chat record forwarded by a friend opens with its title and messages. The steps run
 * in this order: create both accounts and the friendship, log in, open the chat, and only then
 * have the friend forward the record. The test then finds the record's row in the chat list and
 * taps its card. Finally it starts the screen from the intent that the tap fired and reads that
 * screen's title and adapter rows.
 */
package cn.com.talktous.message;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belvelor.android.us.message.ChatActivity;
import com.belvelor.android.us.message.ChatRecordActivity;
import com.belvelor.android.us.message.adapter.ChatRecordAdapter;
import com.belvelor.android.us.message.adapter.RecordAdapter;
import com.belvelor.android.us.message.bean.BaseChatRecordBean;
import com.belvelor.android.us.room.entity.ChatRecordEntity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import backend.People;
import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;

/** J78: a chat record that a friend merged and forwarded opens from the chat with its title and messages. */
public class ChatRecordActivityTest extends AppTest {

    @Test
    public void forwardedRecordOpensWithItsMessages() {
        String me = People.account("13800000061", "Me");
        String friend = People.account("13800000062", "Friend");
        People.befriend(me, friend);
        ChatActivityTest.logIn("13800000061");
        ChatActivity chat = ChatActivityTest.openChat(friend, "Friend");
        // The JSON body holds the title and two messages in listMsg. The last assertion expects
        // both messages in this order, each shown as sender name, colon and content.
        People.forwardRecord(friend, me, "Friend与Anna的聊天记录", "{\"data\":{\"title\":\"Friend与Anna的聊天记录\",\"listMsg\":["
                + "{\"msgType\":0,\"content\":\"lunch at noon?\",\"fromName\":\"Anna\",\"timeInfo\":1000},"
                + "{\"msgType\":0,\"content\":\"yes, the usual place\",\"fromName\":\"Friend\",\"timeInfo\":2000}],"
                + "\"listMsgIds\":[\"m1\",\"m2\"]}}");
        settle(2000);

        // lastOfType gets the chat's newest record of message type 18. Its index in the adapter's
        // data source is the row to scroll to.
        ChatRecordEntity record = LocationActivityTest.lastOfType(chat, 18);
        RecyclerView list = chat.findViewById(R.id.chat_recycle_view);
        int row = ((ChatRecordAdapter) list.getAdapter()).getDataSource().indexOf(record);
        list.scrollToPosition(row);
        // Only a laid-out row has a view holder, so the next line depends on this layout pass to
        // find the card it taps.
        ChatActivityTest.layOut(list);
        tap(list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.item_accept_select_more_include));
        settle(1000);
        // nextStarted returns the intent the card tap fired, and start builds the record screen
        // from it.
        ChatRecordActivity screen = start(ChatRecordActivity.class, nextStarted());
        settle(1000);

        assertEquals("Friend与Anna的聊天记录", ((TextView) screen.findViewById(R.id.mTitle)).getText().toString());
        RecyclerView rows = screen.findViewById(R.id.chat_recycle_view);
        List<String> shown = new ArrayList<>();
        for (BaseChatRecordBean bean : ((RecordAdapter) rows.getAdapter()).getDataSource()) {
            shown.add(bean.getSenderName() + ": " + bean.getContent());
        }
        assertEquals("[Anna: lunch at noon?, Friend: yes, the usual place]", shown.toString());
    }
}
