package cn.com.talktous.money;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.belvelor.android.us.money.GuarantyTransfersActivity;
import com.belvelor.android.us.money.PaymentDetailsActivity;
import com.belvelor.android.us.money.SendGuarantyTransfersActivity;
import com.belvelor.android.us.money.TransferRecordActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.People;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;

/** J95 and J100: a guaranty transfer sent from the balance, found in the guaranty records, then confirmed finished, which pays the receiver. */
public class GuarantyTransferTest extends MoneyTest {

    @Test
    public void sendThenRecord() {
        twoAccounts("10");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuarantyTransfersActivity.class)
                .putExtra("chat_id", friend[0]).putExtra("chat_name", "Bob");
        GuarantyTransfersActivity send = open(GuarantyTransfersActivity.class, intent);
        ((EditText) send.findViewById(R.id.red_num)).setText("4");
        send.findViewById(R.id.send_transfer_btn).performClick();
        settle(300);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pwdInputEdt)).setText("123456");
        settle(1500);
        assertEquals("6.00", People.balance(me[0]));

        send = start(GuarantyTransfersActivity.class, intent);
        send.findViewById(R.id.more_right_menu).performClick();
        TransferRecordActivity records = start(TransferRecordActivity.class, nextStarted());
        settle(1000);
        assertEquals("担保转账记录", ((TextView) records.findViewById(R.id.mTitle)).getText().toString());
        RecyclerView list = records.findViewById(R.id.mRecyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();
        PaymentDetailsActivity payment = start(PaymentDetailsActivity.class, nextStarted());
        settle(1000);
        assertEquals("4.00", ((TextView) payment.findViewById(R.id.transferMoney)).getText().toString());

        // the chat's guaranty message opens it by its transId; the sender confirms it finished
        SendGuarantyTransfersActivity guaranty = start(SendGuarantyTransfersActivity.class,
                new Intent().putExtra("transId", People.lastSent(me[0])));
        settle(1000);
        assertEquals("发起担保转账", ((TextView) guaranty.findViewById(R.id.mTitle)).getText().toString());
        guaranty.findViewById(R.id.send_transfer_btn).performClick();
        settle(1500);
        assertEquals("4.00", People.balance(friend[0]));
        assertEquals("已收款", ((TextView) guaranty.findViewById(R.id.mTitle)).getText().toString());
    }
}
