package com.belvelor.android.us.widget.message.audio;

import android.media.MediaRecorder;

import com.belvelor.android.us.im.main.IMApplication;

import java.io.File;
import java.io.IOException;

/**
 * Records voice messages from the microphone into the app's "imaudio" folder, one AAC file per
 * recording. init() prepares a new file, startRecord() starts it, stopRecord() hands on its path.
 */
public class AudioRecorder {
    private static AudioRecorder instance;

    private MediaRecorder recorder;
    private String filePath;
    private boolean recording = false;

    private AudioRecorder() {
    }

    public static synchronized AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    /**
     * Drops an unfinished recording and prepares a new file. Throws IllegalStateException when the
     * microphone cannot be prepared.
     */
    public void init() {
        release(null);
        File dir = IMApplication.getInstance().getIMApplication().getExternalFilesDir("imaudio");
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        filePath = new File(dir, System.currentTimeMillis() + ".aac").getPath();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(filePath);
        try {
            recorder.prepare();
        } catch (IOException e) {
            throw new IllegalStateException("录音初始化失败", e);
        }
    }

    public void startRecord() {
        if (recorder == null) {
            throw new IllegalStateException("录音未初始化");
        }
        recorder.start();
        recording = true;
    }

    /**
     * Stops the recording and hands its file to the listener. Without a started recording nothing
     * is handed on.
     */
    public void stopRecord(FileReadyListener listener) {
        if (recorder == null || !recording) {
            return;
        }
        String path = filePath;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // A recording stopped right after its start holds no audio.
            new File(path).delete();
            path = null;
        }
        recorder.release();
        recorder = null;
        recording = false;
        if (path != null && listener != null) {
            listener.onFileReady(path);
        }
    }

    /**
     * Frees the microphone. A recording still running is stopped and handed to the listener when
     * one is given, otherwise it is dropped.
     */
    public void release(FileReadyListener listener) {
        if (recording) {
            stopRecord(listener);
        } else if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
