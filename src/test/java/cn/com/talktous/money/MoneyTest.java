package cn.com.talktous.money;

import android.app.Activity;
import android.content.Intent;

import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.CacheKeys;
import com.belvelor.core.PreferenceHelper;

import org.robolectric.RuntimeEnvironment;

import backend.People;
import cn.com.talktous.AppTest;

/** Base of the wallet job tests: two accounts, the first signed in with a credited balance. */
public abstract class MoneyTest extends AppTest {
    protected String[] me;
    protected String[] friend;

    protected void twoAccounts(String balance) {
        me = People.open("1380000" + (int) (Math.random() * 9000 + 1000), "Ann");
        friend = People.open("1390000" + (int) (Math.random() * 9000 + 1000), "Bob");
        backend.People.payIn(me[0], balance);
        signInAs(me);
    }

    /** Stands in for the splash (its tab index) and the login screen's onLoginSuccess (the account the requests carry). */
    public static void signInAs(String[] account) {
        BassApp.setSelectedIndex(0);
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putString("user_login_uid", account[0]);
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putString("user_login_token", account[1]);
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putString(CacheKeys.rcImToken, account[0]);
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putBoolean("is_login_app", true);
    }

    /** A wallet screen caches the exchange rate on its first open and shows the balance from the next one. */
    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        start(cls, intent).finish();
        T activity = start(cls, intent);
        settle(700);
        return activity;
    }
}
