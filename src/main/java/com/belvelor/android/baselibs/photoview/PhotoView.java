/*
 * Pinch-to-zoom image view. fit() builds fitMatrix, which scales the drawable evenly to fit inside
 * the view and centres it, copies it into drawMatrix and resets scale to 1. Both a new drawable
 * and a size change call fit(), and fit() does nothing until a drawable with positive intrinsic
 * size and a non-zero view size both exist. Each touch event goes first to a ScaleGestureDetector,
 * whose listener clamps the new zoom and post-scales drawMatrix around the pinch focus. scale is
 * the state the two share: the current zoom relative to the fitted size.
 */
package com.belvelor.android.baselibs.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture fitted and centred and lets the user pinch it larger or
 * smaller, down to the minimum scale and up to four times the fitted size.
 */
public class PhotoView extends ImageView {

    /**
     * The zoom cap, relative to the fitted size: 4 means four times the fitted picture.
     */
    private static final float MAX_SCALE = 4f;

    private final Matrix fitMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * The default of 1 stops zooming below the fitted size; a smaller value lets the user shrink
     * the picture further. A new value is only applied at the next pinch step.
     */
    private float minimumScale = 1f;
    private float scale = 1f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setImageMatrix only changes how the picture is drawn under the MATRIX scale type, so the
        // constructor sets it first.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // For example, scale 3.5 and a gesture factor of 1.5 give 5.25, which is clamped
                // to 4.
                float next = Math.max(minimumScale, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                // Scaling by the ratio next/scale (4/3.5 ≈ 1.14 in that example) adds only the
                // change to the existing matrix, and the focus point keeps the spot under the
                // fingers in place.
                drawMatrix.postScale(next / scale, next / scale, detector.getFocusX(), detector.getFocusY());
                scale = next;
                setImageMatrix(drawMatrix);
                return true;
            }
        });
    }

    public void setMinimumScale(float minimumScale) {
        this.minimumScale = minimumScale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // While a pinch is in progress the event is consumed here; otherwise ImageView handles it
        // as usual.
        return scaleDetector.isInProgress() || super.onTouchEvent(event);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Fits the picture into the view, centred, and resets the zoom. */
    private void fit() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // For example, a 1080x1920 view and a 2160x1080 picture give min(0.5, 1.78) = 0.5, so the
        // picture is 1080x540 and is shifted down by (1920 - 540) / 2 = 690.
        float fitScale = Math.min(getWidth() / dw, getHeight() / dh);
        fitMatrix.reset();
        fitMatrix.postScale(fitScale, fitScale);
        fitMatrix.postTranslate((getWidth() - dw * fitScale) / 2f, (getHeight() - dh * fitScale) / 2f);
        drawMatrix.set(fitMatrix);
        // drawMatrix was just replaced by the fitted matrix, so the zoom has to start again from
        // 1.
        scale = 1f;
        setImageMatrix(drawMatrix);
    }
}
