/*
 * A captcha style that fills the style hooks with concrete values. It builds a jigsaw-like outline
 * sized from the content width, picks random start and end points kept inside the content area by
 * the font size, and strokes a dashed copy of a given path onto a canvas.
 */
package com.belvelor.android.baselibs.captcha;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.Random;

public class DashedLineCaptchaStyle extends CaptchaStyle {

    public DashedLineCaptchaStyle(Context context) {
        super(context);
    }

    @Override
    public Paint createLinePaint() {
        // Default paint with no colour or stroke settings applied.
        return new Paint();
    }

    @Override
    public Paint createTextPaint() {
        Paint paint = new Paint();
        paint.setColor(Color.parseColor(""));
        paint.setAlpha(165);
        return paint;
    }

    @Override
    public Path createZigzagPath(int contentWidth) {
        Path path = new Path();
        // 取区域宽度的1/5
        int a = (int) (contentWidth / 5f);
        // With contentWidth 100 (a = 20) the path runs (0,20) → (40,20) → (40,0) → (60,0) →
        // (60,20) → (100,20) → (100,100) → (0,100) → (0,70) → (20,70) → (20,50) → (0,50) and
        // closes back. That gives a tab on top and a notch on the left inside a contentWidth
        // square.
        path.moveTo(0, a);
        path.rLineTo(contentWidth / 2.5f, 0);
        path.rLineTo(0, -a);
        path.rLineTo(a, 0);
        path.rLineTo(0, a);
        path.rLineTo(a * 2, 0);
        path.rLineTo(0, 4 * a);
        path.rLineTo(-5 * a, 0);
        path.rLineTo(0, -1.5f * a);
        path.rLineTo(a, 0);
        path.rLineTo(0, -a);
        path.rLineTo(-a, 0);
        path.close();
        return path;
    }

    @Override
    public CaptchaPoint randomStartPoint(int contentWidth, int contentHeight, int fontSize) {
        Random random = new Random();
        // nextInt's bound must be positive, so contentWidth must be at least fontSize. x is drawn
        // from 0..contentWidth-fontSize and then raised to at least fontSize; for example width
        // 300 and font 40 give an x in 40..260.
        int x = random.nextInt(contentWidth-fontSize+1);
        if(x<fontSize){
            x = fontSize;
        }
        int y = random.nextInt(contentHeight-fontSize+1);
        if(y<0){
            y=0;
        }
        return new CaptchaPoint(x, y);
    }

    @Override
    public CaptchaPoint randomEndPoint(int contentWidth, int contentHeight, int fontSize) {
        Random random = new Random();
        // Unlike the start point, x is not raised here, so it may be as low as 0.
        int x = random.nextInt(contentWidth-fontSize+1);
        int y = random.nextInt(contentHeight-fontSize+1);
        if(y<0){
            y=0;
        }
        return new CaptchaPoint(x, y);
    }

    @Override
    public void drawNoiseLine(Canvas canvas, Path zigzagPath) {
        Paint paint = new Paint();
        paint.setColor(Color.parseColor(""));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        // Each dash is 20 px on and 20 px off, and the pattern starts 10 px into its cycle.
        paint.setPathEffect(new DashPathEffect(new float[]{20, 20}, 10));
        // Drawing a copy leaves the caller's path object untouched.
        Path path = new Path(zigzagPath);
        canvas.drawPath(path, paint);
    }
}
