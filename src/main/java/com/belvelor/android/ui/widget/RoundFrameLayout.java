/*
 * Clips everything the layout draws, its background and children, to a rounded rectangle that
 * fills the view. onSizeChanged keeps the rectangle in step with the view's size, and draw
 * rebuilds the path from it on every pass.
 */
package com.belvelor.android.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout whose background and children are clipped to a rounded rectangle, as
 * RoundRelativeLayout does.
 */
public class RoundFrameLayout extends FrameLayout {

    /**
     * Corner radius in canvas pixels, not dp.
     */
    private float radius = 20;
    private Path clipPath = new Path();
    private RectF bounds = new RectF();

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Without this a FrameLayout with no background skips draw(), and the clip would never be
        // applied.
        setWillNotDraw(false);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void draw(Canvas canvas) {
        // Until the first onSizeChanged the bounds are empty, so nothing inside is drawn.
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // save and restore confine the clip to this view's own drawing.
        canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A 200 x 100 view gives the rectangle (0, 0, 200, 100) with 20 px corners.
        bounds.set(0, 0, w, h);
    }
}
