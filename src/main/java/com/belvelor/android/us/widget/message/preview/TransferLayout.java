/*
 * Handles the whole touch gesture itself. A release without a drag is a tap and closes the page. A
 * downward drag moves the image and fades the black background by the distance, and on release the
 * distance decides between closing and springing back. The TransferListener is told when a drag
 * starts, when it is undone and when the page should close; closing itself is left to the
 * listener.
 */
package com.belvelor.android.us.widget.message.preview;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A previewed picture on a black page. A tap closes it; dragging it down moves it and fades the
 * page, and letting go past a quarter of the height closes it, else it springs back.
 */
public class TransferLayout extends FrameLayout {
    private final ImageView transferImage;
    private final int touchSlop;
    private TransferListener listener;
    private float downX;
    private float downY;
    private boolean dragging = false;

    public TransferLayout(Context context, TransferMode mode, TransferFrameLayout container) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setBackgroundColor(Color.BLACK);
        transferImage = new ImageView(context);
        transferImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(transferImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getTransferImage() {
        return transferImage;
    }

    public void setListener(TransferListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                // Taking the down event makes this view receive the rest of the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                // Only a downward move past the touch slop that is more vertical than horizontal
                // starts a drag; an upward move never does.
                if (!dragging && dy > touchSlop && dy > Math.abs(event.getX() - downX)) {
                    dragging = true;
                    if (listener != null) {
                        listener.onTransferStart();
                    }
                }
                if (dragging) {
                    float offset = Math.max(0, dy);
                    transferImage.setTranslationY(offset);
                    // The fade is the drag distance over the height: with a height of 1000 px, a
                    // 250 px drag leaves alpha 255 × 0.75 = 191, and 1000 px or more leaves 0.
                    // mutate keeps the change off other users of the same drawable, and the max of
                    // 1 keeps the ratio finite before layout.
                    getBackground().mutate().setAlpha((int) (255 * (1 - Math.min(1f, offset / Math.max(1, getHeight())))));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    finish();
                } else if (event.getY() - downY > getHeight() / 4f) {
                    finish();
                } else {
                    reset();
                    if (listener != null) {
                        listener.onTransferCancel();
                    }
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag is undone without closing; a cancelled tap does nothing.
                if (dragging) {
                    reset();
                    if (listener != null) {
                        listener.onTransferCancel();
                    }
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void reset() {
        transferImage.setTranslationY(0);
        getBackground().mutate().setAlpha(255);
    }

    private void finish() {
        if (listener != null) {
            listener.onFinish();
        }
    }
}
