/*
 * Opens the gender editor with female marked, switches to male and saves. It then checks that "0"
 * is stored both in the backend profile and in the user_login_sex preference, and that the editor
 * finishes.
 */
package cn.com.talktous.user;

import android.content.Intent;
import android.view.View;

import com.belvelor.android.us.user.UserMoreGenderActivity;
import com.belvelor.core.PreferenceHelper;

import org.junit.Test;

import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J40: choosing male and saving stores the gender at the gateway and in the preferences. */
public class UserMoreGenderActivityTest extends AppTest {

    @Test
    public void savesChosenGender() {
        signIn("Flo");
        UserMoreGenderActivity gender = start(UserMoreGenderActivity.class, new Intent());
        assertEquals(View.VISIBLE, gender.findViewById(R.id.selectedFamale).getVisibility());
        tap(gender.findViewById(R.id.userGenderMaleLayout));
        assertEquals(View.VISIBLE, gender.findViewById(R.id.selectedMale).getVisibility());
        tap(gender.findViewById(R.id.save));
        settle(1000);
        // Male is stored as "0", the same code in the backend profile entry and in the preference.
        assertEquals("0", backend.People.profile(uid())[1]);
        assertEquals("0", PreferenceHelper.getInstance(gender).getString("user_login_sex", null));
        assertTrue(gender.isFinishing());
    }
}
