/*
 * Posted once a voice file has downloaded: hides loading and plays the file's path with the
 * callback's image view and chat record.
 */
package com.belvelor.android.us.message;

import java.io.File;

/**
 * 播放语音任务
 */
class VoiceFileReadyTask implements Runnable {
    final VoiceRecordCallback callback;
    final File file;

    VoiceFileReadyTask(VoiceRecordCallback callback, File file) {
        this.callback = callback;
        this.file = file;
    }

    @Override
    public void run() {
        callback.chatActivity.hideLoading();
        callback.chatActivity.playVoice(file.toString(), callback.imageView, callback.record);
    }
}
