package com.belvelor.android.baselibs.captcha;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Random;

/**
 * Slide captcha: a picture with a gap and a loose piece; the user slides the bar to move the
 * piece into the gap. Released within a few pixels of the gap it passes, else it counts a failure;
 * the listener's answer is shown under the picture.
 */
public class Captcha extends LinearLayout {

    public interface CaptchaListener {
        String onSuccess(long time);

        String onFailed(int count);

        String onReset();
    }

    private static final int TOLERANCE_DP = 6;

    private final CaptchaStyle style;
    private final PuzzleView puzzle;
    private final SeekBar bar;
    private final TextView resultText;
    private CaptchaListener listener;
    private int failCount;
    private long startTime;
    private boolean done;

    public Captcha(Context context) {
        this(context, null);
    }

    public Captcha(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        style = new DashedLineCaptchaStyle(context);
        float density = getResources().getDisplayMetrics().density;
        puzzle = new PuzzleView(context);
        addView(puzzle, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (160 * density)));
        bar = new SeekBar(context);
        bar.setMax(1000);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        resultText = new TextView(context);
        resultText.setGravity(Gravity.CENTER);
        addView(resultText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!done) {
                    puzzle.setPieceFraction(progress / 1000f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startTime = SystemClock.elapsedRealtime();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                check();
            }
        });
    }

    public void setCaptchaListener(CaptchaListener listener) {
        this.listener = listener;
    }

    /** A new gap, the piece back at the start. */
    public void refresh() {
        done = false;
        bar.setEnabled(true);
        bar.setProgress(0);
        puzzle.newPuzzle();
        resultText.setText(listener != null ? listener.onReset() : "");
    }

    private void check() {
        if (done) {
            return;
        }
        float tolerance = TOLERANCE_DP * getResources().getDisplayMetrics().density;
        if (Math.abs(puzzle.pieceLeft() - puzzle.gap.x) <= tolerance) {
            done = true;
            bar.setEnabled(false);
            long time = SystemClock.elapsedRealtime() - startTime;
            resultText.setText(listener != null ? listener.onSuccess(time) : "");
        } else {
            failCount++;
            resultText.setText(listener != null ? listener.onFailed(failCount) : "");
        }
    }

    private class PuzzleView extends View {
        private final Random random = new Random();
        private Bitmap picture;
        private Bitmap piece;
        private Path shape;
        private CaptchaPoint gap;
        private int pieceTop;
        private int blockSize;
        private float fraction;

        PuzzleView(Context context) {
            super(context);
        }

        void setPieceFraction(float fraction) {
            this.fraction = fraction;
            invalidate();
        }

        float pieceLeft() {
            return fraction * (getWidth() - blockSize);
        }

        void newPuzzle() {
            picture = null;
            fraction = 0;
            invalidate();
        }

        private void build() {
            int w = getWidth();
            int h = getHeight();
            blockSize = Math.max(1, Math.min(w, h) / 4);
            picture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(picture);
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setShader(new LinearGradient(0, 0, w, h, Color.rgb(random.nextInt(128), 120, 200),
                    Color.rgb(240, random.nextInt(256), 90), Shader.TileMode.CLAMP));
            c.drawRect(0, 0, w, h, p);
            p.setShader(null);
            for (int i = 0; i < 12; i++) {
                p.setColor(Color.argb(120, random.nextInt(256), random.nextInt(256), random.nextInt(256)));
                c.drawCircle(random.nextInt(w), random.nextInt(h), blockSize / 2f + random.nextInt(blockSize), p);
            }
            shape = style.createZigzagPath(blockSize);
            gap = style.randomStartPoint(w, h, blockSize);
            pieceTop = gap.y;
            piece = Bitmap.createBitmap(blockSize, blockSize, Bitmap.Config.ARGB_8888);
            Canvas pc = new Canvas(piece);
            pc.clipPath(shape);
            pc.drawBitmap(picture, -gap.x, -gap.y, null);
            style.drawNoiseLine(pc, shape);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (getWidth() == 0 || getHeight() == 0) {
                return;
            }
            if (picture == null) {
                build();
            }
            canvas.drawBitmap(picture, 0, 0, null);
            canvas.save();
            canvas.translate(gap.x, gap.y);
            canvas.drawPath(shape, style.createLinePaint());
            canvas.restore();
            canvas.drawBitmap(piece, pieceLeft(), pieceTop, style.createTextPaint());
        }
    }
}
