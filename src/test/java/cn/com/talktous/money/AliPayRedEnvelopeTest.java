package cn.com.talktous.money;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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

/** J99: an Alipay red envelope is ordered, the Alipay stand-in answers unpaid, and nothing is paid, confirmed or recorded as sent (J90, J91). */
public class AliPayRedEnvelopeTest extends MoneyTest {

    @Test
    public void unpaidSendsNothing() {
        twoAccounts("20");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendAliPayRedEnvelopeActivity.class)
                .putExtra("chat_type", 1).putExtra("chat_id", friend[0]).putExtra("chat_name", "Bob");
        SendAliPayRedEnvelopeActivity send = start(SendAliPayRedEnvelopeActivity.class, intent);
        ((EditText) send.findViewById(R.id.single_money_num)).setText("8");
        send.findViewById(R.id.send_red_envelope_btn).performClick();
        settle(1500);
        assertNotNull(People.lastSent(me[0]));
        assertEquals("20", People.balance(me[0]));
        Dialog latest = ShadowDialog.getLatestDialog();
        assertFalse(latest instanceof ConfirmRedEnvelopeDialog && latest.isShowing());
        assertFalse(send.isFinishing());

        send.findViewById(R.id.recordView).performClick();
        AliPayEnvelopeRecordActivity records = start(AliPayEnvelopeRecordActivity.class, nextStarted());
        records.findViewById(R.id.sentLayout).performClick();
        settle(1000);
        assertEquals("0", ((TextView) records.findViewById(R.id.envelopeCount)).getText().toString());
        assertEquals("0", ((TextView) records.findViewById(R.id.moneyCount)).getText().toString());
    }
}
