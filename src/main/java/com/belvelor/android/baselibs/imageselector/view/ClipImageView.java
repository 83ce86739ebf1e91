/*
 * The frame is laid out from the view size and ratio, and the picture is scaled to cover it and
 * centred. Touches then move or scale the same matrix. clipImage inverts that matrix to find which
 * bitmap pixels lie under the frame. Any call to setRatio, setBitmapData or a size change lays out
 * again and drops the user's moves.
 */
package com.belvelor.android.baselibs.imageselector.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows a picture under a crop frame of a fixed width:height ratio; the user drags and pinches
 * the picture, and clipImage returns the part inside the frame.
 */
public class ClipImageView extends ImageView {

    /**
     * Bitmap-to-view transform; layoutFrame resets it, the gestures add to it, and clipImage
     * inverts it.
     */
    private final Matrix matrix = new Matrix();
    /**
     * The crop frame in view coordinates.
     */
    private final RectF frame = new RectF();
    private final Paint shade = new Paint();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    private float ratio = 1f;
    /**
     * Last pointer position, used to turn each move into a drag offset.
     */
    private float lastX;
    private float lastY;

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        shade.setColor(Color.argb(140, 0, 0, 0));
        border.setStyle(Paint.Style.STROKE);
        border.setColor(Color.WHITE);
        border.setStrokeWidth(2);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales around the pinch focus, so the point between the fingers stays in place.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    /** Width to height of the crop frame; 0 or less keeps it square. */
    public void setRatio(float ratio) {
        this.ratio = ratio > 0 ? ratio : 1f;
        layoutFrame();
    }

    /**
     * Resets any pan or zoom, because layoutFrame rebuilds the matrix.
     */
    public void setBitmapData(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        layoutFrame();
    }

    /** The part of the picture inside the frame, at the picture's own resolution. */
    public Bitmap clipImage() {
        if (bitmap == null) {
            return null;
        }
        Matrix inverse = new Matrix();
        // Maps the frame back into bitmap pixels. In the layoutFrame example the frame 140..860 by
        // 40..760 becomes bitmap x 500..1500 and y 0..1000, a 1000 by 1000 square.
        matrix.invert(inverse);
        RectF area = new RectF(frame);
        inverse.mapRect(area);
        // Clamps the area to the bitmap when the picture has been dragged or shrunk so that it no
        // longer fills the frame.
        int left = Math.max(0, (int) area.left);
        int top = Math.max(0, (int) area.top);
        int right = Math.min(bitmap.getWidth(), (int) area.right);
        int bottom = Math.min(bitmap.getHeight(), (int) area.bottom);
        // Gives null when the frame no longer overlaps the picture at all.
        if (right <= left || bottom <= top) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before the first layout the size is 0 and layoutFrame does nothing, so the frame is
        // first placed here.
        layoutFrame();
    }

    /** Centres the frame and scales the picture to cover it. */
    private void layoutFrame() {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        // The frame spans 90% of the width, and is capped at 90% of the height, keeping the ratio.
        // For a 1000 by 800 view with ratio 1: width 900 gives height 900, which is above 720, so
        // the frame becomes 720 by 720 at (140, 40, 860, 760).
        float frameWidth = w * 0.9f;
        float frameHeight = frameWidth / ratio;
        if (frameHeight > h * 0.9f) {
            frameHeight = h * 0.9f;
            frameWidth = frameHeight * ratio;
        }
        frame.set((w - frameWidth) / 2f, (h - frameHeight) / 2f, (w + frameWidth) / 2f, (h + frameHeight) / 2f);
        if (bitmap != null) {
            // A scale of max over the two sides makes the picture cover the frame. For a 2000 by
            // 1000 bitmap: max(0.36, 0.72) = 0.72 gives 1440 by 720, moved by (-220, 40), which
            // exactly covers the frame's height.
            float scale = Math.max(frameWidth / bitmap.getWidth(), frameHeight / bitmap.getHeight());
            matrix.reset();
            matrix.postScale(scale, scale);
            matrix.postTranslate((w - bitmap.getWidth() * scale) / 2f, (h - bitmap.getHeight() * scale) / 2f);
            setImageMatrix(matrix);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so a pinch can start at any point of the gesture.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A one-finger drag moves the picture, but moves are ignored while a pinch is
                // running.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                }
                // Updated even when no drag was applied, so the picture does not jump when a pinch
                // ends and one finger keeps moving.
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        // Returns true for every event, including ACTION_DOWN, so the view keeps receiving the
        // rest of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path outside = new Path();
        // With even-odd filling, the inner frame rectangle is a hole, so only the area outside the
        // frame is shaded.
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(frame, Path.Direction.CW);
        canvas.drawPath(outside, shade);
        canvas.drawRect(frame, border);
    }
}
