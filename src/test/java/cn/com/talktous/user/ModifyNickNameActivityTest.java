/*
 * Signs in as Old, types a new nickname into the editor and saves. The change must then show in
 * the backend profile's first field and in the stored nickname preference, and the editor must be
 * finishing. The settle after the tap comes before all three checks, so they read state only after
 * the save has had time to complete.
 */
package cn.com.talktous.user;

import android.content.Intent;
import android.widget.EditText;

import com.belvelor.android.us.user.ModifyNickNameActivity;
import com.belvelor.core.PreferenceHelper;

import org.junit.Test;

import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J22: a saved nickname reaches the gateway and the preferences, and the editor closes. */
public class ModifyNickNameActivityTest extends AppTest {

    @Test
    public void savesNewNickname() {
        signIn("Old");
        ModifyNickNameActivity edit = start(ModifyNickNameActivity.class, new Intent());
        ((EditText) edit.findViewById(R.id.nickName)).setText("Newer");
        tap(edit.findViewById(R.id.save));
        settle(1500);
        assertEquals("Newer", backend.People.profile(uid())[0]);
        assertEquals("Newer", PreferenceHelper.getInstance(edit).getString("user_login_nickname", null));
        assertTrue(edit.isFinishing());
    }
}
