/*
 * Covers the profile's "more" screen. Reached from the profile, it shows the stored gender and
 * starts the gender and region editors, and a gender saved in the editor appears on the label once
 * the screen resumes. The second test keeps its screen in an ActivityController so it can pause
 * and resume the same instance.
 */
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
        // The expected label is the one for the gender that this sign-in registered.
        assertEquals("女", ((TextView) more.findViewById(R.id.userGender)).getText().toString());
        tap(more.findViewById(R.id.userGenderLayout));
        assertEquals(UserMoreGenderActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(more.findViewById(R.id.userLoactionLayout));
        assertEquals(UserMoreAddressActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** With no gender stored the label is hidden; once one is saved, coming back shows it. */
    @Test
    public void savedGenderShowsOnReturn() {
        signIn("Ivy");
        // Clearing user_login_sex removes any stored gender, so the screen starts in the no-gender
        // state.
        com.belvelor.core.PreferenceHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).putString("user_login_sex", null);
        org.robolectric.android.controller.ActivityController<UserInfoMoreActivity> screen =
                org.robolectric.Robolectric.buildActivity(UserInfoMoreActivity.class, new Intent()).setup();
        TextView label = screen.get().findViewById(R.id.userGender);
        // The label is INVISIBLE rather than GONE, so it keeps its place in the layout while
        // empty.
        assertEquals(android.view.View.INVISIBLE, label.getVisibility());
        tap(screen.get().findViewById(R.id.userGenderLayout));
        UserMoreGenderActivity gender = start(UserMoreGenderActivity.class, nextStarted());
        // Male is picked and saved in a separate editor instance. The label read earlier is
        // checked again later, so the change has to reach that same view.
        tap(gender.findViewById(R.id.userGenderMaleLayout));
        tap(gender.findViewById(R.id.save));
        settle(1000);
        // Pausing and resuming stands for coming back from the editor, which is when the label is
        // expected to update.
        screen.pause().resume();
        assertEquals(android.view.View.VISIBLE, label.getVisibility());
        assertEquals("男", label.getText().toString());
    }
}
