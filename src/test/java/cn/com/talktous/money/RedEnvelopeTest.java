package cn.com.talktous.money;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.message.ChatActivity;
import com.belvelor.android.us.message.adapter.ChatRecordAdapter;
import com.belvelor.android.us.money.EnvelopeDetailsActivity;
import com.belvelor.android.us.money.EnvelopeRecordActivity;
import com.belvelor.android.us.money.SendRedEnvelopeActivity;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.share.ShareFriendsActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.People;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * J101, J94 and J93: a red envelope sent in a single chat from a credited balance, found in the sent records, and its details;
 * then on the receiver's phone the envelope reaches the chat, is opened and taken, and its details show the amount.
 */
public class RedEnvelopeTest extends MoneyTest {

    /** Sends a red envelope of amount to the friend's single chat from the balance, with the pay password. */
    private SendRedEnvelopeActivity sendToFriend(String amount) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendRedEnvelopeActivity.class)
                .putExtra("chat_type", 1).putExtra("chat_id", friend[0]).putExtra("chat_name", "Bob");
        SendRedEnvelopeActivity send = open(SendRedEnvelopeActivity.class, intent);
        type(send.findViewById(R.id.single_money_num), amount);
        tap(send.findViewById(R.id.send_red_envelope_btn));
        type(ShadowDialog.getLatestDialog().findViewById(R.id.pwdInputEdt), "123456");
        settle(1500);
        return send;
    }

    @Test
    public void sendFromBalance() {
        twoAccounts("20");
        SendRedEnvelopeActivity send = sendToFriend("5");
        assertEquals("15.00", People.balance(me[0]));

        tap(send.findViewById(R.id.recordView));
        EnvelopeRecordActivity records = start(EnvelopeRecordActivity.class, nextStarted());
        tap(records.findViewById(R.id.sentLayout));
        settle(500);
        assertEquals("1", ((TextView) records.findViewById(R.id.envelopeCount)).getText().toString());
        assertEquals("5.00", ((TextView) records.findViewById(R.id.moneyCount)).getText().toString());

        tap(((RecyclerView) records.findViewById(R.id.mRecycler)).getChildAt(0));
        EnvelopeDetailsActivity details = start(EnvelopeDetailsActivity.class, nextStarted());
        settle(1000);
        assertEquals("红包金额 5.00CNY,等待对方领取", ((TextView) details.findViewById(R.id.envelopeCount)).getText().toString());
        assertFalse(details.findViewById(R.id.amountRemainCount).isShown());
    }

    /** The balance is checked before the 100 USDT cap; neither sends anything. */
    @Test
    public void overBalanceOrCapSendsNothing() {
        twoAccounts("120");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendRedEnvelopeActivity.class)
                .putExtra("chat_type", 1).putExtra("chat_id", friend[0]).putExtra("chat_name", "Bob");
        SendRedEnvelopeActivity send = open(SendRedEnvelopeActivity.class, intent);
        type(send.findViewById(R.id.single_money_num), "150");
        tap(send.findViewById(R.id.send_red_envelope_btn));
        assertEquals("当前钱包余额不足！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.contentTxt)).getText().toString());

        type(send.findViewById(R.id.single_money_num), "110");
        tap(send.findViewById(R.id.send_red_envelope_btn));
        assertEquals("单笔红包额度不得超过100 USDT！", ShadowToast.getTextOfLatestToast());
        type(send.findViewById(R.id.single_money_num), "");
        tap(send.findViewById(R.id.send_red_envelope_btn));
        assertEquals("请输入红包金额！", ShadowToast.getTextOfLatestToast());
        assertNull(People.lastSent(me[0]));
        assertEquals("120", People.balance(me[0]));
    }

    @Test
    public void receiverOpensAndTakes() {
        twoAccounts("20");
        People.befriend(me[0], friend[0]);
        // the IM client's set-up that the splash runs once the agreement is accepted
        BassApp.initThirdPartySdks();
        sendToFriend("5");

        // the receiver's phone: home starts its IM client, which gets the gateway's notice
        signInAs(friend);
        start(MainActiivty.class, new Intent().putExtra("mode", "start"));
        settle(1500);
        Intent withAnn = new Intent().putExtra("chatType", 1).putExtra("chatId", me[0])
                .putExtra("chatTitle", "Ann").putExtra("chatPhoto", "").putExtra("firendId", me[0]);
        ChatActivity chat = start(ChatActivity.class, withAnn);
        settle(1500);
        RecyclerView list = chat.findViewById(R.id.chat_recycle_view);
        assertEquals("【US红包】恭喜发财  大吉大利", ((ChatRecordAdapter) list.getAdapter()).getDataSource().get(0).getMsgDody());
        list.scrollToPosition(0);
        settle(100);
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_accept_hb_include));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.openRedEnvelope));
        settle(2000);
        assertEquals("5.00", People.balance(friend[0]));
        EnvelopeDetailsActivity details = start(EnvelopeDetailsActivity.class, nextStarted());
        settle(1000);
        assertEquals("5.00", ((TextView) details.findViewById(R.id.menoyCount)).getText().toString());
        assertEquals("(5.00 USDT)", ((TextView) details.findViewById(R.id.showMoneyNumRMB)).getText().toString());
        chat.finish();
        chat = start(ChatActivity.class, withAnn);
        settle(1000);
        List<ChatRecordEntity> records = ((ChatRecordAdapter) ((RecyclerView) chat.findViewById(R.id.chat_recycle_view)).getAdapter()).getDataSource();
        // the envelope's bubble, read back from the database, shows it taken (the oldest record is the notice that Ann's request was accepted)
        assertEquals(20, records.get(records.size() - 2).getRedEnvelStatus());
    }


    /**
     * A group's red packets as another member's device sends and takes them and the gateway expires them (10201 sent,
     * 10202 taken, 10203 all taken, 10204 expired): a lucky packet this user opens from its bubble, an ordinary one
     * that others take up, and an exclusive one for someone else that runs out its day.
     */
    @Test
    public void groupPacketsTakenAllTakenAndExpired() {
        twoAccounts("0");
        String[] carol = People.open("1370000" + (int) (Math.random() * 9000 + 1000), "Carol");
        People.payIn(friend[0], "20");
        String group = People.group(friend[0], "Team", "", me[0], carol[0]);
        imOnline();
        String lucky = packet(friend, group, "4", 2, "2");
        ChatActivity chat = chat(2, group, "Team");
        assertEquals("10 【拼手气红包】大吉大利; ", shown(records(chat), lucky));
        RecyclerView list = chat.findViewById(R.id.chat_recycle_view);
        tap(list.getChildAt(0).findViewById(R.id.item_accept_hb_include));
        settle(500);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.openRedEnvelope));
        settle(2000);
        as(carol, "v1/contacts/redPacket/toGroup/recvRedPacket", "transId", lucky);
        assertEquals(new java.math.BigDecimal("4.00"), new java.math.BigDecimal(People.balance(me[0])).add(new java.math.BigDecimal(People.balance(carol[0]))));

        String ordinary = packet(friend, group, "1", 1, "3");
        as(carol, "v1/contacts/redPacket/toGroup/recvRedPacket", "transId", ordinary);
        String exclusive = packet(friend, group, "2", 1, "3", carol[0]);
        assertEquals("10 【定额红包】专属红包,你无需接收; ", shown(records(chat(2, group, "Team")), exclusive));
        People.later(25);
        settle(1500);
        assertEquals("15.00", People.balance(friend[0]));
        chat.finish();
        List<ChatRecordEntity> records = records(chat(2, group, "Team"));
        // newest first: the notice that this user took it, then the bubble the chat marked taken
        assertEquals("10 {\"content\":\"你领取了 Bob 的红包\",\"ids\":{\"" + friend[0] + "\":\"Bob\"}}; 20 已领取\n" + People.balance(me[0]) + " USDT; ", shown(records, lucky));
        // others' takings add no record here, only the bubble's state
        assertEquals("30 【定额红包】大吉大利; ", shown(records, ordinary));
        assertEquals("40 你有一个【定额红包】已过期; ", shown(records, exclusive));

        // their details as the chat opens them: the lucky one all taken by the two, the exclusive one given back
        EnvelopeDetailsActivity details = start(EnvelopeDetailsActivity.class, new Intent().putExtra("transId", lucky).putExtra("red_envelope_type", "2"));
        settle(1000);
        assertEquals(" 拼手气红包详情", ((TextView) details.findViewById(R.id.titleName)).getText().toString());
        assertTrue(((TextView) details.findViewById(R.id.grouEnvelopeCount)).getText().toString().startsWith("红包剩余0/2,共4.00 CNY,"));
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
        inReach(((RecyclerView) details.findViewById(R.id.mRecyclerView)).getChildAt(0));
        details = start(EnvelopeDetailsActivity.class, new Intent().putExtra("transId", exclusive).putExtra("red_envelope_type", "3"));
        settle(1000);
        assertEquals("红包剩余1/1,共2.00 CNY", ((TextView) details.findViewById(R.id.grouEnvelopeCount)).getText().toString());
        assertTrue(details.findViewById(R.id.amountRemainCount).isShown());
        assertTrue(((TextView) details.findViewById(R.id.amountRemainCount)).getText().toString().startsWith("红包已过期,剩余2.00 CNY,已退回！"));
    }

    /** The sender's chat as the friend takes one envelope and the gateway expires the other (10102, 10103); the expired one's money comes back. */
    @Test
    public void sendersBubblesTakenAndExpired() {
        twoAccounts("10");
        People.befriend(me[0], friend[0]);
        imOnline();
        String[] sent = new String[2];
        for (int i = 0; i < 2; i++) {
            sent[i] = as(me, "v1/contacts/redPacket/toClient/sendRedPacket", "recvUid", friend[0], "sendAmount", "3",
                    "describe", "大吉大利", "payPassword", "x").getAsJsonObject().get("transId").getAsString();
        }
        as(friend, "v1/contacts/redPacket/toClient/recvRedPacket", "transId", sent[0]);
        People.later(25);
        settle(1500);
        assertEquals("7.00", People.balance(me[0]));
        List<ChatRecordEntity> records = records(chat(1, friend[0], "Bob"));
        // the notice's text also goes to the bubble, whose state it moves on
        assertEquals("10 " + friend[0] + "领取了你的红包; 20 " + friend[0] + "领取了你的红包; ", shown(records, sent[0]));
        assertEquals("40 对方24小时内未领取红包，已过期; 40 对方24小时内未领取红包，已过期; ", shown(records, sent[1]));
        // the sender opens its own envelope's details from the bubble
        EnvelopeDetailsActivity details = start(EnvelopeDetailsActivity.class, new Intent().putExtra("transId", sent[1]).putExtra("red_envelope_type", "1"));
        settle(1000);
        assertEquals("红包金额 3.00CNY,已超时自动退还！", ((TextView) details.findViewById(R.id.envelopeCount)).getText().toString());
    }

    /** The group send screen's ordinary (fixed) kind: each share's amount times the count is paid, and the group's chat shows it so. */
    @Test
    public void groupOrdinaryFromSendScreen() {
        twoAccounts("20");
        String group = People.group(friend[0], "Team", "", me[0]);
        imOnline();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendRedEnvelopeActivity.class)
                .putExtra("chat_type", 2).putExtra("chat_id", group).putExtra("chat_name", "Team");
        SendRedEnvelopeActivity send = open(SendRedEnvelopeActivity.class, intent);
        tap(send.findViewById(R.id.redEnvelopeType));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.saveQrPhone));
        type(send.findViewById(R.id.money_num), "1.5");
        type(send.findViewById(R.id.red_num), "2");
        tap(send.findViewById(R.id.send_red_envelope_btn));
        type(ShadowDialog.getLatestDialog().findViewById(R.id.pwdInputEdt), "123456");
        settle(1500);
        assertEquals("17.00", People.balance(me[0]));
        assertEquals("10 【定额红包】恭喜发财  大吉大利; ", shown(records(chat(2, group, "Team")), People.lastSent(me[0])));
    }

    /**
     * An exclusive packet from the group send screen for the member picked on the member screen (ShareFriendsActivity):
     * the sender's chat shows it is for someone else, then that member's taking (10202 on the sender's side) all of it.
     */
    @Test
    public void groupExclusiveForPickedMember() {
        twoAccounts("20");
        String[] carol = People.open("1370000" + (int) (Math.random() * 9000 + 1000), "Carol");
        String group = People.group(friend[0], "Team", "", me[0], carol[0]);
        imOnline();
        // the group chat, which the send screen is opened from, syncs the members
        chat(2, group, "Team").finish();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendRedEnvelopeActivity.class)
                .putExtra("chat_type", 2).putExtra("chat_id", group).putExtra("chat_name", "Team");
        SendRedEnvelopeActivity send = open(SendRedEnvelopeActivity.class, intent);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(send);
        tap(send.findViewById(R.id.sendRedAllLayout));
        ShareFriendsActivity pick = start(ShareFriendsActivity.class, nextStarted());
        settle(1000);
        RecyclerView members = pick.addressBookLayout.findViewById(R.id.recyclerView);
        for (int i = 0; i < members.getAdapter().getItemCount(); i++) {
            members.scrollToPosition(i);
            settle(100);
            android.view.View row = members.findViewHolderForAdapterPosition(i).itemView;
            if ("Carol".equals(((TextView) row.findViewById(R.id.tv_friend_name)).getText().toString())) {
                tap(row);
            }
        }
        tap(pick.findViewById(R.id.tv_complete));
        // the member screen closes and the send screen is back in front
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(send);
        settle(300);
        assertEquals("已选1人", ((TextView) send.findViewById(R.id.sendAllNum)).getText().toString());
        inReach(((RecyclerView) send.findViewById(R.id.selectRecyclerView)).getChildAt(0));
        type(send.findViewById(R.id.money_num), "2");
        tap(send.findViewById(R.id.send_red_envelope_btn));
        type(ShadowDialog.getLatestDialog().findViewById(R.id.pwdInputEdt), "123456");
        settle(1500);
        String sent = People.lastSent(me[0]);
        assertEquals("10 【拼手气红包】专属红包,你无需接收; ", shown(records(chat(2, group, "Team")), sent));
        as(carol, "v1/contacts/redPacket/toGroup/recvRedPacket", "transId", sent);
        assertEquals("2.00", People.balance(carol[0]));
        // newest first: the notice of the taking, then the bubble, now all taken
        assertEquals("10 {\"content\":\" Carol 领取了你的红包\",\"ids\":{\"" + carol[0] + "\":\"Carol\"}}; 30 【拼手气红包】专属红包,你无需接收; ",
                shown(records(chat(2, group, "Team")), sent));
    }

    /** A group red packet that account sends from its balance: amount shared by count, type 2 lucky or 3 ordinary, for the exclusive members given or all. */
    private static String packet(String[] account, String group, String amount, int count, String type, String... exclusive) {
        return as(account, "v1/contacts/redPacket/toGroup/sendRedPacket", "recvGroupId", group, "sendAmount", amount, "sendCounter", count,
                "redPacketType", type, "describe", "大吉大利", "payPassword", "x", "exclusiveAccountIdList", exclusive)
                .getAsJsonObject().get("transId").getAsString();
    }
}
