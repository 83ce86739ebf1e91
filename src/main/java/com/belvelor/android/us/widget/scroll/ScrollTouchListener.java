/*
 * Turns the decorated view's touch stream into a translation along one axis. onTouch runs a small
 * state machine over state, lastPos and offset. Every change of position goes through moveTo,
 * which sets the view's translation and tells the SwipeCallback, and every change of state goes
 * through setState, which reports it as well. On release bounceBack animates offset back to 0
 * through the same moveTo, and a new drag at an edge cancels that animation and carries on from
 * the current offset. While no over-scroll is under way, onTouch returns false so the view scrolls
 * its content as usual.
 */
package com.belvelor.android.us.widget.scroll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.belvelor.android.us.widget.overscroll.adapters.OverScrollAdapter;

/**
 * The bounce over-scroll effect: when the decorated view is at its start (or end) edge and the
 * finger keeps pulling, the view follows the finger at a third of its distance; on release it
 * springs back. It listens to the view's touches, and screens forward other touches to onTouch.
 */
public class ScrollTouchListener implements View.OnTouchListener, SwipeChild {
    /**
     * Reported to the SwipeCallback as its state argument; an over-scroll goes from IDLE to
     * DRAG_START_SIDE or DRAG_END_SIDE, then BOUNCE_BACK, then IDLE again.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAG_START_SIDE = 1;
    public static final int STATE_DRAG_END_SIDE = 2;
    public static final int STATE_BOUNCE_BACK = 3;

    /**
     * Finger distance is divided by this, so a 30 px pull moves the view 10 px.
     */
    private static final float DRAG_RATIO = 3f;
    private static final long BOUNCE_BACK_MILLIS = 300;

    private final OverScrollAdapter adapter;
    private final boolean horizontal;
    private int state = STATE_IDLE;
    /**
     * Raw screen coordinate of the last event on the chosen axis; the next move's delta is taken
     * from it.
     */
    private float lastPos;
    /**
     * Whether lastPos belongs to the current gesture; a move that arrives without a preceding down
     * only seeds lastPos.
     */
    private boolean tracking = false;
    /**
     * Current translation: positive past the start edge, negative past the end edge, 0 at rest.
     */
    private float offset = 0;
    private SwipeCallback swipeCallback;
    private ValueAnimator bounceBack;

    public ScrollTouchListener(OverScrollAdapter adapter, boolean horizontal) {
        this.adapter = adapter;
        this.horizontal = horizontal;
        // Turns off the platform's own edge effect so it does not draw alongside this one;
        // setOnTouchListener replaces any touch listener the view already had.
        adapter.getView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter.getView().setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw coordinates are used because the view itself is translated: view-local coordinates
        // would shift with every moveTo and feed the offset back into the delta.
        float pos = horizontal ? event.getRawX() : event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastPos = pos;
                tracking = true;
                // False lets the view handle the down itself and begin its own scroll.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    lastPos = pos;
                    tracking = true;
                    return false;
                }
                float delta = pos - lastPos;
                lastPos = pos;
                // A drag begins only when the finger pulls away from an edge the view already sits
                // at: towards the end (delta > 0) at its start, or towards the start at its end.
                if (state == STATE_IDLE || state == STATE_BOUNCE_BACK) {
                    if (delta > 0 && adapter.isAtStart()) {
                        cancelBounce();
                        setState(STATE_DRAG_START_SIDE);
                    } else if (delta < 0 && adapter.isAtEnd()) {
                        cancelBounce();
                        setState(STATE_DRAG_END_SIDE);
                    } else {
                        return false;
                    }
                }
                // Example: on the start side with offset 20, a move of -90 px gives next = 20 - 30
                // = -10, which crosses 0 and ends the drag below.
                float next = offset + delta / DRAG_RATIO;
                // A pull that comes back past the edge ends the over-scroll and hands the move to
                // the view again.
                if ((state == STATE_DRAG_START_SIDE && next <= 0) || (state == STATE_DRAG_END_SIDE && next >= 0)) {
                    moveTo(0);
                    setState(STATE_IDLE);
                    return false;
                }
                moveTo(next);
                // Consuming the move keeps the view from scrolling its content while it is
                // translated.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared so the next gesture seeds lastPos afresh.
                tracking = false;
                if (state == STATE_DRAG_START_SIDE || state == STATE_DRAG_END_SIDE) {
                    bounceBack();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void moveTo(float value) {
        offset = value;
        if (horizontal) {
            adapter.getView().setTranslationX(value);
        } else {
            adapter.getView().setTranslationY(value);
        }
        if (swipeCallback != null) {
            swipeCallback.onSwipe(this, state, value);
        }
    }

    private void setState(int newState) {
        state = newState;
        if (swipeCallback != null) {
            swipeCallback.onSwipe(this, state, offset);
        }
    }

    private void bounceBack() {
        setState(STATE_BOUNCE_BACK);
        // Animates from the current offset to 0 over BOUNCE_BACK_MILLIS, slowing towards the end;
        // each frame goes through moveTo, so the callback sees the falling offset with state
        // BOUNCE_BACK.
        bounceBack = ValueAnimator.ofFloat(offset, 0);
        bounceBack.setDuration(BOUNCE_BACK_MILLIS);
        bounceBack.setInterpolator(new DecelerateInterpolator());
        bounceBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Float) animation.getAnimatedValue());
            }
        });
        bounceBack.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator.cancel also calls onAnimationEnd; the flag stops a cancelled bounce
            // from reporting IDLE just before the new drag state that cancelled it.
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    setState(STATE_IDLE);
                }
            }
        });
        bounceBack.start();
    }

    /**
     * Called only when a new drag takes over; the field is nulled so a second call does nothing.
     */
    private void cancelBounce() {
        if (bounceBack != null) {
            bounceBack.cancel();
            bounceBack = null;
        }
    }

    /**
     * Null removes the callback; moveTo and setState both check for it.
     */
    public void setSwipeCallback(SwipeCallback swipeCallback) {
        this.swipeCallback = swipeCallback;
    }

    @Override
    public int getCurrentState() {
        return state;
    }

    /**
     * Returns the same value as getCurrentState.
     */
    public int getState() {
        return getCurrentState();
    }

    @Override
    public View getView() {
        return adapter.getView();
    }
}
