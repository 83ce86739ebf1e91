package com.belvelor.android.us.widget.message.audio;

/**
 * Told the path of a finished recording.
 */
public interface FileReadyListener {
    void onFileReady(String audioPath);
}
