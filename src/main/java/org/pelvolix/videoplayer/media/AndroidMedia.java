/*
 * Adapts the platform MediaPlayer to BaseMedia. prepare builds a fresh player, wires its prepared,
 * completion and error events to the callback, and starts asynchronous preparation. The other
 * calls forward to that player and do nothing while none exists, as before prepare or after
 * release.
 */
package org.pelvolix.videoplayer.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

/**
 * Decoder engine over the system's MediaPlayer.
 */
public class AndroidMedia extends BaseMedia {

    private MediaPlayer player;

    public AndroidMedia(Callback callback) {
        super(callback);
    }

    @Override
    public boolean prepare(Context context, String url) {
        // Drops any earlier player first, so each prepare starts from a new one.
        release();
        player = new MediaPlayer();
        try {
            player.setDataSource(context, Uri.parse(url));
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    callback.onPrepared();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    callback.onCompletion();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    callback.onError(what);
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            player.prepareAsync();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(-1);
            return false;
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void start() {
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void pause() {
        // Skips the call unless the player is playing, which keeps pause away from the idle and
        // preparing states.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void seekTo(int millis) {
        if (player != null) {
            player.seekTo(millis);
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public void setMute(boolean mute) {
        if (player != null) {
            // Mute sets both channels to 0; unmute restores full volume 1 on both.
            float volume = mute ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
