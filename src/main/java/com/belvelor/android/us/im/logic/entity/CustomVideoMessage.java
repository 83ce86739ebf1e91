package com.belvelor.android.us.im.logic.entity;

import android.net.Uri;

import io.rong.imlib.MessageTag;
import io.rong.message.MediaMessageContent;

/**
 * The app's video message "LDIM:VideoMsg": a local video file that is uploaded on send; the
 * uploaded address is its media URL.
 */
@MessageTag("LDIM:VideoMsg")
public class CustomVideoMessage extends MediaMessageContent {

    public static CustomVideoMessage obtain(Uri localUri) {
        CustomVideoMessage message = new CustomVideoMessage();
        message.setLocalPath(localUri);
        return message;
    }

    public Uri getRemoteUri() {
        return getMediaUrl();
    }
}
