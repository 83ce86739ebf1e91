/*
 * Draws a draggable floating button: a rounded grey frame with an inset white card and a centred
 * icon. It is positioned through the WindowManager using overlay layout params built in init.
 * Dragging moves the window by updating those params, and releasing snaps it to the left or right
 * screen edge. The direction field then controls which half of the grey frame onDraw redraws with
 * square corners. The screen width used for snapping is re-read whenever the orientation changes.
 */
package com.belvelor.android.us.widget.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import cn.com.talktous.R;

public class VoiceFloatingView extends View {
    private Paint paint;
    private int defaultWidth;
    private int defaultHeight;
    private int measuredWidth;
    private int measuredHeight;

    private Bitmap bitmap;
    private PorterDuffXfermode xfermode;

    private WindowManager windowManager;
    /**
     * Holds the window position; dragging and snapping edit its x and y and then apply it through
     * updateViewLayout.
     */
    private WindowManager.LayoutParams layoutParams;

    private int screenWidth;
    private int orientation;

    private int lastTouchX;
    private int lastTouchY;

    public enum Direction {
        // 左
        left,
        // 右
        right,
        // 移动中...
        move
    }

    /**
     * Starts at right. While moving, every corner is drawn rounded; left or right squares off the
     * side facing that edge.
     */
    private Direction direction = Direction.right;
    private final String TAG = VoiceFloatingView.class.getSimpleName();

    public VoiceFloatingView(Context context) {
        super(context);
        init();
    }

    /**
     * 松手后吸附到屏幕左边或右边
     */
    private void snapToEdge(int rawX, int rawY) {
        // A release past half the screen width snaps right, flush with the edge. On a 1080 px
        // screen, a release at 600 sets x to 1080 minus the measured width, which is 870 for a
        // width of 210. A release at exactly 540 snaps left, and rawY is not used.
        if (rawX > (screenWidth / 2)) {
            direction = Direction.right;
            layoutParams.x = screenWidth - getMeasuredWidth();
        } else {
            direction = Direction.left;
            layoutParams.x = 0;
        }
    }

    private void init() {

        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new LayoutParams();
        // TYPE_APPLICATION_OVERLAY is used from Android O on, and TYPE_SYSTEM_ALERT on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity =  Gravity.START | Gravity.TOP;
        // Neither touch-modal nor focusable, so touches outside the button and all key input go to
        // the windows behind it.
        layoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;

        paint = new Paint();
        paint.setAntiAlias(true);

        // With DST_ATOP, a second grey rect keeps the existing grey where the two overlap and adds
        // grey only in the empty rounded corners of that half, which squares those corners off.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);

        Drawable defaultHead = getResources().getDrawable(R.mipmap.chat_answer_right_icon);
        // The cast requires this resource to be a bitmap drawable.
        bitmap = ((BitmapDrawable) defaultHead).getBitmap();

        // 210 px is the size in both directions unless the measure spec is EXACTLY or a smaller
        // AT_MOST.
        defaultWidth = 210;
        defaultHeight = 210;

        updateScreenInfo();
    }

    /**
     * EXACTLY takes the spec size, AT_MOST takes the smaller of the default and the limit (a
     * default of 210 with a limit of 150 gives 150), and UNSPECIFIED keeps the default.
     */
    private int measureSize(int defaultSize, int measureSpec) {
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, specSize);
        }
        return result;
    }

    private void updateScreenInfo() {
        orientation = getResources().getConfiguration().orientation;

        DisplayMetrics dm = new DisplayMetrics();
        // widthPixels feeds both the halfway test in snapToEdge and its right-edge x.
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        paint.setColor(Color.parseColor("#D9E1E1E1"));
        canvas.drawRoundRect(0, 0, measuredWidth, measuredHeight, 30, 30, paint);
        switch (direction) {
            case move:
                break;
            case right:
                paint.setXfermode(xfermode);
                canvas.drawRoundRect(measuredWidth / 2, 0, measuredWidth, measuredHeight, 0, 0, paint);
                break;
            case left:
                paint.setXfermode(xfermode);
                canvas.drawRoundRect(0, 0, measuredWidth / 2, measuredHeight, 0, 0, paint);
                break;
        }

        paint.setXfermode(null);
        paint.setColor(Color.WHITE);
        // The white card is inset 20 px on every side, so a 210 px view gives a 170 px card inside
        // a 20 px grey border. The bitmap is centred using integer division.
        canvas.drawRoundRect(20, 20, measuredWidth - 20, measuredHeight - 20, 30, 30, paint);
        canvas.drawBitmap(bitmap, (measuredWidth - bitmap.getWidth()) / 2, (measuredHeight - bitmap.getHeight()) / 2, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measuredWidth = measureSize(defaultWidth, heightMeasureSpec);
        measuredHeight = measureSize(defaultHeight, widthMeasureSpec);

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (windowManager == null) {
            return super.onTouchEvent(event);
        }

        // 横竖屏切换时需要更新屏幕尺寸信息
        if (getResources().getConfiguration().orientation != orientation) {
            updateScreenInfo();
        }
        int currentX, currentY;
        boolean needinvalidate = false;
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                lastTouchX = (int) event.getRawX();
                lastTouchY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = (int) event.getRawX();
                currentY = (int) event.getRawY();

                // Moves by the change since the previous event rather than from the down point,
                // which is why lastTouch is updated on each move. For example, going from raw x
                // 100 to 130 adds 30 to x.
                int dx = currentX - lastTouchX;
                int dy = currentY - lastTouchY;
                lastTouchX = currentX;
                lastTouchY = currentY;

                layoutParams.x += dx;
                layoutParams.y += dy;

                // Only the left and top are clamped to 0; nothing here limits the right or bottom.
                if (layoutParams.x < 0) {
                    layoutParams.x = 0;
                }
                if (layoutParams.y < 0) {
                    layoutParams.y = 0;
                }

                // Redraws only on the first move, when the squared side becomes rounded again.
                if (direction != Direction.move) {
                    direction = Direction.move;
                    needinvalidate = true;
                }
                windowManager.updateViewLayout(this, layoutParams);
                break;
            case MotionEvent.ACTION_UP:
                currentX = (int) event.getRawX();
                currentY = (int) event.getRawY();

                // Snaps and redraws on every release, even with no preceding move, squaring the
                // side that faces the chosen edge.
                snapToEdge(currentX, currentY);
                needinvalidate = true;
                windowManager.updateViewLayout(this, layoutParams);
                break;
        }

        if (needinvalidate) {
            invalidate();
        }
        return super.onTouchEvent(event);
    }

}
