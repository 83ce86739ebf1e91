// Stand-in for rclayout's RCRelativeLayout (com.gcssloop.widget, not served): a RelativeLayout whose children are clipped to rounded corners.
package com.gcssloop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Draws the children between a RoundClip's clip and stroke calls, restoring the canvas afterwards.
 */
public class RCRelativeLayout extends RelativeLayout {

    private final RoundClip clip = new RoundClip();

    public RCRelativeLayout(Context context) {
        this(context, null);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        clip.read(this, attrs);
        setWillNotDraw(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int save = canvas.save();
        clip.clip(this, canvas);
        super.dispatchDraw(canvas);
        clip.stroke(canvas);
        canvas.restoreToCount(save);
    }
}
