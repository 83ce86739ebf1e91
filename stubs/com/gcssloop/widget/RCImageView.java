// Stand-in for rclayout's RCImageView (com.gcssloop.widget, not served): an ImageView clipped to a circle or rounded corners.
package com.gcssloop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Draws the image between a RoundClip's clip and stroke calls, restoring the canvas afterwards.
 */
public class RCImageView extends ImageView {

    private final RoundClip clip = new RoundClip();

    public RCImageView(Context context) {
        this(context, null);
    }

    public RCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clip.read(this, attrs);
    }

    public void setRoundAsCircle(boolean roundAsCircle) {
        clip.roundAsCircle = roundAsCircle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        clip.clip(this, canvas);
        super.onDraw(canvas);
        clip.stroke(canvas);
        canvas.restoreToCount(save);
    }
}
