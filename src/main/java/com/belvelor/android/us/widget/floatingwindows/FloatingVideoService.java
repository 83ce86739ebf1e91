/*
 * A started service that shows a small draggable overlay window during a call and opens
 * RCVideoCaptActivity when the window is tapped. onCreate gets the WindowManager and prepares 240
 * by 240 overlay parameters. onStartCommand inflates video_display and adds it, but only when the
 * app may draw overlays. The window's content depends on BassApp.getUserType: the remote video
 * view, a status icon or a text label. DragTouchListener moves the window with the finger and
 * treats a touch without movement as a tap. The static isRunning is true from onCreate until
 * onDestroy.
 */
package com.belvelor.android.us.widget.floatingwindows;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talktous.R;

import com.belvelor.core.Logger;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.message.RCVideoCaptActivity;
import com.belvelor.android.ui.widget.RoundFrameLayout;

public class FloatingVideoService extends Service {


    public static boolean isRunning;
    public String TAG = "FloatingVideoService";
    private View floatView;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private MediaPlayer mediaPlayer;
    private RoundFrameLayout videoView;
    private ImageView statusImage;
    private TextView timeText;

    /**
     * Keeps the last raw screen position and moves the window by the difference on each move
     * event, so layoutParams always holds the window's current position.
     */
    private class DragTouchListener implements View.OnTouchListener {
        private int lastX;
        private int lastY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used because the view itself moves, which would
                    // shift coordinates relative to the view.
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    // Reset on each press, so each gesture is judged on its own.
                    moved = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int x = (int) (event.getRawX());
                    int y = (int) (event.getRawY());

                    // Example: a finger going from (500, 300) to (510, 295) gives a delta of (10,
                    // -5), which shifts the window 10 pixels right and 5 up.
                    int deltaX = x - lastX;
                    int deltaY = y - lastY;
                    lastX = x;
                    lastY = y;
                    layoutParams.x += deltaX;
                    layoutParams.y += deltaY;

                    windowManager.updateViewLayout(v, layoutParams);
                    // Any nonzero step marks the gesture as a drag, so the release will not open
                    // the activity.
                    if (deltaX != 0 || deltaY != 0) {
                        moved = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!moved) {
                        //需要跳转到视频通话界面中
                        if (BassApp.getRemoteVideoView() != null) {
                            //移除前一个对象
                            videoView.removeView(videoView.getChildAt(0));
                        }
                        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                        // service context; the extra tells the activity it was opened from this
                        // window.
                        Intent i = new Intent(BassApp.getAppContext(), RCVideoCaptActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("isServiceComeHere", true);
                        startActivity(i);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    /**
     * Shared by the down, move and up cases of DragTouchListener across one gesture.
     */
    private boolean moved = false;

    private void showFloatingView() {
        // Without overlay permission no window is added, yet the service keeps running.
        if (Settings.canDrawOverlays(this)) {
            LayoutInflater inflater = LayoutInflater.from(this);
            floatView = inflater.inflate(R.layout.video_display, null);
            floatView.setOnTouchListener(new DragTouchListener());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);


            videoView = floatView.findViewById(R.id.video_display_surfaceview);
            statusImage = floatView.findViewById(R.id.video_display_image);
            timeText = floatView.findViewById(R.id.ing_time);
            Logger.info(TAG, "通话状态：" + BassApp.getUserType() + "通话类型：" + BassApp.getCallMode() + "通话时间：" + BassApp.getCallStartTime() + "通话对象：" + BassApp.getTargetId());

            // User type 6 shows the remote video and hides the other views. Types 1 and 4 and
            // types 2 and 5 each show their own status icon. Any other type shows the fixed text
            // label.
            if (BassApp.getUserType() == 6) {
                timeText.setVisibility(View.GONE);
                statusImage.setVisibility(View.GONE);
                // The remote video becomes child 0, the child that the tap handler removes before
                // it opens the activity.
                videoView.addView(BassApp.getRemoteVideoView(), 0);
            } else if (BassApp.getUserType() == 1 || BassApp.getUserType() == 4) {
                timeText.setVisibility(View.GONE);
                statusImage.setVisibility(View.VISIBLE);
                statusImage.setImageResource(R.mipmap.chat_hangup_right_icon);
            } else if (BassApp.getUserType() == 2 || BassApp.getUserType() == 5) {
                timeText.setVisibility(View.GONE);
                statusImage.setVisibility(View.VISIBLE);
                statusImage.setImageResource(R.mipmap.chat_answer_right_icon);
            } else {
                statusImage.setVisibility(View.GONE);
                timeText.setVisibility(View.VISIBLE);
                timeText.setText("通话中");
            }
            // The same layoutParams object is later changed by DragTouchListener to move this
            // window.
            windowManager.addView(floatView, layoutParams);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // The overlay window type depends on the API level: TYPE_APPLICATION_OVERLAY from Android
        // O onward, TYPE_SYSTEM_ALERT before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // The overlay never takes focus, and touches outside it pass through to the windows
        // beneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.width = 240;
        layoutParams.height = 240;
        // Starting position in pixels from the top left corner, because of the gravity set above.
        layoutParams.x = 1080;
        layoutParams.y = 300;
        layoutParams.alpha = 16;
        mediaPlayer = new MediaPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The parent check skips removal when the window was never added, for example when overlay
        // permission was missing.
        if (floatView != null && floatView.getParent() != null) {
            windowManager.removeView(floatView);
        }
        isRunning = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showFloatingView();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
