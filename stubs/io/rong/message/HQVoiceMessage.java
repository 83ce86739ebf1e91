// Stand-in for RongCloud IM's HQVoiceMessage ("RC:HQVCMsg"): a recorded voice file.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;

@MessageTag("RC:HQVCMsg")
public class HQVoiceMessage extends MediaMessageContent {
    public static HQVoiceMessage obtain(Uri localUri, int duration) {
        HQVoiceMessage message = new HQVoiceMessage();
        message.setLocalPath(localUri);
        return message;
    }

    public Uri getFileUrl() {
        return getMediaUrl();
    }
}
