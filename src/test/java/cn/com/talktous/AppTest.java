package cn.com.talktous;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.SplashActivity;
import com.belvelor.android.us.user.EditUserActivity;
import com.belvelor.android.us.user.LoginActiivty;
import com.belvelor.core.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the backend replacement runs on a port of this machine and the app's
 * gateway setting points at it, as in README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {
    protected static int port;

    /**
     * One backend for the whole run: the app builds its gateway clients once per process, so the
     * address they hold must stay served.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        if (port != 0) {
            return;
        }
        java.net.ServerSocket probe = new java.net.ServerSocket(0);
        port = probe.getLocalPort();
        probe.close();
        backend.GatewayServer.start(port);
        System.setProperty("talktous.gateway", "http://127.0.0.1:" + port + "/");
        System.setProperty("talktous.regeo", "http://127.0.0.1:" + port + "/");
    }

    /**
     * Each test is a fresh install, but what the app keeps in static fields outlives the test's
     * application: the preference holder and the local broadcast manager (with the receivers of
     * the last test's screens), the IM receive listeners, ButterKnife's click debounce that the
     * ended test's looper never re-enabled, the last tap that the fast-click check compares with,
     * the Room database that DatabaseManager opened in the last test's files, the count of
     * started screens that tells the app it runs in the background, and the file provider's roots
     * in the last test's storage.
     */
    @Before
    public void freshInstall() throws Exception {
        clear(com.belvelor.core.PreferenceHelper.class, "instance", null);
        clear(android.support.v4.content.LocalBroadcastManager.class, "mInstance", null);
        clear(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        clear(com.belvelor.XActivity.class, "lastClickTime", 0L);
        clear(com.belvelor.android.us.room.db.DatabaseManager.class, "instance", null);
        clear(com.belvelor.android.us.BassApp.class, "sessionCounter", 0);
        opened.clear();
        java.lang.reflect.Field listeners = io.rong.imlib.RongIMClient.class.getDeclaredField("receiveListeners");
        listeners.setAccessible(true);
        ((java.util.List<?>) listeners.get(null)).clear();
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // the IM server carries the app's own message types before this process's app registers them
        io.rong.imlib.RongIMClient.registerMessageType(java.util.Arrays.asList(com.belvelor.android.us.im.logic.entity.CustomMessage.class,
                com.belvelor.android.us.im.logic.entity.CustomVideoMessage.class));
        // the phone's notification sound, which the app's alerts play
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                android.provider.Settings.System.DEFAULT_NOTIFICATION_URI), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(500, 0));
    }

    private static void clear(Class<?> owner, String field, Object value) throws Exception {
        java.lang.reflect.Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs what the test left queued, such as butterknife's re-enabling of clicks, a static flag. */
    @After
    public void drain() {
        settle(200);
    }

    /** Runs the main looper and lets background work (network, database) finish, up to ms. */
    protected static void settle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        opened.add(screen);
        settle(300);
        return screen.get();
    }

    /** The user goes to the phone's home screen: every screen the test opened stops. */
    protected static void leaveApp() {
        for (org.robolectric.android.controller.ActivityController<?> screen : opened) {
            screen.pause().stop();
        }
        settle(300);
    }

    /**
     * Signs a new user in through the app's own screens from its start: the splash's agreement,
     * code login on LoginActiivty with the code
     * the gateway sent by SMS, then registration on EditUserActivity. Asserts that home opens and
     * returns its intent; the user id is then in the preferences under "user_login_uid".
     */
    protected static Intent signIn(String nickname) {
        return signIn(nickname, null);
    }

    /** Signs in as above; with a picture file, the user first picks it as avatar on the registration screen. */
    protected static Intent signIn(String nickname, String avatar) {
        String phone = "139" + (10000000 + new java.util.Random().nextInt(89999999));
        enterCode(openLogin(), phone);
        Intent register = nextStarted();
        assertEquals(EditUserActivity.class.getName(), register.getComponent().getClassName());
        EditUserActivity edit = start(EditUserActivity.class, register);
        if (avatar != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
            tap(edit.findViewById(R.id.user_avatar));
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.cameraPhoto));
            java.util.ArrayList<String> picked = new java.util.ArrayList<>(java.util.Collections.singletonList(avatar));
            shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("select_result", picked));
            settle(2000);
        }
        ((EditText) edit.findViewById(R.id.nickName)).setText(nickname);
        ((RadioButton) edit.findViewById(R.id.femaleButtonId)).setChecked(true);
        ((EditText) edit.findViewById(R.id.userPwd)).setText("secret1");
        tap(edit.findViewById(R.id.selectedAgreement));
        tapGuarded(edit.findViewById(R.id.commit));
        settle(2500);
        Intent home = nextStarted();
        assertEquals(MainActiivty.class.getName(), home.getComponent().getClassName());
        return home;
    }

    /** On the login screen, asks for a code for phone, enters it, agrees and signs in. */
    protected static void enterCode(LoginActiivty login, String phone) {
        ((EditText) login.findViewById(R.id.userPhoneNUm)).setText(phone);
        tap(login.findViewById(R.id.getCode));
        settle(1000);
        ((EditText) login.findViewById(R.id.smsCodeNum)).setText(backend.People.smsCode(phone));
        tap(login.findViewById(R.id.selectedAgreement));
        tapGuarded(login.findViewById(R.id.commit));
        settle(2500);
    }

    /** Opens the app as on first start, agrees to its terms and returns the login screen it opens. */
    protected static LoginActiivty openLogin() {
        start(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.agreen));
        settle(2000);
        return start(LoginActiivty.class, nextStarted());
    }

    /** Signs a new user in and opens home as the app does after registration. */
    protected static MainActiivty home(String nickname) {
        return start(MainActiivty.class, signIn(nickname));
    }

    /** Creates the signed-in user's square with the given description and returns the screen it opens. */
    protected static com.belvelor.android.us.user.UserMyReleaseSquareActivity ownSquare(String description) {
        com.belvelor.android.us.user.CreateSubsiceActivity create = start(com.belvelor.android.us.user.CreateSubsiceActivity.class, new Intent());
        ((EditText) create.findViewById(R.id.userIntroduction)).setText(description);
        tap(create.findViewById(R.id.commit));
        settle(500);
        return start(com.belvelor.android.us.user.UserMyReleaseSquareActivity.class, nextStarted());
    }

    /** Taps a view whose click listener butterknife debounces, and lets the looper run. */
    protected static void tap(View view) {
        inReach(view);
        view.performClick();
        settle(500);
    }

    /**
     * What a finger or an eye needs: the view is shown, has size, and lies inside its window once
     * its scrolling parent (a ScrollView, a list) brings it there.
     */
    protected static void inReach(View view) {
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        assertTrue(name + " is not shown", view.isShown());
        ShadowLooper.idleMainLooper();
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        ShadowLooper.idleMainLooper();
        assertTrue(name + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        int x = at[0] + view.getWidth() / 2;
        int y = at[1] + view.getHeight() / 2;
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue(name + " at " + x + "," + y + " lies outside its " + window.getWidth() + "x" + window.getHeight() + " window",
                x >= 0 && y >= 0 && x < window.getWidth() && y < window.getHeight()
                        && view.getGlobalVisibleRect(seen) && seen.contains(x, y));
    }

    /** Stands for the web page calling a bridge handler the app registered on the view. */
    protected static void pageCalls(android.webkit.WebView web, String handler, String data) {
        Object bridge = shadowOf(web).getJavascriptInterface("_jsBridgeNative");
        try {
            java.lang.reflect.Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
            send.setAccessible(true);
            send.invoke(bridge, handler, data, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        settle(500);
    }

    private static long lastGuardedTap;

    /**
     * Taps a button that XActivity.isNotFastClick guards, as a user does: at most once in two
     * seconds of wall-clock time, which that guard reads.
     */
    protected static void tapGuarded(View view) {
        long wait = lastGuardedTap + 2050 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        inReach(view);
        view.performClick();
        lastGuardedTap = System.currentTimeMillis();
        settle(300);
    }

    protected static String uid() {
        return PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).getString("user_login_uid", null);
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
