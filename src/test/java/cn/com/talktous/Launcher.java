/*
 * Walks the app the way a user launching it would: it starts a local gateway on one port, opens
 * the package's launcher activity, lets it run, then prints and screenshots the screen. It then
 * follows the activity that screen started, repeating until nothing new is started or the screen
 * cap is hit. Each pass builds the activity, advances the paused main looper for the wait period,
 * and dumps the window's texts and a PNG. A dialog still showing is dumped the same way. The next
 * pass takes the earliest queued started intent.
 */
package cn.com.talktous;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part only. Opens the activity that the manifest marks as launcher,
 * runs its looper, follows each activity it starts, prints the texts on screen and saves each
 * screen as a PNG under target/screens/. Not part of the default test run (README: start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class Launcher {
    /**
     * Upper bound on screens visited, read from the "launcher.screens" system property; with the
     * default of 8 the loop stops after the eighth screen even if that one started another.
     */
    private static final int MAX_SCREENS = Integer.getInteger("launcher.screens", 8);
    /**
     * Simulated time given to each screen; with the default 3000 the wait loop runs 30 steps of
     * 100 ms.
     */
    private static final long WAIT_MS = Long.getLong("launcher.wait", 3000);

    @Test
    public void start() throws Exception {
        // The port from "gateway.port" (8580 if unset) is read once for the server and again for
        // each URL, so all three agree.
        backend.GatewayServer.start(Integer.getInteger("gateway.port", 8580));
        // Both properties name the same local base URL, so whatever reads either of them reaches
        // the server started just above.
        System.setProperty("talktous.gateway", "http://127.0.0.1:" + Integer.getInteger("gateway.port", 8580) + "/");
        System.setProperty("talktous.regeo", "http://127.0.0.1:" + Integer.getInteger("gateway.port", 8580) + "/");
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // the phone's notification sound, which the app's alerts play
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(app,
                android.provider.Settings.System.DEFAULT_NOTIFICATION_URI), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(500, 0));
        // Limiting the query to this package keeps launcher activities of other installed packages
        // out of the result.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        // Only the first match is used; with no launcher activity get(0) throws and the run fails
        // here.
        Intent next = new Intent(main).setClassName(app, launchers.get(0).activityInfo.name);
        File dir = new File("target/screens");
        dir.mkdirs();
        // Screens are numbered from 1; the loop ends when the previous screen started nothing or
        // when i passes MAX_SCREENS.
        for (int i = 1; next != null && i <= MAX_SCREENS; i++) {
            // asSubclass throws ClassCastException if the started component is not an Activity,
            // which stops the run.
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() drives the activity through create, start, resume and visible before the
            // wait below.
            Activity activity = Robolectric.buildActivity(cls, next).setup().get();
            // In paused looper mode nothing posted runs until the looper is idled; each step
            // advances the clock 100 ms and sleeps 20 ms of real time so work on other threads can
            // post back.
            for (long t = 0; t < WAIT_MS; t += 100) {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("== screen " + i + ": " + cls.getName());
            printTexts(root, "  ");
            // The file name joins the screen number and simple class name, e.g. screen 3 of class
            // Foo gives 3-Foo.png.
            save(root, new File(dir, i + "-" + cls.getSimpleName() + ".png"));
            // getLatestDialog returns the most recent dialog of the run, so isShowing skips one
            // already dismissed.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("  dialog:");
                printTexts(dialog.getWindow().getDecorView(), "    ");
                save(dialog.getWindow().getDecorView(), new File(dir, i + "-" + cls.getSimpleName() + "-dialog.png"));
            }
            // Removes the earliest started intent still queued; null ends the loop.
            next = shadowOf(app).getNextStartedActivity();
        }
        backend.GatewayServer.stop();
    }

    /**
     * Depth-first walk that prints every non-empty TextView at the same indent regardless of
     * depth; a view that is not VISIBLE is skipped together with its whole subtree.
     */
    private static void printTexts(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i), indent);
        }
    }

    private static void save(View root, File file) throws Exception {
        // A view never laid out has zero size, so the bitmap falls back to 480 by 800 rather than
        // failing on a zero-size bitmap.
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
