/*
 * Signs in, reads the phone that sign-in saved, and opens the bind-phone screen from user info. It
 * then checks that the number is shown after its label and that the change button passes the same
 * number on.
 */
package cn.com.talktous.user;

import android.content.Intent;
import android.widget.TextView;

import com.belvelor.android.us.user.BindPhoneActivity;
import com.belvelor.android.us.user.ChangePhoneActivity;
import com.belvelor.android.us.user.UserInfoActivity;
import com.belvelor.core.PreferenceHelper;

import org.junit.Test;

import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;

/** J8: the bound phone is shown in full and its change screen is handed the number. */
public class BindPhoneActivityTest extends AppTest {

    @Test
    public void showsPhoneAndOpensChange() {
        signIn("Oz");
        // The expected number comes from the user_login_phone preference, not from the backend, so
        // it matches what the screens read.
        String phone = PreferenceHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getString("user_login_phone", null);
        UserInfoActivity info = start(UserInfoActivity.class, new Intent());
        tap(info.findViewById(R.id.bindPhoneLayout));
        BindPhoneActivity bind = start(BindPhoneActivity.class, nextStarted());
        // The label prefix plus the number, unmasked.
        assertEquals("你的手机号：" + phone, ((TextView) bind.findViewById(R.id.text_phone)).getText().toString());
        tap(bind.findViewById(R.id.change_phone));
        Intent change = nextStarted();
        assertEquals(ChangePhoneActivity.class.getName(), change.getComponent().getClassName());
        // ChangePhoneActivity reads the number from the "phonenum" extra.
        assertEquals(phone, change.getStringExtra("phonenum"));
    }
}
