/*
 * Tests the group owner's collect-all in the group chat. Both tests first age the group's messages
 * by six minutes, past the five-minute limit, and then open home and the chat. They collect
 * through the chat menu and confirm. They then check that the owner's balance grew by the
 * collected total and that the result screen, started with the group's id, counts and sums what
 * was taken.
 */
package cn.com.talktous.money;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.message.ChatActivity;
import com.belvelor.android.us.money.OneKeyToGetActivity;
import com.belvelor.android.us.money.SendRedEnvelopeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.People;
import cn.com.talktous.R;
import io.rong.imlib.Inbox;
import io.rong.imlib.model.Message;

import static org.junit.Assert.assertEquals;

/** J96: the group owner's one-key collect takes the group's envelopes older than five minutes and lists them. */
public class OneKeyToGetTest extends MoneyTest {

    /** Taps the group chat's "一键领取" and confirms. */
    private static void collectAll(ChatActivity chat) {
        // The entry is found by its menu label; the confirm dialog it opens is answered on the
        // next line.
        cn.com.talktous.message.LocationActivityTest.menuEntry(chat, "一键领取");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sureView));
        settle(2000);
    }

    @Test
    public void ownerCollectsOldEnvelopes() {
        twoAccounts("20");
        // the IM set-up that the splash runs
        BassApp.initThirdPartySdks();
        // This user owns the group and the friend is its only other member.
        String group = People.group(me[0], "Team", "", friend[0]);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendRedEnvelopeActivity.class)
                .putExtra("chat_type", 2).putExtra("chat_id", group).putExtra("chat_name", "Team");
        SendRedEnvelopeActivity send = open(SendRedEnvelopeActivity.class, intent);
        type(send.findViewById(R.id.money_num), "5");
        type(send.findViewById(R.id.red_num), "1");
        tap(send.findViewById(R.id.send_red_envelope_btn));
        type(ShadowDialog.getLatestDialog().findViewById(R.id.pwdInputEdt), "123456");
        settle(1500);
        // 20 − 5 = 15.00, because a single share of 5 is paid from the balance.
        assertEquals("15.00", People.balance(me[0]));
        // six minutes pass before the owner, who sent it, opens the app; one-key collect takes what is older than five
        for (Message m : Inbox.group(me[0], group)) {
            // 6 × 60 × 1000 = 360000 ms, beyond the 300000 ms of five minutes.
            m.setSentTime(m.getSentTime() - 6 * 60 * 1000);
        }
        // Home and the chat are opened only after the ageing, as the owner opening the app six
        // minutes later would.
        start(MainActiivty.class, new Intent().putExtra("mode", "start"));
        settle(1500);
        ChatActivity chat = start(ChatActivity.class, new Intent().putExtra("chatType", 2).putExtra("chatId", group)
                .putExtra("chatTitle", "Team").putExtra("chatPhoto", ""));
        settle(1500);
        collectAll(chat);
        // The owner takes back its own unopened packet: 15 + 5 = 20.00.
        assertEquals("20.00", People.balance(me[0]));
        Intent next = nextStarted();
        // The collect result screen is started with the group's id under "group_id".
        assertEquals(group, next.getStringExtra("group_id"));
        OneKeyToGetActivity got = start(OneKeyToGetActivity.class, next);
        // One packet was collected, so the count is 1, the total is 5.00 and the list has one row.
        assertEquals("红包  1", ((TextView) got.findViewById(R.id.redEnvelopeCount)).getText().toString());
        assertEquals("(5.00 USDT)", ((TextView) got.findViewById(R.id.showCNYMoney)).getText().toString());
        assertEquals(1, ((RecyclerView) got.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
        inReach(((RecyclerView) got.findViewById(R.id.mRecyclerView)).getChildAt(0));
    }

    /** A member's group transfer to the owner and red packet, both older than five minutes: one-key collect takes the two (a transfer and a packet in one batch). */
    @Test
    public void ownerCollectsTransferAndEnvelope() {
        // This user starts at 0, so every cent it ends with comes from what it collects.
        twoAccounts("0");
        People.payIn(friend[0], "10");
        BassApp.initThirdPartySdks();
        String group = People.group(me[0], "Team", "", friend[0]);
        // A 3 transfer to the owner is sent inside the group.
        as(friend, "v1/contacts/transfer/toGroup/sendTransfer", "groupId", group, "recvUid", me[0], "transferAmount", "3", "payPassword", "x");
        // A 2 packet with one share, of type "2", follows from the same member.
        as(friend, "v1/contacts/redPacket/toGroup/sendRedPacket", "recvGroupId", group, "sendAmount", "2", "sendCounter", 1,
                "redPacketType", "2", "payPassword", "x");
        for (Message m : Inbox.group(me[0], group)) {
            m.setSentTime(m.getSentTime() - 6 * 60 * 1000);
        }
        start(MainActiivty.class, new Intent().putExtra("mode", "start"));
        settle(1500);
        ChatActivity chat = chat(2, group, "Team");
        collectAll(chat);
        // Both items older than five minutes are taken in one batch: 3 + 2 = 5.00.
        assertEquals("5.00", People.balance(me[0]));
        OneKeyToGetActivity got = start(OneKeyToGetActivity.class, nextStarted());
        assertEquals("红包  1", ((TextView) got.findViewById(R.id.redEnvelopeCount)).getText().toString());
        // Transfers are counted apart from packets, each 1 here, while the total covers both.
        assertEquals("转账  1", ((TextView) got.findViewById(R.id.transferCount)).getText().toString());
        assertEquals("(5.00 USDT)", ((TextView) got.findViewById(R.id.showCNYMoney)).getText().toString());
    }
}
