package cn.com.talktous;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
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
        if (port == 0) { // one port for the run: the app keeps its gateway clients once built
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

    /** Each test is a fresh install, but the preference holder outlives the ended test's application. */
    @Before
    public void freshPreferences() throws ReflectiveOperationException {
        java.lang.reflect.Field holder = com.belvelor.core.PreferenceHelper.class.getDeclaredField("instance");
        holder.setAccessible(true);
        holder.set(null, null);
    }

    /** Runs what the last taps posted: butterknife takes clicks again only once its posted runnable ran. */
    @After
    public void runPosted() {
        ShadowLooper.idleMainLooper();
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
