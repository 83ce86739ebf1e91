/*
 * Drives the wallet's guaranty transfer screens end to end, from both parties' sides. Each test
 * starts from twoAccounts, which credits the signed-in user. The other party's actions are posted
 * straight to the gateway through as() with that account's token. This user's actions go through
 * the real screens. Results are checked in two places: the gateway's balances through People, and
 * the chat records, where shown() lists each record of one transId as its status and text, newest
 * first.
 */
package cn.com.talktous.money;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belvelor.android.us.money.GuarantyTransfersActivity;
import com.belvelor.android.us.money.PaymentDetailsActivity;
import com.belvelor.android.us.money.SendGuarantyTransfersActivity;
import com.belvelor.android.us.money.TransferRecordActivity;
import com.belvelor.android.us.room.entity.ChatRecordEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.People;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;

/** J95 and J100: a guaranty transfer sent from the balance, found in the guaranty records, then confirmed finished, which pays the receiver. */
public class GuarantyTransferTest extends MoneyTest {

    @Test
    public void sendThenRecord() {
        // Only the signed-in user is credited, so after the 4 is sent the balance must read 10 − 4
        // = 6.00.
        twoAccounts("10");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuarantyTransfersActivity.class)
                .putExtra("chat_id", friend[0]).putExtra("chat_name", "Bob");
        // open() starts the screen once to cache the exchange rate, then again, and returns the
        // second instance.
        GuarantyTransfersActivity send = open(GuarantyTransfersActivity.class, intent);
        type(send.findViewById(R.id.red_num), "4");
        tap(send.findViewById(R.id.send_transfer_btn));
        // No confirm tap follows, so typing the six digits into the password dialog is all this
        // test does to send the transfer.
        type(ShadowDialog.getLatestDialog().findViewById(R.id.pwdInputEdt), "123456");
        settle(1500);
        assertEquals("6.00", People.balance(me[0]));

        // The rate is already cached by open() above, so a plain start is enough here.
        send = start(GuarantyTransfersActivity.class, intent);
        tap(send.findViewById(R.id.more_right_menu));
        // nextStarted() hands over the intent that the menu tap just started, which is how the
        // record list screen is reached.
        TransferRecordActivity records = start(TransferRecordActivity.class, nextStarted());
        settle(1000);
        assertEquals("担保转账记录", ((TextView) records.findViewById(R.id.mTitle)).getText().toString());
        RecyclerView list = records.findViewById(R.id.mRecyclerView);
        // Only one guaranty transfer exists for this account, so the first row is the one just
        // sent.
        tap(list.getChildAt(0));
        PaymentDetailsActivity payment = start(PaymentDetailsActivity.class, nextStarted());
        settle(1000);
        assertEquals("4.00", ((TextView) payment.findViewById(R.id.transferMoney)).getText().toString());

