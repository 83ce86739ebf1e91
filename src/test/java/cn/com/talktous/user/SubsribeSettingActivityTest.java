/*
 * Checks the square switch on the subscription settings screen against the backend's toSquare
 * flag. The flag is 0 for a new own square and follows each tap: on gives 1, and off gives 0
 * again.
 */
package cn.com.talktous.user;

import android.widget.Switch;

import com.belvelor.android.us.user.SubsribeSettingActivity;
import com.belvelor.android.us.user.UserMyReleaseSquareActivity;

import org.junit.Test;

import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** J30: the switch shows whether the subscription is on the square, and turning it on lists it. */
public class SubsribeSettingActivityTest extends AppTest {

    @Test
    public void switchListsSubscriptionOnSquare() {
        signIn("Sol");
        UserMyReleaseSquareActivity square = ownSquare("");
        assertEquals(0, backend.People.toSquare(uid()));
        tap(square.findViewById(R.id.moreIcon));
        SubsribeSettingActivity setting = start(SubsribeSettingActivity.class, nextStarted());
        Switch onSquare = setting.findViewById(R.id.showSquareSwitch);
        // The unchecked switch matches the flag of 0 asserted above.
        assertFalse(onSquare.isChecked());
        tap(onSquare);
        settle(1000);
        assertEquals(1, backend.People.toSquare(uid()));
        // A second tap reverses the first, which shows the switch writes both states rather than
        // only setting one.
        tap(onSquare);
        settle(1000);
        assertEquals(0, backend.People.toSquare(uid()));
    }
}
