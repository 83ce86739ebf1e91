package cn.com.talktous;

import android.app.Activity;
import android.content.Intent;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the backend replacement runs on a port of this machine and the app's
 * gateway setting points at it, as in README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {
    protected static int port;

    @BeforeClass
    public static void startBackend() throws Exception {
        // one port for the whole run: the app's HTTP clients keep the address they were built with
        if (port == 0) {
            java.net.ServerSocket probe = new java.net.ServerSocket(0);
            port = probe.getLocalPort();
            probe.close();
        }
        backend.GatewayServer.start(port);
        System.setProperty("talktous.gateway", "http://127.0.0.1:" + port + "/");
    }

    @AfterClass
    public static void stopBackend() {
        backend.GatewayServer.stop();
    }

    /**
     * Each test is a fresh install, but what the app keeps in static fields outlives the test's
     * application: the preference holder and the local broadcast manager (with the receivers of
     * the last test's screens), the IM receive listeners, ButterKnife's click debounce that the
     * ended test's looper never re-enabled, and the last tap that the fast-click check compares with.
     */
    @Before
    public void freshInstall() throws Exception {
        clear(com.belvelor.core.PreferenceHelper.class, "instance", null);
        clear(android.support.v4.content.LocalBroadcastManager.class, "mInstance", null);
        clear(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        clear(com.belvelor.XActivity.class, "lastClickTime", 0L);
        java.lang.reflect.Field listeners = io.rong.imlib.RongIMClient.class.getDeclaredField("receiveListeners");
        listeners.setAccessible(true);
        ((java.util.List<?>) listeners.get(null)).clear();
    }

    private static void clear(Class<?> owner, String field, Object value) throws Exception {
        java.lang.reflect.Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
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

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle(300);
        return activity;
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
