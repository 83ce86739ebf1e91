/*
 * Drives the wallet's transfer flow through the app's screens against the People backend. In the
 * first three tests one user sends from SendTransferActivity and confirms with the pay password
 * dialog, and the other collects or returns the transfer from CollectionTransferActivity; the
 * tests then follow each started intent into the details, record and payment screens. Balances are
 * read back from People as strings, so a balance that never moved reads "10" or "0" while a moved
 * one reads with two decimals. The last two tests post transfers straight to the gateway and check
 * how the IM notices rewrite the chat's bubbles.
 */
package cn.com.talktous.money;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.belvelor.android.us.money.CollectionTransferActivity;
import com.belvelor.android.us.money.PaymentDetailsActivity;
import com.belvelor.android.us.money.SendTransferActivity;
import com.belvelor.android.us.money.TransferDetailsActivity;
import com.belvelor.android.us.money.TransferRecordActivity;
import com.belvelor.android.us.room.entity.ChatRecordEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.People;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J102, J92, J103, J104 and J97: a transfer sent in a single chat, collected by the other user, then its details, record and record details. */
public class TransferTest extends MoneyTest {

    @Test
    public void sendCollectThenDetails() {
        // The sender is funded with 10 and the friend with nothing, which is why the friend's
        // balance later reads "0" until money arrives.
        twoAccounts("10");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendTransferActivity.class)
                .putExtra("chat_type", 1).putExtra("chat_id", friend[0]).putExtra("chat_name", "Bob");
        SendTransferActivity send = open(SendTransferActivity.class, intent);
        type(send.findViewById(R.id.red_num), "3");
        tap(send.findViewById(R.id.send_transfer_btn));
        // Tapping send opens the password dialog; typing the six digits into it is enough to
        // submit, since no confirm tap follows before the balance is checked.
        type(ShadowDialog.getLatestDialog().findViewById(R.id.pwdInputEdt), "123456");
        settle(1500);
        // 10 - 3 = 7, shown with two decimals.
        assertEquals("7.00", People.balance(me[0]));

        signInAs(friend);
        // The collect screen needs the sender's last transfer id as its transId extra, so it is
        // read from People after switching users.
        String transId = People.lastSent(me[0]);
        CollectionTransferActivity collect = start(CollectionTransferActivity.class,
                new Intent().putExtra("transId", transId).putExtra("sourceImMsgId", "m1").putExtra("chat_type", 1));
        settle(1000);
        assertEquals("3.00", ((TextView) collect.findViewById(R.id.transferAmount)).getText().toString());
        tap(collect.findViewById(R.id.collectionTransfer));
        settle(1500);
        // The friend starts at 0, so collecting 3 leaves 3.00.
        assertEquals("3.00", People.balance(friend[0]));

        // Collecting leads on to TransferDetailsActivity; its intent is taken from the started
        // queue and launched by hand.
        Intent next = nextStarted();
        assertEquals(TransferDetailsActivity.class.getName(), next.getComponent().getClassName());
        TransferDetailsActivity details = start(TransferDetailsActivity.class, next);
        settle(1000);
        assertEquals("你已收款", ((TextView) details.findViewById(R.id.userNickName)).getText().toString());

