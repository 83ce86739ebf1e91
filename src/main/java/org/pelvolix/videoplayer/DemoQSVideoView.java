/*
 * Shows a video preview by creating a BaseMedia decoder on each play(), preparing the first
 * source's url and, on onPrepared, attaching the TextureView's surface, starting playback and
 * hiding the cover. Status changes go through setStatus, which swaps the play/pause icon and
 * reports to the PlayListener. The surface and the decoder can be ready in either order: whichever
 * comes second attaches the surface. Mute and the voice icon change only when the host calls
 * setMute and setVoiceButtonState.
 */
package org.pelvolix.videoplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.talktous.R;

import com.belvelor.android.us.utils.LocalBroadcastUtils;

import org.pelvolix.videoplayer.media.AndroidMedia;
import org.pelvolix.videoplayer.media.BaseMedia;

/**
 * Video view of the previews: a cover image over the video surface, a play/pause button, a voice
 * button and a close button. The voice button broadcasts "cn.im.intent.VOICE_MOTE_ACTION" with
 * the new sound-on flag under "mote"; the host applies it with setMute and setVoiceButtonState.
 * A close click is reported as EVENT_CONTROL_CLICK with the button's id.
 */
public class DemoQSVideoView extends FrameLayout implements TextureView.SurfaceTextureListener, BaseMedia.Callback {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSE = 4;
    public static final int STATE_COMPLETE = 5;
    public static final int STATE_ERROR = 6;
    public static final int MODE_WINDOW_NORMAL = 0;
    public static final int EVENT_CONTROL_CLICK = 1005;

    /** How the view may leave its window; 3 keeps it in place. */
    public int fullscreenMode;
    /** Shows the close button. */
    public boolean showCloseButton;

    private final TextureView textureView;
    private final ImageView coverImageView;
    private final ImageView playButton;
    private final ImageView voiceButton;
    private final ImageView closeButton;
    private Class<? extends BaseMedia> decodeMedia = AndroidMedia.class;
    private BaseMedia media;
    private Surface surface;
    private PlayListener playListener;
    private VideoSource[] sources;
    private int status = STATE_NORMAL;
    private boolean mute;
    private boolean voiceOn = true;

    public DemoQSVideoView(Context context) {
        this(context, null);
    }

