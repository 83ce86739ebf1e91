/*
 * Carries one device image or video; the two factories fill it, and only createVideoInfo marks it
 * as a video with a thumbnail and duration.
 */
package com.garmerio.library.media.bean;

import java.io.Serializable;

/**
 * One image or video found on the device. Sizes are in KB, modifyTime in seconds, duration in ms.
 */
public class MediaInfo implements Serializable {
    public String filePath;
    public String thumbPath;
    public String fileName;
    public long fileSize;
    public long modifiedTime;
    public int duration;
    public boolean isVideo;

    public static MediaInfo createPhotoInfo(String filePath, long fileSize, String fileName, long modifyTime) {
        MediaInfo info = new MediaInfo();
        info.filePath = filePath;
        info.fileSize = fileSize;
        info.fileName = fileName;
        info.modifiedTime = modifyTime;
        return info;
    }

    public static MediaInfo createVideoInfo(String filePath, String thumbPath, int duration, long fileSize,
                                            String fileName, long modifyTime) {
        // Reuses the photo factory so path, size, name and time are set the same way for both
        // kinds; for photos thumbPath stays null and duration 0.
        MediaInfo info = createPhotoInfo(filePath, fileSize, fileName, modifyTime);
        info.thumbPath = thumbPath;
        info.duration = duration;
        info.isVideo = true;
        return info;
    }
}
