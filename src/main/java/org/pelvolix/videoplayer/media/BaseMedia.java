package org.pelvolix.videoplayer.media;

import android.content.Context;
import android.view.Surface;

/**
 * A decoder engine of the player. DemoQSVideoView creates the class given to setDecodeMedia
 * through its (Callback) constructor.
 */
public abstract class BaseMedia {

    public interface Callback {
        void onPrepared();

        void onCompletion();

        void onError(int what);
    }

    protected final Callback callback;

    public BaseMedia(Callback callback) {
        this.callback = callback;
    }

    /** Starts preparing url; onPrepared or onError follows. */
    public abstract boolean prepare(Context context, String url);

    public abstract void setSurface(Surface surface);

    public abstract void start();

    public abstract void pause();

    public abstract void seekTo(int millis);

    public abstract boolean isPlaying();

    public abstract void setMute(boolean mute);

    public abstract void release();
}
