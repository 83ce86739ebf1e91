package cn.com.talktous.user;

import android.content.Intent;
import android.widget.EditText;

import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.user.ForgotPwdActivity;
import com.belvelor.android.us.user.LoginActiivty;
import com.belvelor.core.PreferenceHelper;

import org.junit.Test;

import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;

/** J15: a password reset by SMS code lets the user log in with the new password. */
public class ForgotPwdActivityTest extends AppTest {

    @Test
    public void resetPasswordThenPasswordLogin() {
        signIn("Cy");
        String phone = PreferenceHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getString("user_login_phone", null);
        LoginActiivty login = start(LoginActiivty.class, new Intent());
        tap(login.findViewById(R.id.VerificationCodeLogin));
        tap(login.findViewById(R.id.ForgotPwd));
        Intent forgotIntent = nextStarted();
        assertEquals(ForgotPwdActivity.class.getName(), forgotIntent.getComponent().getClassName());

        ForgotPwdActivity forgot = start(ForgotPwdActivity.class, forgotIntent);
        ((EditText) forgot.findViewById(R.id.iphoneNum)).setText(phone);
        tap(forgot.findViewById(R.id.getCode));
        ((EditText) forgot.findViewById(R.id.smsCodeNum)).setText(backend.People.smsCode(phone));
        ((EditText) forgot.findViewById(R.id.userPwd)).setText("fresh-pass");
        forgot.findViewById(R.id.commit).performClick();
        settle(1500);
        Intent again = nextStarted();
        assertEquals(LoginActiivty.class.getName(), again.getComponent().getClassName());

        login = start(LoginActiivty.class, again);
        tap(login.findViewById(R.id.VerificationCodeLogin));
        ((EditText) login.findViewById(R.id.userPhoneNUm)).setText(phone);
        ((EditText) login.findViewById(R.id.userPwd)).setText("fresh-pass");
        tapGuarded(login.findViewById(R.id.commit));
        settle(1500);
        assertEquals(MainActiivty.class.getName(), nextStarted().getComponent().getClassName());
    }
}
