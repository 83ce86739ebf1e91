package com.belvelor.android.us.widget.message.picture;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import uk.co.senab2.photoview2.PhotoView;

/**
 * The zoomable picture of a preview page. It keeps the on-screen bounds of the thumbnail it was
 * opened from and whether, and how readily, a drag may close it.
 */
public class SmoothImageView extends PhotoView {
    private Rect thumbRect;
    private boolean drag;
    private float sensitivity;
    private PhotoListener photoListener;

    public SmoothImageView(Context context) {
        super(context);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrag(boolean drag, float sensitivity) {
        this.drag = drag;
        this.sensitivity = sensitivity;
    }

    public void setThumbRect(Rect thumbRect) {
        this.thumbRect = thumbRect;
    }

    /**
     * True while the picture is not zoomed in, so a tap closes the preview rather than ends a zoom.
     */
    public boolean isAtInitialScale() {
        return getScale() <= 1.01f;
    }

    public void setPhotoListener(PhotoListener photoListener) {
        this.photoListener = photoListener;
    }

    /**
     * Told when the picture is dragged off and its page closes.
     */
    public interface PhotoListener {
        void onDragClose();
    }

    void notifyDragClose() {
        if (photoListener != null) {
            photoListener.onDragClose();
        }
    }
}
