/*
 * Checks the profile screen's nickname, account and phone labels for a signed-in user, and that
 * tapping the nickname row starts the nickname editor.
 */
package cn.com.talktous.user;

import android.content.Intent;
import android.widget.TextView;

import com.belvelor.android.us.user.ModifyNickNameActivity;
import com.belvelor.android.us.user.UserInfoActivity;

import org.junit.Test;

import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J36: the profile shows nickname, US code and the masked phone, and opens the nickname editor. */
public class UserInfoActivityTest extends AppTest {

    @Test
    public void showsProfileAndOpensNicknameEditor() {
        signIn("Ada");
        UserInfoActivity info = start(UserInfoActivity.class, new Intent());
        assertEquals("Ada", ((TextView) info.findViewById(R.id.userNickName)).getText().toString());
        // The account label is "us" followed by the user's uid.
        assertEquals("us" + uid(), ((TextView) info.findViewById(R.id.userAccountName)).getText().toString());
        // The phone is masked: 139, then four asterisks, then four digits, as in 139****5678.
        assertTrue(((TextView) info.findViewById(R.id.userPhoneNum)).getText().toString().matches("139\\*{4}\\d{4}"));
        tap(info.findViewById(R.id.userNickLayout));
        assertEquals(ModifyNickNameActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