        // the chat's guaranty message opens it by its transId; the sender confirms it finished
        SendGuarantyTransfersActivity guaranty = start(SendGuarantyTransfersActivity.class,
                new Intent().putExtra("transId", People.lastSent(me[0])));
        // The screen loads the transfer by its transId before its title and button reflect the
        // transfer's state.
        settle(1000);
        assertEquals("发起担保转账", ((TextView) guaranty.findViewById(R.id.mTitle)).getText().toString());
        tap(guaranty.findViewById(R.id.send_transfer_btn));
        settle(1500);
        // The receiver started at 0, so exactly the 4 is released to it when the sender confirms.
        assertEquals("4.00", People.balance(friend[0]));
        assertEquals("已收款", ((TextView) guaranty.findViewById(R.id.mTitle)).getText().toString());
    }

    /** With no rate cached yet, the screen sends with the rate it fetches on its first open. */
    @Test
    public void firstOpenSendsWithFetchedRate() {
        twoAccounts("10");
        GuarantyTransfersActivity send = start(GuarantyTransfersActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GuarantyTransfersActivity.class).putExtra("chat_id", friend[0]).putExtra("chat_name", "Bob"));
        // This waits the same 700 that open() waits, so the rate fetch of this first open has run
        // before the amount is typed.
        settle(700);
        type(send.findViewById(R.id.red_num), "4");
        tap(send.findViewById(R.id.send_transfer_btn));
        type(ShadowDialog.getLatestDialog().findViewById(R.id.pwdInputEdt), "123456");
        settle(1500);
        assertEquals("6.00", People.balance(me[0]));
    }

    /** A guaranty transfer the friend sends (10501): the receiver returns one from its screen (10503), and the sender confirms the other finished (10502). */
    @Test
    public void receiverReturnsOneSenderConfirmsOther() {
        // This user starts at 0 and the friend is credited 10, so the friend's two sends leave it
        // 10 − 3 − 2 = 5.
        twoAccounts("0");
        People.payIn(friend[0], "10");
        People.befriend(me[0], friend[0]);
        imOnline();
        String returned = guaranty(friend, me, "3");
        String confirmed = guaranty(friend, me, "2");
        // Before anything is done, the returned transfer has a single record: the bubble at status
        // 10.
        assertEquals("10 【担保转账】向你发起一笔转账; ", shown(records(chat(1, friend[0], "Bob")), returned));

        SendGuarantyTransfersActivity screen = start(SendGuarantyTransfersActivity.class, new Intent().putExtra("transId", returned));
        settle(1000);
        TextView back = screen.findViewById(R.id.send_transfer_btn);
        assertEquals("退回转账", back.getText().toString());
        // Returning the 3 gives it back to the sender: 5 + 3 = 8.00.
        tap(back);
        settle(1500);
        assertEquals("8.00", People.balance(friend[0]));
        // The confirmation comes from the sender's side through the gateway, not from this screen;
        // it pays the 2 to this user.
        as(friend, "v1/contacts/guarantee/transfer/toClient/confirmFinishTransfer", "transId", confirmed);
        settle(1000);
        assertEquals("2.00", People.balance(me[0]));
        List<ChatRecordEntity> records = records(chat(1, friend[0], "Bob"));
        // newest first: the notice, then the bubble it moved on
        assertEquals("30 你退还一笔担保交易转账; 30 你退还一笔担保交易转账; ", shown(records, returned));
        assertEquals("20 对方已确认放款; 20 对方已确认放款; ", shown(records, confirmed));
    }

    /** The friend asks to revoke (10504); the receiver refuses from its screen (10506), then, asked again, allows it (10505): the money goes back. */
    @Test
    public void revokeRefusedThenAllowed() {
        // The friend pays from its credited 10, so sending 4 leaves it 6 until the revoke is
        // allowed.
        twoAccounts("0");
        People.payIn(friend[0], "10");
        People.befriend(me[0], friend[0]);
        imOnline();
        String id = guaranty(friend, me, "4");
        // The revoke request leaves two status-40 records: the notice (with its link text) and the
        // bubble.
        as(friend, "v1/contacts/guarantee/transfer/toClient/revokeTransfer", "transId", id);
        assertEquals("40 你有一笔担保转账对方向你申请撤销[查看]; 40 你有一笔担保转账对方向你申请撤销; ", shown(records(chat(1, friend[0], "Bob")), id));

        SendGuarantyTransfersActivity screen = start(SendGuarantyTransfersActivity.class, new Intent().putExtra("transId", id));
        settle(1000);
        TextView refuse = screen.findViewById(R.id.cancel_transfer_btn);
        assertEquals("拒绝撤销", refuse.getText().toString());
        tap(refuse);
        settle(1500);
        // Refusing adds a status-60 notice and moves the bubble to 60, while the earlier request
        // notice stays at 40.
        assertEquals("60 你已拒绝撤销对方发起的担保转账申请[查看]; 40 你有一笔担保转账对方向你申请撤销[查看]; 60 向你发起转账（拒绝撤销）; ",
                shown(records(chat(1, friend[0], "Bob")), id));

        // A second request brings the screen back to the state where the send button offers to
        // allow the revoke.
        as(friend, "v1/contacts/guarantee/transfer/toClient/revokeTransfer", "transId", id);
        screen = start(SendGuarantyTransfersActivity.class, new Intent().putExtra("transId", id));
        settle(1000);
        TextView allow = screen.findViewById(R.id.send_transfer_btn);
        assertEquals("撤销转账", allow.getText().toString());
        tap(allow);
        settle(1500);
        // Allowing the revoke returns the whole 4: 6 + 4 = 10.00.
        assertEquals("10.00", People.balance(friend[0]));
        // Five records now carry the id: the two notices for each request and answer, plus the
        // bubble at status 50.
        assertEquals("50 你已同意撤销担保转账申请; 40 你有一笔担保转账对方向你申请撤销[查看]; 60 你已拒绝撤销对方发起的担保转账申请[查看]; "
                + "40 你有一笔担保转账对方向你申请撤销[查看]; 50 已撤销; ", shown(records(chat(1, friend[0], "Bob")), id));
    }

    /** The sender revokes its own waiting guaranty transfer from its screen (10504): the button then says it was asked. */
    @Test
    public void senderAsksToRevoke() {
        twoAccounts("10");
        People.befriend(me[0], friend[0]);
        imOnline();
        // Here this user is the sender, paying 4 from its own 10.
        String id = guaranty(me, friend, "4");
        SendGuarantyTransfersActivity screen = start(SendGuarantyTransfersActivity.class, new Intent().putExtra("transId", id));
        settle(1000);
        TextView revoke = screen.findViewById(R.id.cancel_transfer_btn);
        tap(revoke);
        settle(1500);
        // The text is read from the same view that was tapped, so the screen updates that button
        // in place once the request returns.
        assertEquals("已申请撤销", revoke.getText().toString());
    }

    /** A guaranty transfer of amount that from sends to to from its balance. */
    private static String guaranty(String[] from, String[] to, String amount) {
        // The transId is read from the "data" object that as() returns, and it links every later
        // record and screen to this transfer.
        return as(from, "v1/contacts/guarantee/transfer/toClient/sendTransfer", "recvUid", to[0], "transferAmount", amount, "payPassword", "x")
                .getAsJsonObject().get("transId").getAsString();
    }
}
