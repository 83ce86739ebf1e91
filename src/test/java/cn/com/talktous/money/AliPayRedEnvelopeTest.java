/*
 * Runs the Alipay red envelope screen on MoneyTest's two accounts, using the first entry of me and
 * friend as the account ids. The first test taps send without setting a pay answer. It expects an
 * order but an unchanged balance, no confirmation dialog showing, an open screen and zero
 * envelopes and money on the records' sent tab. The second test sets answer 9000 for one tap, then
 * expects the confirmation dialog, and the details screen opened by transaction id must show the
 * 8.00 amount.
 */
package cn.com.talktous.money;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belvelor.android.us.money.AliPayEnvelopeDetailsActivity;
import com.belvelor.android.us.money.AliPayEnvelopeRecordActivity;
import com.belvelor.android.us.money.ConfirmRedEnvelopeDialog;
import com.belvelor.android.us.money.SendAliPayRedEnvelopeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.People;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * J99: an Alipay red envelope is ordered, the Alipay stand-in answers unpaid, and nothing is paid, confirmed or recorded as sent (J90, J91).
 * J89: paid through Alipay, it is confirmed and its details page shows it waiting.
 */
public class AliPayRedEnvelopeTest extends MoneyTest {

    @Test
    public void unpaidSendsNothing() {
        // The argument matches the balance checked below: with no payment the balance stays at 20.
        twoAccounts("20");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendAliPayRedEnvelopeActivity.class)
                .putExtra("chat_type", 1).putExtra("chat_id", friend[0]).putExtra("chat_name", "Bob");
        SendAliPayRedEnvelopeActivity send = start(SendAliPayRedEnvelopeActivity.class, intent);
        type(send.findViewById(R.id.single_money_num), "8");
        tap(send.findViewById(R.id.send_red_envelope_btn));
        settle(1500);
        // An order is placed even though payment does not go through; lastSent is not null while
        // the balance is unchanged.
        assertNotNull(People.lastSent(me[0]));
        assertEquals("20", People.balance(me[0]));
        Dialog latest = ShadowDialog.getLatestDialog();
        // Passes if the latest dialog is another kind or is not showing; only a visible
        // confirmation dialog fails it.
        assertFalse(latest instanceof ConfirmRedEnvelopeDialog && latest.isShowing());
        assertFalse(send.isFinishing());

        tap(send.findViewById(R.id.recordView));
        AliPayEnvelopeRecordActivity records = start(AliPayEnvelopeRecordActivity.class, nextStarted());
        // The sent tab is opened and settled before its two counters are read; both must be zero.
        tap(records.findViewById(R.id.sentLayout));
        settle(1000);
        assertEquals("0", ((TextView) records.findViewById(R.id.envelopeCount)).getText().toString());
        assertEquals("0", ((TextView) records.findViewById(R.id.moneyCount)).getText().toString());
    }

    @Test
    public void paidEnvelopeDetails() {
        twoAccounts("0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendAliPayRedEnvelopeActivity.class)
                .putExtra("chat_type", 1).putExtra("chat_id", friend[0]).putExtra("chat_name", "Bob");
        SendAliPayRedEnvelopeActivity send = start(SendAliPayRedEnvelopeActivity.class, intent);
        type(send.findViewById(R.id.single_money_num), "8");
        // The answer is set only around the tap; finally restores 6001 with an empty result, so
        // the next test does not get the paid answer even if the tap throws.
        PayTask.setAnswer("9000", "paid");
        try {
            tap(send.findViewById(R.id.send_red_envelope_btn));
            settle(1500);
        } finally {
            PayTask.setAnswer("6001", "");
        }
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest instanceof ConfirmRedEnvelopeDialog && latest.isShowing());

        // as the chat opens the sender's own Alipay envelope (ChatBaseActivity.openAliPayEnvelope)
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AliPayEnvelopeDetailsActivity.class)
                .putExtra("transId", People.lastSent(me[0])).putExtra("red_envelope_type", "1");
        AliPayEnvelopeDetailsActivity details = start(AliPayEnvelopeDetailsActivity.class, open);
        settle(1000);
        assertEquals("待领取", ((TextView) details.findViewById(R.id.titleName)).getText().toString());
        assertEquals("Ann的红包", ((TextView) details.findViewById(R.id.userName)).getText().toString());
        assertEquals("红包金额 8.00元,等待对方领取", ((TextView) details.findViewById(R.id.envelopeCount)).getText().toString());
        // isShown is false when the view or any ancestor is not visible, so the remaining-count
        // view must be hidden for this envelope.
        assertFalse(details.findViewById(R.id.amountRemainCount).isShown());
    }
}
