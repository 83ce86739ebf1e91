/*
 * Receives voice download results and carries the activity, image view and chat record they belong
 * to. Failure and completion each post a task to the activity's mainHandler2, so the UI work runs
 * on that handler's thread rather than inside the reporting call; progress reports are ignored.
 */
package com.belvelor.android.us.message;

import android.widget.ImageView;

import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.widget.message.audio.AudioDownloader;

import java.io.File;

/**
 * 播放语音回调
 */

class VoiceRecordCallback implements AudioDownloader.DownloadCallback {
    final ChatBaseActivity chatActivity;
    final ImageView imageView;
    final ChatRecordEntity record;

    VoiceRecordCallback(ChatBaseActivity chatActivity, ImageView imageView, ChatRecordEntity record) {
        this.chatActivity = chatActivity;
        this.imageView = imageView;
        this.record = record;
    }

    @Override
    public void onFailure(Exception e) {
        chatActivity.mainHandler2.post(new VoiceErrorTask(this, e));
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onComplete(File file) {
        chatActivity.mainHandler2.post(new VoiceFileReadyTask(this, file));
    }
}
