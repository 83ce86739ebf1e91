// Stand-in for RongCloud IM's ImageMessage ("RC:ImgMsg").
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;

@MessageTag("RC:ImgMsg")
public class ImageMessage extends MediaMessageContent {
    /**
     * Drops thumUri; RongCloud's keeps it.
     */
    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        ImageMessage message = new ImageMessage();
        message.setLocalPath(localUri);
        return message;
    }
}
