package com.belvelor.android.baselibs.captcha;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * How a slide captcha looks: the shape of the piece, where the gap and the piece start, and the
 * paints of the gap and the piece.
 */
public abstract class CaptchaStyle {

    protected final Context context;

    public CaptchaStyle(Context context) {
        this.context = context;
    }

    /** Paint of the gap the piece must be slid into. */
    public abstract Paint createLinePaint();

    /** Paint of the piece's picture. */
    public abstract Paint createTextPaint();

    /** Outline of the piece, for a piece of the given size. */
    public abstract Path createZigzagPath(int contentWidth);

    /** Where the gap lies in a picture of the given size. */
    public abstract CaptchaPoint randomStartPoint(int contentWidth, int contentHeight, int fontSize);

    /** Where the piece starts; its top is kept level with the gap. */
    public abstract CaptchaPoint randomEndPoint(int contentWidth, int contentHeight, int fontSize);

    /** Draws the piece's border over its picture. */
    public abstract void drawNoiseLine(Canvas canvas, Path zigzagPath);
}
