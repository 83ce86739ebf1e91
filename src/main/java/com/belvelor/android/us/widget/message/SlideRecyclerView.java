/*
 * A RecyclerView whose rows can slide left to reveal their second child view.
 * onInterceptTouchEvent finds the touched row on down, snaps any other open row closed, and takes
 * the reveal width from the row's second child. It claims the gesture once the motion is clearly
 * horizontal. onTouchEvent then drags the row with scrollBy, and on release a Scroller animates it
 * open or closed through computeScroll. The two handlers share slidingGroup, maxScrollX, sliding
 * and slidingPosition. The layout manager must be a LinearLayoutManager and each row must be a
 * ViewGroup.
 */
package com.belvelor.android.us.widget.message;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class SlideRecyclerView extends RecyclerView {

    private int touchSlop;

    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Minimum horizontal travel, in pixels, before a move counts as a slide.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    private VelocityTracker velocityTracker;

    /**
     * Both touch handlers feed the tracker. It is obtained on first use and recycled on up, or
     * whenever onTouchEvent finds no slide in progress.
     */
    private void addVelocityTracker(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Runs on each frame while the Scroller animates. It scrolls the row's content, not the list,
     * and invalidate() schedules the next frame.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            slidingGroup.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    private float downX;
    private float downY;
    private int slidingPosition;
    private boolean sliding;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        addVelocityTracker(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops an open or close animation where it stands.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downX = lastX = x;
                downY = y;

                int slidePos = pointToPosition(x, y);
                this.slidingPosition = slidePos;

                if (slidePos != -1) {
                    ViewGroup last = slidingGroup;
                    // pointToPosition returns an adapter position, so subtracting the first
                    // visible position gives the child index. Example: first visible 10 and
                    // touched 12 give child 2.
                    int realPosition = slidePos - ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
                    ViewGroup current = (ViewGroup) getChildAt(realPosition);
                    slidingGroup = current;
                    // Keeps at most one row open: touching a different row snaps the previous one
                    // shut without animation.
                    if (last != null && current != last) {
                        if (last.getScrollX() != 0) {
                            last.scrollTo(0, 0);
                        }
                    }

                    // The reveal width is the second child's width. Rows without exactly two
                    // children get -1, which turns off dragging and settling for them.
                    if (slidingGroup.getChildCount() == 2) {
                        View rightView = slidingGroup.getChildAt(1);
                        maxScrollX = rightView.getWidth();
                    } else {
                        maxScrollX = -1;
                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // Units of 1000 give pixels per second. A sideways fling faster than 600 px/s that
                // beats the vertical speed, or horizontal travel of at least touchSlop that beats
                // the vertical travel, makes this return true. The rest of the gesture then goes
                // to onTouchEvent.
                velocityTracker.computeCurrentVelocity(1000);
                float xVelocity = velocityTracker.getXVelocity();
                float yVelocity = velocityTracker.getYVelocity();

                if (Math.abs(xVelocity) > 600 && Math.abs(xVelocity) > Math.abs(yVelocity)) {
                    sliding = true;
                    return true;
                }

                if (Math.abs(x - downX) >= touchSlop && Math.abs(x - downX) > Math.abs(y - downY)) {
                    sliding = true;
                    return true;
                }

                break;
            case MotionEvent.ACTION_UP:
                recycleVelocityTracker();
        }

        return super.onInterceptTouchEvent(ev);
    }

    private ViewGroup slidingGroup;
    private int maxScrollX;
    private float lastX;
    private Scroller scroller;


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no slide in progress, or no row under the down point, any open row is closed and
        // normal list scrolling handles the event.
        if (!sliding || slidingPosition == -1) {
            resetSlide();
            recycleVelocityTracker();
            return super.onTouchEvent(ev);
        }

        float x = ev.getX();
        addVelocityTracker(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                if (maxScrollX != -1) {
                    // dx is positive when the finger moves left. A step is applied only if the
                    // result stays above 0 and at most maxScrollX, but lastX always advances.
                    // Example: maxScrollX 200, scrollX 150 and dx 60 give 210, which is rejected,
                    // so the row stays at 150.
                    float dx = lastX - x;
                    if (slidingGroup.getScrollX() + dx <= maxScrollX && slidingGroup.getScrollX() + dx > 0) {
                        slidingGroup.scrollBy((int) dx, 0);
                    }
                    lastX = x;
                }
                break;
            case MotionEvent.ACTION_UP:

                if (maxScrollX != -1) {
                    int tx = slidingGroup.getScrollX();
                    velocityTracker.computeCurrentVelocity(1000);
                    // A leftward fling faster than 600 px/s opens the row, and a rightward one of
                    // at least 600 closes it. Otherwise the row opens if at least half is
                    // revealed. The duration in ms equals the distance in pixels. Example:
                    // maxScrollX 200 and tx 120 with a slow release give 120 >= 100, so it scrolls
                    // 80 px over 80 ms.
                    if (velocityTracker.getXVelocity() < -600) {
                        scroller.startScroll(tx, 0, maxScrollX - tx, 0, Math.abs(maxScrollX - tx));
                    } else if (velocityTracker.getXVelocity() >= 600) {
                        scroller.startScroll(tx, 0, -tx, 0, Math.abs(tx));
                    } else {
                        if (tx >= maxScrollX / 2) {
                            scroller.startScroll(tx, 0, maxScrollX - tx, 0, Math.abs(maxScrollX - tx));
                        } else {
                            scroller.startScroll(tx, 0, -tx, 0, Math.abs(tx));
                        }
                    }
                    invalidate();
                }

                // Clearing the slide state on release makes the next gesture start from scratch in
                // onInterceptTouchEvent.
                maxScrollX = -1;
                sliding = false;
                slidingPosition = -1;
                recycleVelocityTracker();
                break;
        }

        return true;
    }

    public void resetSlide() {
        if (slidingGroup != null) {
            if (slidingGroup.getScrollX() != 0) {
                slidingGroup.scrollTo(0, 0);
            }
        }
    }

    private Rect childRect;

    /**
     * Checks children from last to first against their hit rectangles, reusing one Rect, and
     * returns first visible position plus the child index. It returns -1 when no visible child
     * contains the point.
     */
    public int pointToPosition(int x, int y) {
        int firstVisibleItemPosition = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        Rect frame = childRect;
        if (frame == null) {
            childRect = frame = new Rect();
        }
        int count = getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(frame);
                if (frame.contains(x, y)) {
                    return firstVisibleItemPosition + i;
                }
            }
        }
        return -1;
    }
}
