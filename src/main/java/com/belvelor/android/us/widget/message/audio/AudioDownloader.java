/*
 * Downloads a URL into a file on a shared pool of three threads, so at most three downloads run at
 * once and later ones wait. Each download streams into a .part file beside the target and renames
 * it only after the whole body is written, so the final name appears only when the data is
 * complete. Progress, completion and failure all reach the callback on the worker thread.
 */
package com.belvelor.android.us.widget.message.audio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a message's media (voice, picture, video) into a folder under a given name, on a
 * background thread. The callback runs on that thread.
 */
public class AudioDownloader {
    private static AudioDownloader instance;

    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    private AudioDownloader() {
    }

    /**
     * Synchronized lazy creation gives one instance, and so one client and one pool, for the whole
     * process.
     */
    public static synchronized AudioDownloader getInstance() {
        if (instance == null) {
            instance = new AudioDownloader();
        }
        return instance;
    }

    public void download(final String url, final String dir, final String fileName, final DownloadCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File folder = new File(dir);
                // The result of mkdirs is not checked; if the folder is missing, opening the part
                // file fails and ends in onFailure.
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                File target = new File(folder, fileName);
                File part = new File(folder, fileName + ".part");
                try {
                    Request request = new Request.Builder().url(url).build();
                    try (Response response = client.newCall(request).execute()) {
                        ResponseBody body = response.body();
                        // A non-2xx code or a missing body is turned into an IOException so it
                        // takes the same cleanup path as other errors.
                        if (!response.isSuccessful() || body == null) {
                            throw new IOException("下载失败：" + response.code());
                        }
                        long total = body.contentLength();
                        long done = 0;
                        byte[] buffer = new byte[8192];
                        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                                done += n;
                                // contentLength is -1 when unknown, and then no progress is
                                // reported; 4096 of 16384 bytes gives 25.
                                if (total > 0) {
                                    callback.onProgress((int) (done * 100 / total));
                                }
                            }
                        }
                    }
                    // An older file of the same name is removed before the rename.
                    if (target.exists()) {
                        target.delete();
                    }
                    if (!part.renameTo(target)) {
                        throw new IOException("无法保存文件：" + target.getPath());
                    }
                    callback.onComplete(target);
                } catch (Exception e) {
                    // Any exception, including one thrown by a callback, deletes the part file and
                    // then reaches onFailure.
                    part.delete();
                    callback.onFailure(e);
                }
            }
        });
    }

    public interface DownloadCallback {
        void onFailure(Exception e);

        void onProgress(int progress);

        void onComplete(File file);
    }
}
