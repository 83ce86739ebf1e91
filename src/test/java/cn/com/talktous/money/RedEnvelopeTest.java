package cn.com.talktous.money;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.belvelor.android.us.money.EnvelopeDetailsActivity;
import com.belvelor.android.us.money.EnvelopeRecordActivity;
import com.belvelor.android.us.money.SendRedEnvelopeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.People;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** J101, J94 and J93: a red envelope sent in a single chat from a credited balance, found in the sent records, and its details. */
public class RedEnvelopeTest extends MoneyTest {

    @Test
    public void sendFromBalance() {
        twoAccounts("20");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendRedEnvelopeActivity.class)
                .putExtra("chat_type", 1).putExtra("chat_id", friend[0]).putExtra("chat_name", "Bob");
        SendRedEnvelopeActivity send = open(SendRedEnvelopeActivity.class, intent);
        ((EditText) send.findViewById(R.id.single_money_num)).setText("5");
        send.findViewById(R.id.send_red_envelope_btn).performClick();
        settle(300);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pwdInputEdt)).setText("123456");
        settle(1500);
        assertEquals("15.00", People.balance(me[0]));

        send.findViewById(R.id.recordView).performClick();
        EnvelopeRecordActivity records = start(EnvelopeRecordActivity.class, nextStarted());
        records.findViewById(R.id.sentLayout).performClick();
        settle(1000);
        assertEquals("1", ((TextView) records.findViewById(R.id.envelopeCount)).getText().toString());
        assertEquals("5.00", ((TextView) records.findViewById(R.id.moneyCount)).getText().toString());

        RecyclerView list = records.findViewById(R.id.mRecycler);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();
        EnvelopeDetailsActivity details = start(EnvelopeDetailsActivity.class, nextStarted());
        settle(1000);
        assertEquals("红包金额 5.00CNY,等待对方领取", ((TextView) details.findViewById(R.id.envelopeCount)).getText().toString());
    }

    /** The balance is checked before the 100 USDT cap; neither sends anything. */
    @Test
    public void overBalanceOrCapSendsNothing() {
        twoAccounts("120");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendRedEnvelopeActivity.class)
                .putExtra("chat_type", 1).putExtra("chat_id", friend[0]).putExtra("chat_name", "Bob");
        SendRedEnvelopeActivity send = open(SendRedEnvelopeActivity.class, intent);
        ((EditText) send.findViewById(R.id.single_money_num)).setText("150");
        send.findViewById(R.id.send_red_envelope_btn).performClick();
        settle(300);
        assertEquals("当前钱包余额不足！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.contentTxt)).getText().toString());

        ((EditText) send.findViewById(R.id.single_money_num)).setText("110");
        send.findViewById(R.id.send_red_envelope_btn).performClick();
        settle(300);
        assertEquals("单笔红包额度不得超过100 USDT！", ShadowToast.getTextOfLatestToast());
        assertNull(People.lastSent(me[0]));
        assertEquals("120", People.balance(me[0]));
    }
}
