/*
 * Plays a GIF by decoding it into a Movie and drawing the frame for the elapsed time on each
 * onDraw; play() starts the clock and each playing frame schedules the next. Without play(), the
 * first frame stays.
 */
package com.obdavex.floatingview.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * ImageView that plays an animated GIF resource, once or in a loop. A resource that is not a GIF
 * is shown as a still image.
 */
public class GifView extends ImageView {

    private Movie movie;
    private boolean oneShot;
    private boolean playing;
    private long startTime;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnShot(boolean oneShot) {
        this.oneShot = oneShot;
    }

    public void setGifResource(int resId) {
        movie = null;
        try (InputStream in = getResources().openRawResource(resId)) {
            movie = Movie.decodeStream(in);
        } catch (Exception e) {
            movie = null;
        }
        // A failed decode or zero-length Movie falls back to the plain drawable, which also keeps
        // onDraw from taking a modulo by zero.
        if (movie == null || movie.duration() <= 0) {
            movie = null;
            setImageResource(resId);
        }
        invalidate();
    }

    public void play() {
        playing = true;
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
            return;
        }
        int duration = movie.duration();
        long elapsed = playing ? SystemClock.uptimeMillis() - startTime : 0;
        int time;
        // One-shot playback freezes on the frame at the end time and stops scheduling redraws;
        // looping wraps, e.g. a 1000 ms GIF 2500 ms in shows frame 500.
        if (oneShot && elapsed >= duration) {
            time = duration;
            playing = false;
        } else {
            time = (int) (elapsed % duration);
        }
        movie.setTime(time);
        // Fits the GIF inside the view keeping its shape, drawn from the top-left: a 100x100 GIF
        // in a 300x200 view scales by 2.
        float scale = Math.min(getWidth() / (float) movie.width(), getHeight() / (float) movie.height());
        canvas.save();
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (playing) {
            postInvalidateOnAnimation();
        }
    }
}
