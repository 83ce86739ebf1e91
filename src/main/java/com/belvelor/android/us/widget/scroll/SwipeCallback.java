package com.belvelor.android.us.widget.scroll;

/**
 * Told each change of an over-scroll: the decorated view, its state (ScrollTouchListener.STATE_*)
 * and the offset it is pulled by, positive past its start edge and negative past its end edge.
 */
public interface SwipeCallback {
    void onSwipe(SwipeChild child, int state, float offset);
}
