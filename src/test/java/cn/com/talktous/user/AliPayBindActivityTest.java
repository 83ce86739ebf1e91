/*
 * Covers Alipay binding on the user screens: the me tab's entry leading to the bind screen, a bind
 * that Alipay authorises followed by its removal, and a refused authorisation. AuthTask.setAnswer
 * fixes what the Alipay call returns in each test. An after-hook puts the refusal answer back once
 * each test ends. The open helper signs in and clears recorded dialogs, so any dialog seen later
 * belongs to that test.
 */
package cn.com.talktous.user;

import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.belvelor.android.us.CacheKeys;
import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.user.AliPayActivity;
import com.belvelor.android.us.user.AliPayBindActivity;
import com.belvelor.core.PreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J4, J5: the me tab's Alipay entry opens binding; Alipay's authorisation binds the account, and it can be removed. */
public class AliPayBindActivityTest extends AppTest {

    @After
    public void alipayRefusesAgain() {
        // Resetting to the "6001" answer after every test means a test that sets no answer, like
        // the refused one, never inherits the authorised answer from an earlier test.
        AuthTask.setAnswer("6001", "");
    }

    @Test
    public void entryOpensBindingAndCloses() {
        MainActiivty main = home("Lu");
        tap(main.findViewById(R.id.userTabLayout));
        tap(main.findViewById(R.id.AlipayEnevlopeLayout));
        AliPayActivity entry = start(AliPayActivity.class, nextStarted());
        tap(entry.findViewById(R.id.AlipayBindLayout));
        // Tapping bind both starts the bind screen and finishes the entry screen.
        assertEquals(AliPayBindActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void authorisedBindThenRemove() {
        // Must be set before the bind tap, since the authorisation answer is read when binding
        // starts.
        AuthTask.setAnswer("9000", "result_code=200&auth_code=A1");
        AliPayBindActivity bind = open("Mo");
        tap(bind.findViewById(R.id.startAlipayBind));
        settle(1500);
        // The bind is checked in three places: on the backend, in the saved alipayLoginBind flag,
        // and in the layout that is now visible.
        assertTrue(backend.People.alipayBound(uid()));
        assertEquals("绑定成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.mTitle)).getText().toString());
        assertTrue(PreferenceHelper.getInstance(bind).getBoolean(CacheKeys.alipayLoginBind, false));
        assertEquals(View.VISIBLE, bind.findViewById(R.id.alipayBindingLayout).getVisibility());
        assertEquals("*1", ((TextView) bind.findViewById(R.id.alipayBindingName)).getText().toString());
        tap(bind.findViewById(R.id.removeAlipayBind));
        // Removal takes effect only after the confirm dialog's sure button is tapped, and it
        // reverses the backend flag, the saved flag and the layouts.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sureView));
        settle(1000);
        assertFalse(backend.People.alipayBound(uid()));
        assertFalse(PreferenceHelper.getInstance(bind).getBoolean(CacheKeys.alipayLoginBind, true));
        assertEquals(View.VISIBLE, bind.findViewById(R.id.unAlipayBindLayout).getVisibility());
        assertEquals(View.GONE, bind.findViewById(R.id.removeAlipayBind).getVisibility());
    }

    @Test
    public void refusedAuthorisationBindsNothing() {
        AliPayBindActivity bind = open("Ned");
        tap(bind.findViewById(R.id.startAlipayBind));
        settle(1500);
        assertFalse(backend.People.alipayBound(uid()));
        // Can be null only because open() reset the dialog record, so it means the refused bind
        // showed no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, bind.findViewById(R.id.alipayBindingLayout).getVisibility());
    }

    /**
     * Signs in under the given name, forgets earlier dialogs and starts the bind screen with an
     * empty intent.
     */
    private static AliPayBindActivity open(String name) {
        signIn(name);
        ShadowDialog.reset();
        return start(AliPayBindActivity.class, new android.content.Intent());
    }
}
