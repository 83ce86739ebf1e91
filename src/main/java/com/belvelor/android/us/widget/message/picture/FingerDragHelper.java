/*
 * Lets a picture page be dragged away to close the preview. onInterceptTouchEvent watches a
 * gesture from its down position and takes it over only once it turns into a vertical drag. From
 * then on, onTouchEvent moves every child by the vertical distance and passes that distance to
 * OnAlphaChangeListener on each move. On release or cancel the shared dragging flag is cleared,
 * and the page either finishes its Activity or is moved back to zero.
 */
package com.belvelor.android.us.widget.message.picture;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds a preview page's picture. With drag-close on, a vertical drag moves the page with the
 * finger and reports the distance; let go past a fifth of the height, the preview closes, else
 * the page goes back.
 */
public class FingerDragHelper extends FrameLayout {
    private final int touchSlop;
    private boolean enableDragClose = false;
    private OnAlphaChangeListener alphaChangeListener;
    private float downX;
    private float downY;
    /**
     * Set when the gesture is taken from the children; until then onTouchEvent leaves events to
     * the FrameLayout.
     */
    private boolean dragging = false;

    public FingerDragHelper(Context context) {
        this(context, null);
    }

    public FingerDragHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnableDragClose(boolean enableDragClose) {
        this.enableDragClose = enableDragClose;
    }

    public void setOnAlphaChangeListener(OnAlphaChangeListener listener) {
        this.alphaChangeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Multi-finger gestures stay with the child, so a pinch reaches the picture.
        if (!enableDragClose || ev.getPointerCount() > 1) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen positions are kept; both methods measure later moves from them.
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // With a slop of 16 px, a move of dy 30 and dx 10 is taken (30 > 16 and 30 > 20),
                // but dy 30 and dx 20 is not (30 is not more than 40).
                float dy = ev.getRawY() - downY;
                // Only a mostly vertical move of an unzoomed picture is taken from the picture.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > 2 * Math.abs(ev.getRawX() - downX) && !isZoomed()) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getRawY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveBy(ev, dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // The close distance is a fifth of this view's height: on a 2000 px page, a
                // release 401 px up or down closes it and 400 px does not. A cancel is judged the
                // same way as a release.
                if (Math.abs(dy) > getHeight() / 5f && getContext() instanceof Activity) {
                    View child = getChildAt(0);
                    if (child instanceof SmoothImageView) {
                        ((SmoothImageView) child).notifyDragClose();
                    }
                    ((Activity) getContext()).finish();
                    ((Activity) getContext()).overridePendingTransition(0, 0);
                } else {
                    // Moves the children back to zero, which also reports 0 to the listener.
                    moveBy(ev, 0);
                }
                return true;
            default:
                return true;
        }
    }

    private void moveBy(MotionEvent ev, float dy) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(dy);
        }
        if (alphaChangeListener != null) {
            alphaChangeListener.onAlphaChanged(ev, dy);
        }
    }

    private boolean isZoomed() {
        View child = getChildAt(0);
        // A scale above 1.01 counts as zoomed, the same bound that
        // SmoothImageView.isAtInitialScale uses.
        return child instanceof SmoothImageView && ((SmoothImageView) child).getScale() > 1.01f;
    }

    public interface OnAlphaChangeListener {
        void onAlphaChanged(MotionEvent ev, float deltaY);
    }
}
