package media.audio.play;

import android.media.MediaPlayer;

/**
 * The one player of voice messages; release() stops what it plays and frees it when the chat
 * screen goes.
 */
public class VoicePlayManager {
    public static final VoicePlayManager instance = new VoicePlayManager();

    private MediaPlayer player;

    private VoicePlayManager() {
    }

    public void release() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }
}