        tap(details.findViewById(R.id.recordView));
        TransferRecordActivity records = start(TransferRecordActivity.class, nextStarted());
        settle(1000);
        RecyclerView list = records.findViewById(R.id.mRecyclerView);
        // Exactly one record: the transfer just collected.
        assertEquals(1, list.getAdapter().getItemCount());
        tap(list.getChildAt(0));
        PaymentDetailsActivity payment = start(PaymentDetailsActivity.class, nextStarted());
        settle(1000);
        assertEquals("3.00", ((TextView) payment.findViewById(R.id.transferMoney)).getText().toString());
    }

    @Test
    public void returnedTransferGoesBack() {
        twoAccounts("10");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendTransferActivity.class)
                .putExtra("chat_type", 1).putExtra("chat_id", friend[0]).putExtra("chat_name", "Bob");
        SendTransferActivity send = open(SendTransferActivity.class, intent);
        // A fractional amount: 10 - 2.5 = 7.50.
        type(send.findViewById(R.id.red_num), "2.5");
        tap(send.findViewById(R.id.send_transfer_btn));
        type(ShadowDialog.getLatestDialog().findViewById(R.id.pwdInputEdt), "123456");
        settle(1500);
        assertEquals("7.50", People.balance(me[0]));

        signInAs(friend);
        CollectionTransferActivity collect = start(CollectionTransferActivity.class,
                new Intent().putExtra("transId", People.lastSent(me[0])).putExtra("sourceImMsgId", "m2").putExtra("chat_type", 1));
        settle(1000);
        tap(collect.findViewById(R.id.outCollectionTransfer));
        // Returning asks for confirmation; sureView is the dialog's confirm button.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sureView));
        settle(1500);
        // The return gives the whole 2.5 back, so the sender reads 10.00 with decimals while the
        // friend, untouched, still reads "0".
        assertEquals("10.00", People.balance(me[0]));
        assertEquals("0", People.balance(friend[0]));
        TransferDetailsActivity details = start(TransferDetailsActivity.class, nextStarted());
        settle(1000);
        assertEquals("转账退回", ((TextView) details.findViewById(R.id.mTitle)).getText().toString());
    }

    /** The amount field keeps two decimals and at least 0.01; an empty or uncovered amount sends nothing. */
    @Test
    public void amountRulesSendNothing() {
        twoAccounts("10");
        SendTransferActivity send = open(SendTransferActivity.class, new Intent(RuntimeEnvironment.getApplication(), SendTransferActivity.class)
                .putExtra("chat_type", 1).putExtra("chat_id", friend[0]).putExtra("chat_name", "Bob"));
        EditText amount = send.findViewById(R.id.red_num);
        tap(send.findViewById(R.id.send_transfer_btn));
        // An empty amount is refused before any password dialog opens.
        assertEquals("请输入转账金额！", ShadowToast.getTextOfLatestToast());
        type(amount, "1.234");
        // The field keeps two decimals at most: "1.234" is cut to "1.23".
        assertEquals("1.23", amount.getText().toString());
        amount.setText("0.00");
        // setText alone triggers the field's check, which raises 0.00 to the minimum 0.01 and says
        // so in a toast.
        assertEquals("金额不能小于0.01", ShadowToast.getTextOfLatestToast());
        assertEquals("0.01", amount.getText().toString());
        amount.setText("12");
        tap(send.findViewById(R.id.send_transfer_btn));
        // 12 is more than the balance of 10, so the send is refused.
        assertEquals("当前钱包余额不足", ShadowToast.getTextOfLatestToast());
        amount.setText("");
        tap(send.findViewById(R.id.send_transfer_btn));
        assertEquals("请输入转账金额！", ShadowToast.getTextOfLatestToast());
        assertNull(People.lastSent(me[0]));
        // No transfer was made, so the balance still reads the unformatted "10".
        assertEquals("10", People.balance(me[0]));
    }

    /**
     * The receiver's acts and the gateway's expiry reach the sender's chat as IM notices: 10301 sent, 10302 received,
     * 10303 returned, 10304 expired; each moves the transfer's bubble on and adds its notice.
     */
    @Test
    public void noticesMoveTheSendersBubbles() {
        twoAccounts("10");
        People.befriend(me[0], friend[0]);
        imOnline();
        String[] sent = new String[3];
        for (int i = 0; i < 3; i++) {
            // Three transfers of 2 each, sent through the gateway as the sender; each reply
            // carries the new transId.
            sent[i] = as(me, "v1/contacts/transfer/toClient/sendTransfer", "recvUid", friend[0], "transferAmount", "2",
                    "payPassword", "x").getAsJsonObject().get("transId").getAsString();
        }
        as(friend, "v1/contacts/transfer/toClient/recvTransfer", "transId", sent[0]);
        as(friend, "v1/contacts/transfer/toClient/denyTransfer", "transId", sent[1]);
        // The first is received, the second denied and the third left alone; moving People's clock
        // on with later(25) and settling lets the gateway expire the third.
        People.later(25);
        settle(1500);
        // 10 - 3 × 2 = 4, then the denied 2 and the expired 2 come back: 4 + 2 + 2 = 8.00.
        assertEquals("8.00", People.balance(me[0]));
        List<ChatRecordEntity> records = records(chat(1, friend[0], "Bob"));
        // the bubble and the notice share the transId: a notice with a text gives it to both
        assertEquals("20 【US转账】对方已收款; 20 【US转账】对方已收款; ", shown(records, sent[0]));
        assertEquals("30 【US转账】已被退回; 30 【US转账】已被退回; ", shown(records, sent[1]));
        // Unlike the others, the expiry notice has its own text while the bubble keeps its
        // original send text.
        assertEquals("40 对方24小时未领取，已过期。; 40 【US转账】你发起一笔转账; ", shown(records, sent[2]));
        TransferDetailsActivity details = start(TransferDetailsActivity.class, new Intent().putExtra("transId", sent[2]).putExtra("chat_type", 1));
        settle(1000);
        assertEquals("向Bob的转账超24小时未领取，已退还", ((TextView) details.findViewById(R.id.userNickName)).getText().toString());
    }

    /**
     * Group transfers to this user (10401): one collected and one returned from the collect screen the group chat opens
     * (chat_type 2, 10402 and 10403), one run out by the gateway (10404).
     */
    @Test
    public void groupTransfersCollectedReturnedExpired() {
        twoAccounts("0");
        People.payIn(friend[0], "10");
        String group = People.group(friend[0], "Team", "", me[0]);
        imOnline();
        String[] sent = new String[3];
        for (int i = 0; i < 3; i++) {
            // Amounts are i + 2: 2, 3 and 4 for the three transfers.
            sent[i] = as(friend, "v1/contacts/transfer/toGroup/sendTransfer", "groupId", group, "recvUid", me[0], "transferAmount", String.valueOf(i + 2),
                    "payPassword", "x").getAsJsonObject().get("transId").getAsString();
        }
        // the group chat opens the collect screen from the transfer's bubble with the bubble's message id
        List<ChatRecordEntity> bubbles = records(chat(2, group, "Team"));
        // Before any act, the bubble holds only the group notice's code 10.
        assertEquals("10 【US转账】向你发起一笔转账; ", shown(bubbles, sent[0]));
        CollectionTransferActivity collect = start(CollectionTransferActivity.class, new Intent().putExtra("transId", sent[0])
                .putExtra("sourceImMsgId", bubble(bubbles, sent[0])).putExtra("chat_type", 2));
        settle(1000);
        tap(collect.findViewById(R.id.collectionTransfer));
        settle(1500);
        collect = start(CollectionTransferActivity.class, new Intent().putExtra("transId", sent[1])
                .putExtra("sourceImMsgId", bubble(bubbles, sent[1])).putExtra("chat_type", 2));
        settle(1000);
        tap(collect.findViewById(R.id.outCollectionTransfer));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sureView));
        settle(1500);
        // The third transfer is left to expire once the clock moves on.
        People.later(25);
        settle(1500);
        // This user collected only the first, 2.00; the sender has 10 - 9 = 1, plus the returned 3
        // and the expired 4, making 8.00.
        assertEquals("2.00", People.balance(me[0]));
        assertEquals("8.00", People.balance(friend[0]));
        List<ChatRecordEntity> records = records(chat(2, group, "Team"));
        // newest first: the notice, then the bubble it moved on; the open chat marks the bubble too, and the later write's text stays
        assertTrue(shown(records, sent[0]), shown(records, sent[0]).matches("20 已收款; 20 已被?收款; "));
        assertEquals("30 已被退回; 30 已被退回; ", shown(records, sent[1]));
        assertEquals("40 你有一笔转账24小时未领取，已过期; 40 【US转账】向你发起一笔转账; ", shown(records, sent[2]));
    }
}
