/*
 * Downloads a URL into the app's file directory under a name that does not clash with existing
 * files. It reports start, progress, completion and failure through OnDownloadListener. download
 * creates the directory if needed, keeps only the last segment of the requested name, and finds a
 * free name with obtainFile. It rejects the target unless its canonical parent is that directory.
 * The transfer runs through OkHttp's enqueue, so every callback after onStart arrives on an OkHttp
 * thread rather than the caller's. mFile is instance state overwritten by each call, and the
 * response handler writes to a final local copy taken before the request starts.
 */
package com.belvelor.android.us.user.present;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.us.user.FileBrownActivity;
import com.belvelor.android.us.utils.FileUtils;
import com.belvelor.core.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileBrownPresent extends BasePresenter2<FileBrownActivity> {

    private static final String TAG = "FileBrownPresent";
    /**
     * Holds the directory and then the chosen target file of the latest download call.
     */
    private File mFile;


    /**
     * 下载文件
     */
    public void download(String url, String fileName, OnDownloadListener listener) {
        mFile = new File(FileUtils.getFilePath());
        // The boolean result of mkdirs is ignored; a missing directory surfaces later as a write
        // failure.
        if (!mFile.exists() || !mFile.isDirectory()) {
            mFile.mkdirs();
        }
        File dir = mFile;
        // getName keeps only the last path segment, so "a/b/report.pdf" becomes "report.pdf" and
        // "../x.txt" becomes "x.txt".
        mFile = obtainFile(dir, new File(fileName).getName(), 0);
        // Still needed after getName: a name of ".." resolves to the directory's parent, whose own
        // parent is not the directory, so the download is refused with onFail and no request.
        if (!isInDirectory(dir, mFile)) {
            if (listener != null) {
                listener.onFail();
            }
            return;
        }
        Logger.debug(TAG, "Path of the mFile = " + mFile.getAbsolutePath());
        // The callback captures this local copy, so a later call that reassigns mFile cannot
        // redirect this download's output.
        final File file = mFile;
        if (listener != null) {
            // onStart runs on the calling thread before the request is sent.
            listener.onStart();
        }


        Request request = new Request.Builder()
                .url(url)
                .build();

        // A new client is built per download, with 30-second connect and read timeouts.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.log(TAG, "下载文件失败 onFailure:" + e.toString());

                if (listener != null) {
                    listener.onFail();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;

                try {
                    // A non-2xx reply becomes an IOException before any file is opened, so it ends
                    // in onFail with nothing written.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    is = response.body().byteStream();
                    fos = new FileOutputStream(file);
                    int sum = 0;
                    long total = 0;

                    total = response.body().contentLength();
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // The float math avoids integer truncation; for example, 1024 of 4096
                        // bytes gives 0.25 × 100 = 25.
                        int progress = (int) (sum * 1.0f / total * 100);
                        if (listener != null) {
                            listener.onProgress("正在下载...(" + FileUtils.formatFileSize(sum) + "/" + FileUtils.formatFileSize(total) + ")", progress);
                        }
                    }
                    fos.flush();

                    if (listener != null) {
                        // Final progress is reported as 100 regardless of the last computed value,
                        // then onEnd gets the absolute path.
                        listener.onProgress("下载成功...(" + FileUtils.formatFileSize(sum) + "/" + FileUtils.formatFileSize(total) + ")", 100);
                        listener.onEnd(file.getAbsolutePath());
                    }
                    Logger.debug(TAG, "文件下载成功 ");
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.log("talk", "下载文件失败 Exception :" + e.toString());
                    if (listener != null) {
                        listener.onFail();
                    }
                } finally {
                    // The two streams are closed in separate try blocks, so an error closing the
                    // input still lets the output close.
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {

                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Returns true only when the file's canonical parent equals the canonical directory; an
     * IOException while resolving counts as outside.
     */
    private static boolean isInDirectory(File dir, File file) {
        try {
            return dir.getCanonicalFile().equals(file.getCanonicalFile().getParentFile());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 查看一个不重复的文件路径
     */
    public File obtainFile(File fParent, String fileName, int i) {
        // Only the last dot splits name from extension, so "a.tar.gz" with i=1 becomes
        // "a.tar(1).gz", and ".bashrc" becomes "(1).bashrc".
        int index = fileName.lastIndexOf(".");
        String name, ext;
        if (index != -1) {
            name = fileName.substring(0, index);
            ext = fileName.substring(index);
        } else {
            name = fileName;
            ext = "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(name);
        if (i > 0) {
            builder.append("(").append(i).append(")");
        }
        builder.append(ext);
        File f = new File(fParent, builder.toString());
        if (f.exists()) {
            // Recurses with the next counter until a free name is found, so the recursion depth
            // equals the number of names already taken.
            return obtainFile(fParent, fileName, ++i);
        }
        return f;
    }

    /**
     * onStart is called on the caller's thread and the rest from OkHttp's callback thread. onFail
     * can arrive without onStart when the target name is rejected.
     */
    public interface OnDownloadListener {

        /**
         * 下载开始
         */
        void onStart();

        /**
         * 下载成功
         */
        void onEnd(String path);

        /**
         * 下载进度
         */
        void onProgress(String message, int progress);

        /**
         * 下载失败
         */
        void onFail();

    }


}
