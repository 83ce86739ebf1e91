package cn.com.talktous.user;

import android.content.Intent;
import android.widget.TextView;

import com.belvelor.android.us.user.UserInfoActivity;
import com.belvelor.android.us.user.UserInfoMoreActivity;
import com.belvelor.android.us.user.UserMoreAddressActivity;
import com.belvelor.android.us.user.UserMoreGenderActivity;

import org.junit.Test;

import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;

/** J37: "more" on the profile shows the registered gender and opens the gender and region editors. */
public class UserInfoMoreActivityTest extends AppTest {

    @Test
    public void showsGenderAndOpensEditors() {
        signIn("Eve");
        UserInfoActivity info = start(UserInfoActivity.class, new Intent());
        tap(info.findViewById(R.id.moreLayout));
        Intent open = nextStarted();
        assertEquals(UserInfoMoreActivity.class.getName(), open.getComponent().getClassName());
        UserInfoMoreActivity more = start(UserInfoMoreActivity.class, open);
        assertEquals("女", ((TextView) more.findViewById(R.id.userGender)).getText().toString());
        tap(more.findViewById(R.id.userGenderLayout));
        assertEquals(UserMoreGenderActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(more.findViewById(R.id.userLoactionLayout));
        assertEquals(UserMoreAddressActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
