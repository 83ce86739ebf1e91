/*
 * A draggable floating icon shown as its own window through WindowManager, holding a cover image
 * and a GifView. It keeps a single WindowManager.LayoutParams: touch handling moves the window by
 * changing its x and y and calling updatePosition, and on release snapToEdge animates it to the
 * top, bottom, left or right edge. updatePosition pushes the params to the window manager and
 * records the position in static fields shared by every instance. updateViewLayout requires the
 * view to already be in the window manager, so moves and snaps assume it has been added.
 */
package com.obdavex.floatingview.weight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ui.shadow.res.LayoutIds;
import ui.shadow.res.MipmapIds;
import ui.shadow.res.WidgetIds;
import com.belvelor.android.ui.widget.DisplayUtils;

public class FloatingView extends RelativeLayout {

    private Context context;

    private WindowManager windowManager;

    // 屏幕高度
    private int screenHeight;

    // 屏幕宽度
    private int screenWidth;

    // 屏幕宽度
    private int screenWidthPx;

    // 浮标的宽/高
    private int iconSizePx;

    // 手指按下时的屏幕X,Y坐标. 移动时的屏幕坐标, 手指按下时悬浮窗的X,Y坐标.
    private int downRawX = 0, downRawY = 0, downViewX = 0, downViewY = 0,
            currentRawX = 0, currentRawY = 0;

    private GifView gifView;
    private ImageView coverView;

    private int touchSlop;
    private ValueAnimator animator;

    private static int lastX = -1, lastY = -1;
    private boolean attached;//是否attach到window
    private boolean snapHorizontal;//是否水平贴边的方式，false为top或bottom
    private boolean dragging;//是否处于拖动状态（当手指离开屏幕时，如果处于dragging = true则不会触发点击事件）

    private WindowManager.LayoutParams layoutParams;

    public FloatingView(Context context) {
        this(context, null);
    }

    public FloatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Inflates the layout with this view as parent, so its children are attached here and the
        // findViewById calls below can find them.
        RelativeLayout.inflate(context, LayoutIds.floating_view, this);

        coverView = (ImageView) this.findViewById(WidgetIds.sdv_cover);
        gifView = (GifView) this.findViewById(WidgetIds.gif_float);
        gifView.setOnShot(false);
        gifView.setGifResource(MipmapIds.mailgif);
        gifView.play();

        initLayoutParams(this.context);

        screenWidth = DisplayUtils.getScreenWidth(context);
        screenHeight = DisplayUtils.getScreenHeight(context);
        screenWidthPx = DisplayUtils.getScreenWidth(this.context);
        iconSizePx = DisplayUtils.dp2px(this.context, 48);

