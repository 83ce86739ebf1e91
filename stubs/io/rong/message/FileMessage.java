// Stand-in for RongCloud IM's FileMessage ("RC:FileMsg"): a file's name, size and URL.
package io.rong.message;

import android.content.Context;
import android.net.Uri;

import io.rong.imlib.MessageTag;

import java.io.File;

@MessageTag("RC:FileMsg")
public class FileMessage extends MediaMessageContent {
    private long size;

    /** Name and size come from the local file when it exists. */
    public static FileMessage obtain(Context context, Uri localUrl) {
        FileMessage message = new FileMessage();
        message.setLocalPath(localUrl);
        String path = localUrl == null ? null : localUrl.getPath();
        if (path != null && !path.isEmpty()) {
            File file = new File(path);
            message.setName(file.getName());
            message.size = file.length();
        }
        return message;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public Uri getFileUrl() {
        return getMediaUrl();
    }

    public void setFileUrl(Uri fileUrl) {
        setMediaUrl(fileUrl);
    }
}
