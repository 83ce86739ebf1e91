// Stand-in for HappyBubble's BubbleLayout (com.xujiaji.happybubble, not served): a rounded bubble with a pointer toward the clicked view.
package com.xujiaji.happybubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {

    public enum Look {
        LEFT, TOP, RIGHT, BOTTOM
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Look look = Look.BOTTOM;
    private int bubbleColor = 0xFFFFFFFF;
    private int shadowColor = 0x33000000;
    private int lookLength;
    private int lookWidth;
    private int lookPosition = -1;
    /**
     * The corner radius is fixed at 6 dp and no setter changes it, whereas HappyBubble's layout
     * lets callers set it.
     */
    private final int radius;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        radius = Util.dpToPx(context, 6);
        lookLength = Util.dpToPx(context, 10);
        lookWidth = Util.dpToPx(context, 12);
        applyPadding();
    }

    public void setBubbleColor(int bubbleColor) {
        this.bubbleColor = bubbleColor;
        invalidate();
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        invalidate();
    }

    public void setLookLength(int lookLength) {
        this.lookLength = lookLength;
        applyPadding();
    }

    public void setLookWidth(int lookWidth) {
        this.lookWidth = lookWidth;
        invalidate();
    }

    /** Side the pointer is on; position is the pointer's centre along that side, -1 for the middle. */
    public void setLook(Look look, int position) {
        this.look = look;
        this.lookPosition = position;
        applyPadding();
    }

    private void applyPadding() {
        int pad = radius / 2;
        setPadding(pad + (look == Look.LEFT ? lookLength : 0), pad + (look == Look.TOP ? lookLength : 0),
                pad + (look == Look.RIGHT ? lookLength : 0), pad + (look == Look.BOTTOM ? lookLength : 0));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        RectF body = new RectF(look == Look.LEFT ? lookLength : 0, look == Look.TOP ? lookLength : 0,
                w - (look == Look.RIGHT ? lookLength : 0), h - (look == Look.BOTTOM ? lookLength : 0));
        path.reset();
        path.addRoundRect(body, radius, radius, Path.Direction.CW);
        boolean horizontal = look == Look.TOP || look == Look.BOTTOM;
        float center = lookPosition >= 0 ? lookPosition : (horizontal ? w : h) / 2f;
        float half = lookWidth / 2f;
        switch (look) {
            case TOP:
                path.moveTo(center - half, body.top);
                path.lineTo(center, 0);
                path.lineTo(center + half, body.top);
                break;
            case BOTTOM:
                path.moveTo(center - half, body.bottom);
                path.lineTo(center, h);
                path.lineTo(center + half, body.bottom);
                break;
            case LEFT:
                path.moveTo(body.left, center - half);
                path.lineTo(0, center);
                path.lineTo(body.left, center + half);
                break;
            default:
                path.moveTo(body.right, center - half);
                path.lineTo(w, center);
                path.lineTo(body.right, center + half);
                break;
        }
        path.close();
        paint.setColor(bubbleColor);
        paint.setShadowLayer(radius / 2f, 0, 0, shadowColor);
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