        // Threshold in raw pixels: finger travel of more than 3 px on either axis counts as a
        // drag.
        touchSlop = 3;

    }

    /**
     * Built once; every later move and snap edits these same params in place.
     */
    private void initLayoutParams(Context context) {
        layoutParams = new WindowManager.LayoutParams();
        // Not-focusable keeps key input away from the icon, and not-touch-modal lets touches
        // outside it reach the windows below.
        layoutParams.flags = layoutParams.flags
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        layoutParams.dimAmount = 0.2f;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // LEFT|TOP gravity makes x and y offsets from the top-left corner, which the drag and snap
        // math assumes; the window starts at x 0, y 300.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.alpha = 1.0f;
        layoutParams.x = 0;
        layoutParams.y = 300;

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new press stops any running snap so the animation and the finger do not both
                // write layoutParams.
                if (null != animator && animator.isRunning()) {
                    animator.cancel();
                }
                setPressed(true);
                dragging = false;

                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                // The window position at press time is the base; each move adds the finger's total
                // travel since the press, not the step since the last event.
                downViewX = layoutParams.x;
                downViewY = layoutParams.y;

                break;
            case MotionEvent.ACTION_MOVE:

                currentRawX = (int) event.getRawX();
                currentRawY = (int) event.getRawY();

                // 计算手指移动了多少
                int offsetX = downViewX + currentRawX - downRawX;
                // E.g. a window at (0,300) pressed at raw (20,320) with the finger now at (80,400)
                // moves to (60,380).
                int offsetY = downViewY + currentRawY - downRawY;

                // Movement is applied only once both screen dimensions are known and positive.
                if (screenHeight > 0 && screenWidth > 0) {
                    // Either axis exceeding the slop is enough. With dx 50 and dy 2 the window moves
                    // and dragging becomes true.
                    boolean move = Math.abs(currentRawX - downRawX) > touchSlop
                            || Math.abs(currentRawY - downRawY) > touchSlop;
                    if (move) {
                        dragging = true;
                        layoutParams.x = offsetX;
                        layoutParams.y = offsetY;
                        updatePosition();
                    } else {
                        // Returning within the slop clears dragging again, so a release there is
                        // handled as a tap even though the window stays where it was moved.
                        dragging = false;
                    }
                } else {
                    dragging = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // After a drag the pressed state is cleared here; after a tap the superclass sees
                // ACTION_UP and handles the press and click itself.
                if (dragging) {
                    setPressed(false);
                }
                // Every release snaps to an edge, including a tap with no movement.
                snapToEdge();
                break;
        }
        // While dragging, the event is consumed without reaching RelativeLayout, so no click
        // fires; otherwise the superclass result is returned and decides whether the view keeps
        // receiving the gesture.
        result = !dragging ? super.onTouchEvent(event) : true;
        return result;
    }

    /**
     * Chooses one target edge from the current position and animates only that axis; the other
     * axis keeps its value.
     */
    private void snapToEdge() {
        int targetX = layoutParams.x;
        int targetY = layoutParams.y;

        int middle = screenWidth / 2;

        snapHorizontal = false;

        // Within one view height of the top and at least touchSlop from both sides it snaps to the
        // top; beyond screenHeight minus two heights under the same side condition it snaps to the
        // bottom; anything else goes to the left or right.
        if (layoutParams.y < getHeight()
                && (layoutParams.x >= touchSlop && layoutParams.x <= screenWidth
                - getWidth() - touchSlop)) {
            targetY = 0;
        } else if (layoutParams.y > screenHeight - 2 * getHeight()
                && (layoutParams.x >= touchSlop && layoutParams.x <= screenWidth
                - getWidth() - touchSlop)) {
            targetY = screenHeight - getHeight();
        } else {
            snapHorizontal = true;
            // Comparing the left edge with half the screen minus half the icon compares the icon's
            // center: a 1080 px screen with a 144 px icon gives a threshold of 468.
            if (layoutParams.x < middle - getWidth() / 2) {
                targetX = 0;
            } else {
                targetX = screenWidth - getWidth();
            }
        }

        int distance;

        if (snapHorizontal) {
            animator = ValueAnimator.ofInt(layoutParams.x, targetX);
            distance = Math.abs(targetX - layoutParams.x);
        } else {
            animator = ValueAnimator.ofInt(layoutParams.y, targetY);
            distance = Math.abs(targetY - layoutParams.y);
        }

        // The duration in milliseconds equals the pixel distance, so a 468 px slide takes 468 ms
        // and a zero distance ends at once.
        animator.setDuration(distance);
        // snapHorizontal is read on every frame; it stays fixed during the animation because each
        // new press cancels the animator before the next snap resets it.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // ofInt animates Integer values, which are unboxed here.
                int value = (int) animation.getAnimatedValue();

                if (snapHorizontal) {
                    layoutParams.x = value;
                } else {
                    layoutParams.y = value;
                }

                updatePosition();
            }
        });
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
    }

    /**
     * Removes the window at once; detaching runs onDetachedFromWindow below, which cancels any
     * snap still running.
     */
    public void remove() {
        attached = false;
        windowManager.removeViewImmediate(this);
    }

    /**
     * lastX and lastY are static, so they hold the position of whichever instance moved last.
     */
    public void updatePosition() {
        windowManager.updateViewLayout(this, layoutParams);

        lastX = layoutParams.x;
        lastY = layoutParams.y;
    }

    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        // Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
        // when none exists, and the height then stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }


    /**
     * Cancelling first stops update callbacks that would call updateViewLayout on a view no longer
     * in the window manager.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
