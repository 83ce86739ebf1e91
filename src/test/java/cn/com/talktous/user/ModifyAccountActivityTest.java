/*
 * Walks from the profile screen's account row to the account screen and checks that it shows the
 * label for the signed-in uid. It then checks that the modify button starts the validation screen.
 * The intent captured after the first tap is reused to start the account screen, so that screen
 * gets whatever extras the profile screen put on it.
 */
package cn.com.talktous.user;

import android.content.Intent;
import android.widget.TextView;

import com.belvelor.android.us.user.ModifyAccountActivity;
import com.belvelor.android.us.user.ModifyAccountValidationActivity;
import com.belvelor.android.us.user.UserInfoActivity;

import org.junit.Test;

import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;

/** J19: a user who never changed the US code shows it and may go on to change it. */
public class ModifyAccountActivityTest extends AppTest {

    @Test
    public void firstChangeGoesToValidation() {
        signIn("Max");
        UserInfoActivity info = start(UserInfoActivity.class, new Intent());
        tap(info.findViewById(R.id.userAccountLayout));
        ModifyAccountActivity account = start(ModifyAccountActivity.class, nextStarted());
        // Same label format as on the user tab: the prefix, then "us", then the uid.
        assertEquals("US号：us" + uid(), ((TextView) account.findViewById(R.id.userAccountName)).getText().toString());
        tap(account.findViewById(R.id.modifyAccount));
        assertEquals(ModifyAccountValidationActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
