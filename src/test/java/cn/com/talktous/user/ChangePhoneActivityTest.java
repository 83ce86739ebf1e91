package cn.com.talktous.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.belvelor.android.us.user.ChangePhoneActivity;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.android.baselibs.base.LoadingDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J10: a new number confirmed by its SMS code becomes the account's phone. */
public class ChangePhoneActivityTest extends AppTest {

    private String old;
    private String fresh;

    /** Signs in, opens the screen with the account's phone and asks a code for a new number. */
    private ChangePhoneActivity typeNewNumber() {
        signIn("Pia");
        old = PreferenceHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getString("user_login_phone", null);
        Bundle extras = new Bundle();
        extras.putString("phonenum", old);
        ChangePhoneActivity change = start(ChangePhoneActivity.class, new Intent().putExtras(extras));
        fresh = "138" + old.substring(3);
        ((EditText) change.findViewById(R.id.userPhoneNUm)).setText(fresh);
        tap(change.findViewById(R.id.getCode));
        return change;
    }

    @Test
    public void newNumberConfirmedByCode() {
        ChangePhoneActivity change = typeNewNumber();
        ((EditText) change.findViewById(R.id.smsCodeNum)).setText(backend.People.smsCode(fresh));
        tapGuarded(change.findViewById(R.id.commit));
        settle(1000);
        assertEquals(fresh, backend.People.details(uid())[3]);
        assertEquals(fresh, PreferenceHelper.getInstance(change).getString("user_login_phone", null));
        assertTrue(change.isFinishing());
    }

    /** A wrong code changes nothing: the number typed is not stored as the account's phone, and the user is told in a dialog. */
    @Test
    public void wrongCodeKeepsPhone() {
        ChangePhoneActivity change = typeNewNumber();
        String wrong = "000000".equals(backend.People.smsCode(fresh)) ? "111111" : "000000";
        ((EditText) change.findViewById(R.id.smsCodeNum)).setText(wrong);
        tapGuarded(change.findViewById(R.id.commit));
        settle(1000);
        assertEquals(old, backend.People.details(uid())[3]);
        assertEquals(old, PreferenceHelper.getInstance(change).getString("user_login_phone", null));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing()));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.contentTxt) instanceof TextView);
    }
}
