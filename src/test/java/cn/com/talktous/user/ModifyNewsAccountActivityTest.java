/*
 * Covers both steps of changing the account name. The validation screen requests an SMS code, and
 * the test reads back the code the backend issued for the signed-in phone and submits it. The next
 * started intent must target the new-account screen, which is then started from that same intent.
 * The new value is typed identically into both fields and saved. The backend record, the stored
 * preference and the screen's finishing state are all checked.
 */
package cn.com.talktous.user;

import android.content.Intent;
import android.widget.EditText;

import com.belvelor.android.us.user.ModifyAccountValidationActivity;
import com.belvelor.android.us.user.ModifyNewsAccountActivity;
import com.belvelor.core.PreferenceHelper;

import org.junit.Test;

import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J20 and J21: the SMS code is verified, then the new US code, typed twice, reaches the gateway. */
public class ModifyNewsAccountActivityTest extends AppTest {

    @Test
    public void verifiedCodeThenNewUsCode() {
        signIn("Ned");
        String phone = PreferenceHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getString("user_login_phone", null);
        ModifyAccountValidationActivity check = start(ModifyAccountValidationActivity.class, new Intent());
        // The code is requested before it is read, so smsCode returns the one this tap caused the
        // backend to issue.
        tap(check.findViewById(R.id.getCode));
        ((EditText) check.findViewById(R.id.userValidationCode)).setText(backend.People.smsCode(phone));
        tap(check.findViewById(R.id.modifyValidationAccount));
        Intent next = nextStarted();
        assertEquals(ModifyNewsAccountActivity.class.getName(), next.getComponent().getClassName());

        // Starting from the captured intent carries over any extras the validation screen passed
        // on.
        ModifyNewsAccountActivity change = start(ModifyNewsAccountActivity.class, next);
        ((EditText) change.findViewById(R.id.firstNewsAccount)).setText("ned2026x");
        ((EditText) change.findViewById(R.id.twoNewsAccount)).setText("ned2026x");
        tap(change.findViewById(R.id.sureModify));
        settle(1000);
        // Index 2 of the backend details array is the field compared with the new account name.
        assertEquals("ned2026x", backend.People.details(uid())[2]);
        assertEquals("ned2026x", PreferenceHelper.getInstance(change).getString("user_login_account", null));
        assertTrue(change.isFinishing());
    }
}
