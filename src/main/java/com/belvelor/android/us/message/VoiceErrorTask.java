/*
 * Posted by VoiceRecordCallback when a voice download fails: hides the activity's loading
 * indicator, logs the exception text and shows a toast.
 */
package com.belvelor.android.us.message;

import com.belvelor.core.Logger;
import com.belvelor.android.baselibs.base.ToastUtils;

/**
 * 语音播放失败
 */
class VoiceErrorTask implements Runnable {
    final VoiceRecordCallback callback;
    final Exception error;

    VoiceErrorTask(VoiceRecordCallback callback, Exception error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        callback.chatActivity.hideLoading();
        Logger.error("", "" + error.toString());
        ToastUtils.show(callback.chatActivity.activity, "");
    }
}
