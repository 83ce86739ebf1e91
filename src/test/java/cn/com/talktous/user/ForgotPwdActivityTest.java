/*
 * Covers the password reset reached from the login screen. The first test resets the password with
 * the real SMS code and then logs in with that password, which must reach the main screen. The
 * second test triggers each local check in turn: a 9-digit phone, a code one character short, and
 * a 5-character password. After each it reads the toast and confirms that no screen was started.
 */
package cn.com.talktous.user;

import android.content.Intent;
import android.widget.EditText;

import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.user.ForgotPwdActivity;
import com.belvelor.android.us.user.LoginActiivty;
import com.belvelor.core.PreferenceHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** J15: a password reset by SMS code lets the user log in with the new password. */
public class ForgotPwdActivityTest extends AppTest {

    @Test
    public void resetPasswordThenPasswordLogin() {
        signIn("Cy");
        String phone = PreferenceHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getString("user_login_phone", null);
        LoginActiivty login = start(LoginActiivty.class, new Intent());
        // The same tap on VerificationCodeLogin is made both before the forgot link and before the
        // password login later on.
        tap(login.findViewById(R.id.VerificationCodeLogin));
        tap(login.findViewById(R.id.ForgotPwd));
        Intent forgotIntent = nextStarted();
        assertEquals(ForgotPwdActivity.class.getName(), forgotIntent.getComponent().getClassName());

        ForgotPwdActivity forgot = start(ForgotPwdActivity.class, forgotIntent);
        ((EditText) forgot.findViewById(R.id.iphoneNum)).setText(phone);
        // A code is requested first, so the backend holds one for this phone when smsCode reads it
        // back.
        tap(forgot.findViewById(R.id.getCode));
        ((EditText) forgot.findViewById(R.id.smsCodeNum)).setText(backend.People.smsCode(phone));
        ((EditText) forgot.findViewById(R.id.userPwd)).setText("fresh-pass");
        tap(forgot.findViewById(R.id.commit));
        settle(1500);
        // A successful reset sends the user back to the login screen, and that intent is reused to
        // start the next login.
        Intent again = nextStarted();
        assertEquals(LoginActiivty.class.getName(), again.getComponent().getClassName());

        login = start(LoginActiivty.class, again);
        tap(login.findViewById(R.id.VerificationCodeLogin));
        ((EditText) login.findViewById(R.id.userPhoneNUm)).setText(phone);
        ((EditText) login.findViewById(R.id.userPwd)).setText("fresh-pass");
        // The login commit uses tapGuarded, like other commit taps in these tests, and only the
        // main screen may come next.
        tapGuarded(login.findViewById(R.id.commit));
        settle(1500);
        assertEquals(MainActiivty.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The reset's local checks stop it before any request: a short phone gets no code, then a short code, then a password under 6 characters. */
    @Test
    public void localChecksStopReset() {
        // The 4-digit tail runs from 1000 to 9999, so the phone is always 11 digits; for example a
        // random value of 0.5 gives 5500 and "13700005500".
        String phone = "1370000" + (int) (Math.random() * 9000 + 1000);
        backend.People.account(phone, "Ria");
        com.belvelor.android.us.BassApp.setSelectedIndex(0); // as the splash leaves it
        ForgotPwdActivity forgot = start(ForgotPwdActivity.class, new Intent());
        EditText number = forgot.findViewById(R.id.iphoneNum);
        // The first nine digits make a 9-digit phone, which fails the local check, and no code is
        // ever stored for it.
        number.setText(phone.substring(0, 9));
        tap(forgot.findViewById(R.id.getCode));
        assertEquals("手机号码不合法，请重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(backend.People.smsCode(phone.substring(0, 9)));
        number.setText(phone);
        tap(forgot.findViewById(R.id.getCode));
        settle(1000);
        ((EditText) forgot.findViewById(R.id.smsCodeNum)).setText(backend.People.smsCode(phone).substring(1));
        ((EditText) forgot.findViewById(R.id.userPwd)).setText("fresh-pass");
        tap(forgot.findViewById(R.id.commit));
        assertEquals("验证码有误,请重新验证", ShadowToast.getTextOfLatestToast());
        ((EditText) forgot.findViewById(R.id.smsCodeNum)).setText(backend.People.smsCode(phone));
        ((EditText) forgot.findViewById(R.id.userPwd)).setText("fresh");
        tap(forgot.findViewById(R.id.commit));
        settle(1000);
        assertEquals("密码不合法，请输入6~32位密码", ShadowToast.getTextOfLatestToast());
        // None of the three rejected steps starts another screen.
        assertNull(nextStarted());
    }
}
