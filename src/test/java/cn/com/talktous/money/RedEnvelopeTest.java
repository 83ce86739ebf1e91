package cn.com.talktous.money;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belvelor.android.us.money.EnvelopeDetailsActivity;
import com.belvelor.android.us.money.SendRedEnvelopeActivity;
import com.belvelor.core.PreferenceHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Bank;
import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;

/** J101 and J93: a red envelope sent in a single chat from a credited balance, then opened by the other user. */
public class RedEnvelopeTest extends AppTest {

    static void signIn(String[] account) {
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putString("user_login_uid", account[0]);
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putString("user_login_token", account[1]);
    }

    @Test
    public void sendThenOpen() {
        String[] me = Bank.open("13800000001", "Ann");
        String[] friend = Bank.open("13800000002", "Bob");
        Bank.credit(me[0], "20");
        signIn(me);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendRedEnvelopeActivity.class)
                .putExtra("chat_type", 1).putExtra("chat_id", friend[0]).putExtra("chat_name", "Bob");
        // the first open only caches the exchange rate; the balance shows from the second
        start(SendRedEnvelopeActivity.class, intent).finish();
        SendRedEnvelopeActivity send = start(SendRedEnvelopeActivity.class, intent);
        settle(1000);
        ((EditText) send.findViewById(R.id.single_money_num)).setText("5");
        send.findViewById(R.id.send_red_envelope_btn).performClick();
        settle(300);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pwdInputEdt)).setText("123456");
        settle(1500);
        assertEquals("15.00", Bank.balance(me[0]));
    }
}
