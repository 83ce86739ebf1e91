/*
 * Robolectric tests of a call's time counting, its floating window, and the rounded video frame.
 * The first test seeds today's call total at 120 and starts a call to a friend, which the friend
 * accepts. It then builds the timer service the app started and waits until the stored total
 * reaches 121. Next it minimises the call, builds the started floating service, and drives that
 * window with touches: a drag must start nothing, while a tap must reopen the call screen. The
 * second test draws the video_display layout into a bitmap and inspects the pixels at its centre
 * and at a corner.
 */
package cn.com.talktous.widget;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.message.RCVideoCaptActivity;
import com.belvelor.android.us.message.send.MessageSender;
import com.belvelor.android.us.widget.floatingwindows.CallTimeTaskService;
import com.belvelor.android.us.widget.floatingwindows.FloatingVideoService;
import com.belvelor.core.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import backend.People;
import cn.com.talktous.R;
import cn.com.talktous.money.MoneyTest;
import io.rong.calllib.RongCallClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J115 and J116: a voice call that connects counts its time on from the day's saved total, and minimised it shows the floating window. */
public class CallServicesTest extends MoneyTest {

    @Test
    public void connectedCallCountsTimeAndFloats() throws Exception {
        twoAccounts("0");
        People.befriend(me[0], friend[0]);
        // The camera and audio permissions are granted up front for the call screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO);
        // Overlay drawing is allowed so the floating window can be added to the window manager.
        ShadowSettings.setCanDrawOverlays(true);
        MainActiivty main = start(MainActiivty.class, new Intent().putExtra("mode", "start"));
        settle(1500);
        // two minutes already talked today
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putInt(BassApp.buildCallTimeKey(), 120);
        MessageSender.startVideoCapture(main, friend[0], 1);
        RCVideoCaptActivity call = start(RCVideoCaptActivity.class, nextStarted());
        // the friend answers
        RongCallClient.getInstance().acceptCall(RongCallClient.getInstance().getCallSession().getCallId());
        settle(300);

        // Robolectric records started services without running them, so the oldest recorded intent
        // is taken and checked before the service is built by hand.
        Intent timer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CallTimeTaskService.class.getName(), timer.getComponent().getClassName());
        ServiceController<CallTimeTaskService> counting = Robolectric.buildService(CallTimeTaskService.class, timer).create().startCommand(0, 1);
        // Real sleeps, up to 30 × 100 ms = 3 s, let the service write; the loop stops at the first
        // change, so a later tick cannot turn 121 into 122 before the check.
        int saved = 120;
        for (int i = 0; i < 30 && saved == 120; i++) {
            Thread.sleep(100);
            saved = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).getInt(BassApp.buildCallTimeKey(), 0);
        }
        // 121 is the seeded 120 plus one counted tick, which shows counting continued from the
        // saved total instead of restarting at zero.
        assertEquals(121, saved);
        // The timer service is destroyed so it stops writing the total during the rest of the
        // test.
        counting.destroy();

        // Minimising the call starts the floating window service instead of ending the call.
        tap(call.findViewById(R.id.cancel_back));
        settle(300);
        Intent floating = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FloatingVideoService.class.getName(), floating.getComponent().getClassName());
        ServiceController<FloatingVideoService> shown = Robolectric.buildService(FloatingVideoService.class, floating).create().startCommand(0, 2);
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
        // The floating window is taken as the last view added to the window manager.
        View window = views.get(views.size() - 1);
        assertEquals("通话中", ((TextView) window.findViewById(R.id.ing_time)).getText().toString());

        // a drag up and to the left moves the window and does not reopen the call
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // The move goes from (100, 100) to (60, 40), 40 px left and 60 px up, and the release
        // lands at the same point.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 60, 40, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 60, 40, 0));
        // No activity may be started by a drag.
        assertNull(nextStarted());
        // a tap on the window, without a drag, goes back to the call
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The release lands at the same point as the press, 50 ms later, so it counts as a tap
        // rather than a drag.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent back = nextStarted();
        assertEquals(RCVideoCaptActivity.class.getName(), back.getComponent().getClassName());
        // The extra marks that the call screen was reopened from the floating window.
        assertTrue(back.getBooleanExtra("isServiceComeHere", false));
        // the call ends: nothing of it outlives the test
        shown.destroy();
        // The call is hung up after the service is destroyed, so no session is left open for later
        // tests.
        RongCallClient.getInstance().hangUpCall(RongCallClient.getInstance().getCallSession().getCallId());
    }

    /** The floating window's video frame has no background: the video in it still shows with rounded corners. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void videoFrameRoundsCorners() {
        // The layout is inflated without a parent, so it is measured and laid out by hand below.
        View window = android.view.LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.video_display, null);
        View video = new View(RuntimeEnvironment.getApplication());
        video.setBackgroundColor(Color.BLUE);
        ((ViewGroup) window.findViewById(R.id.video_display_surfaceview)).addView(video, new ViewGroup.LayoutParams(100, 100));
        // Exact specs of 100×200 give the view a size to draw at, matching the bitmap.
        window.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 100, 200);
        // A new ARGB_8888 bitmap starts fully transparent (0), and the NATIVE graphics mode makes
        // the drawn pixels real.
        Bitmap shot = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // The centre pixel (50, 50) lies inside the 100×100 blue child, so the video shows
        // through.
        assertEquals(Color.BLUE, shot.getPixel(50, 50));
        // Pixel (1, 1) stays 0, fully transparent: nothing is painted there, because the blue
        // child is clipped at the corner and the frame has no background.
        assertEquals(0, shot.getPixel(1, 1));
    }
}
