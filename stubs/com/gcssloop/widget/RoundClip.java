// Stand-in for rclayout's shared clipping helper (com.gcssloop.widget, not served): rounded or circular clip and stroke.
package com.gcssloop.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

final class RoundClip {
    boolean roundAsCircle;
    float[] radii = new float[8];
    int strokeWidth;
    int strokeColor = 0xFFFFFFFF;
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Reads the rclayout attributes (round_as_circle, round_corner, round_corner_*, stroke_width, stroke_color) by name. */
    void read(View view, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        float density = view.getResources().getDisplayMetrics().density;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            String value = attrs.getAttributeValue(i);
            if ("round_as_circle".equals(name)) {
                roundAsCircle = attrs.getAttributeBooleanValue(i, false);
            } else if ("round_corner".equals(name)) {
                setRadius(dimension(value, density));
            } else if ("round_corner_top_left".equals(name)) {
                radii[0] = radii[1] = dimension(value, density);
            } else if ("round_corner_top_right".equals(name)) {
                radii[2] = radii[3] = dimension(value, density);
            } else if ("round_corner_bottom_right".equals(name)) {
                radii[4] = radii[5] = dimension(value, density);
            } else if ("round_corner_bottom_left".equals(name)) {
                radii[6] = radii[7] = dimension(value, density);
            } else if ("stroke_width".equals(name)) {
                strokeWidth = (int) dimension(value, density);
            } else if ("stroke_color".equals(name)) {
                strokeColor = attrs.getAttributeIntValue(i, strokeColor);
            }
        }
    }

    private static float dimension(String value, float density) {
        if (value == null) {
            return 0;
        }
        try {
            // Trailing letters are cut off, so an sp value is scaled by density rather than font
            // scale, and a reference such as @dimen gives 0; the library reads these through
            // styled attributes, which resolve both.
            String number = value.replaceAll("[a-z]+$", "");
            float f = Float.parseFloat(number);
            return value.endsWith("px") ? f : f * density;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    void setRadius(float radius) {
        for (int i = 0; i < radii.length; i++) {
            radii[i] = radius;
        }
    }

    void clip(View view, Canvas canvas) {
        rect.set(0, 0, view.getWidth(), view.getHeight());
        path.reset();
        if (roundAsCircle) {
            float r = Math.min(rect.width(), rect.height()) / 2f;
            path.addCircle(rect.centerX(), rect.centerY(), r, Path.Direction.CW);
        } else {
            path.addRoundRect(rect, radii, Path.Direction.CW);
        }
        canvas.clipPath(path);
    }

    void stroke(Canvas canvas) {
        if (strokeWidth > 0) {
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(strokeWidth * 2);
            strokePaint.setColor(strokeColor);
            canvas.drawPath(path, strokePaint);
        }
    }
}
