// Stand-in for RongCloud IM's MediaMessageContent: a message body with a local file and its uploaded URL.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public abstract class MediaMessageContent extends MessageContent {
    private String localPath;
    private String mediaUrl;
    private String name;

    public Uri getLocalPath() {
        return localPath == null ? null : Uri.parse(localPath);
    }

    public void setLocalPath(Uri localPath) {
        this.localPath = localPath == null ? null : localPath.toString();
    }

    public Uri getMediaUrl() {
        return mediaUrl == null ? null : Uri.parse(mediaUrl);
    }

    public void setMediaUrl(Uri mediaUrl) {
        this.mediaUrl = mediaUrl == null ? null : mediaUrl.toString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