    public DemoQSVideoView(Context context, AttributeSet attrs) {
        // Children are added bottom to top: the video surface, the cover over it to hide it until
        // playback starts, then the buttons.
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        coverImageView = new ImageView(context);
        coverImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(coverImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playButton = addButton(DrawableResources.jc_click_play_selector, Gravity.CENTER);
        voiceButton = addButton(DrawableResources.chat_yl_video_open_icon, Gravity.BOTTOM | Gravity.END);
        closeButton = addButton(DrawableResources.ic_action_close, Gravity.TOP | Gravity.START);
        closeButton.setId(R.id.help_float_close);
        closeButton.setVisibility(GONE);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a paused decoder resumes; from normal, preparing, complete or error the
                // click calls play, which builds a fresh decoder and prepares again from the
                // start.
                if (status == STATE_PLAYING) {
                    pause();
                } else if (status == STATE_PAUSE) {
                    resume();
                } else {
                    play();
                }
            }
        });
        voiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Sends the opposite of the current state without changing voiceOn itself, so the
                // icon only flips once the host calls setVoiceButtonState.
                bundle.putBoolean("mote", !voiceOn);
                LocalBroadcastUtils.sendLocalBroadcast(getContext(), "cn.im.intent.VOICE_MOTE_ACTION", bundle);
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playListener != null) {
                    playListener.onEvent(EVENT_CONTROL_CLICK, v.getId());
                }
            }
        });
    }

    private ImageView addButton(int drawable, int gravity) {
        ImageView button = new ImageView(getContext());
        button.setImageResource(drawable);
        // Buttons are 48 dp square; at a density of 2.0 that is 96 px.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        addView(button, new LayoutParams(size, size, gravity));
        return button;
    }

    public ImageView getCoverImageView() {
        return coverImageView;
    }

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    public void setDecodeMedia(Class<? extends BaseMedia> decodeMedia) {
        this.decodeMedia = decodeMedia;
    }

    /** The first source is played; the others are its other qualities. */
    public void setUp(VideoSource... sources) {
        this.sources = sources;
        // The close button's visibility is read from the flag only here, so showCloseButton must
        // be set before setUp to take effect.
        closeButton.setVisibility(showCloseButton ? VISIBLE : GONE);
        setStatus(STATE_NORMAL);
        if (playListener != null) {
            playListener.onMode(MODE_WINDOW_NORMAL);
        }
    }

    public void play() {
        if (sources == null || sources.length == 0) {
            return;
        }
        // Releases any earlier decoder first, so at most one decoder is held; the listener hears
        // STATE_NORMAL before STATE_PREPARING.
        release();
        try {
            // The decoder class needs a public constructor taking a BaseMedia.Callback; any
            // reflection failure falls back to AndroidMedia.
            media = decodeMedia.getConstructor(BaseMedia.Callback.class).newInstance(this);
        } catch (Exception e) {
            media = new AndroidMedia(this);
        }
        // Mute is applied before prepare so a new decoder starts with the last setMute value.
        media.setMute(mute);
        setStatus(STATE_PREPARING);
        media.prepare(getContext(), sources[0].url);
    }

    private void resume() {
        if (media != null) {
            media.start();
            setStatus(STATE_PLAYING);
        }
    }

    public void pause() {
        // Pausing only acts on a playing decoder, so calls while preparing, paused or finished do
        // nothing.
        if (media != null && status == STATE_PLAYING) {
            media.pause();
            setStatus(STATE_PAUSE);
        }
    }

    /** Plays again from the start. */
    public void replay() {
        if (media != null) {
            // With a decoder held, playback rewinds and restarts on it; otherwise a full play
            // builds one.
            media.seekTo(0);
            media.start();
            setStatus(STATE_PLAYING);
        } else {
            play();
        }
    }

    /** Stops and frees the decoder; the cover shows again. */
    public void release() {
        if (media != null) {
            media.release();
            media = null;
        }
        // The cover returns so the last video frame is hidden until the next onPrepared.
        coverImageView.setVisibility(VISIBLE);
        setStatus(STATE_NORMAL);
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        if (media != null) {
            media.setMute(mute);
        }
    }

    public void setVoiceButtonState(boolean voiceOn) {
        this.voiceOn = voiceOn;
        voiceButton.setImageResource(voiceOn ? DrawableResources.chat_yl_video_open_icon : DrawableResources.chat_yl_video_off_icon);
    }

    public boolean isCloseEnabled() {
        // Returns the flag, not whether the button is shown; the two differ if the flag changed
        // after setUp.
        return showCloseButton;
    }

    private void setStatus(int status) {
        this.status = status;
        // Only STATE_PLAYING shows the pause icon; every other state shows play.
        playButton.setImageResource(status == STATE_PLAYING ? DrawableResources.jc_click_pause_selector : DrawableResources.jc_click_play_selector);
        if (playListener != null) {
            playListener.onStatus(status);
        }
    }

    @Override
    public void onPrepared() {
        // Ignored when no decoder is held, as after release.
        if (media == null) {
            return;
        }
        // If the surface is not ready yet, onSurfaceTextureAvailable attaches it later; playback
        // starts either way.
        if (surface != null) {
            media.setSurface(surface);
        }
        media.start();
        coverImageView.setVisibility(GONE);
        setStatus(STATE_PLAYING);
    }

    @Override
    public void onCompletion() {
        // Completion keeps the decoder, so replay can seek to 0 and start it again.
        setStatus(STATE_COMPLETE);
    }

    @Override
    public void onError(int what) {
        setStatus(STATE_ERROR);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (media != null) {
            media.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (media != null) {
            // Detaches the decoder before the surface goes; returning true lets the TextureView
            // release its SurfaceTexture.
            media.setSurface(null);
        }
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
