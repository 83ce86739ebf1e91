/*
 * Writes timestamped lines to a per-session text file under Constants.STORAGE_DIR plus log/. All
 * file work runs as tasks on one single-thread executor, so open, log and close take effect in
 * call order: open creates the file and stream, log appends, and close flushes and closes. The
 * executor exists only if enabled was true when the singleton was built; otherwise open and close
 * return without work, and log also returns whenever enabled is false.
 */
package com.tormeria.beautylibrary.data;

import com.tormeria.beautylibrary.constant.Constants;
import com.tormeria.beautylibrary.utils.DeviceUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Logger {
    private ExecutorService executor = null;
    private File logFile;
    private static Logger instance;
    private DataOutputStream stream;
    private static boolean enabled;

    /**
     * enabled is read once here, and the cached instance keeps that choice.
     */
    private Logger() {
        if (enabled) {
            executor = Executors.newSingleThreadExecutor();
        } else {
            executor = null;
        }
    }

    private String timestamp() {
        SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return dtFormat.format(new Date(System.currentTimeMillis()));
    }

    public static Logger getInstance() {
        if (null == instance) {
            instance = new Logger();
        }
        return instance;
    }

    /**
     * Queued behind pending log tasks, so their lines are flushed first; clearing logFile lets a
     * later open start a new file. If close throws, stream and logFile stay set.
     */
    public void close() {
        if (null == executor) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (null == stream) {
                    return;
                }
                try {
                    stream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                stream = null;
                logFile = null;
            }
        });
    }

    public void open() {
        if (null == executor) {
            return;
        }
        if (!enabled) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A non-null logFile means a file is already set up, so repeated opens do nothing.
                if (null != logFile) {
                    return;
                }
                String modelName = DeviceUtils.getModelName();
                String versionName = DeviceUtils.getVersionName();
                SimpleDateFormat dtFormat;
                long currentTime = System.currentTimeMillis();
                dtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                // The name is model_version_time.txt, with the time in the same pattern as
                // timestamp(), so it contains a space and colons.
                String fileName = modelName + "_" + versionName + "_" +
                        dtFormat.format(new Date(currentTime)) + ".txt";

                String logFileDir = Constants.STORAGE_DIR + "log/";
                File dir = new File(logFileDir);
                // A plain file sitting at the directory path is deleted so that mkdirs can create
                // the directory.
                if (dir.exists() && dir.isFile()) {
                    dir.delete();
                }
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                logFile = new File(logFileDir + fileName);
                if (!logFile.exists()) {
                    try {
                        if (!logFile.createNewFile()) {
                            logFile = null;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        logFile = null;
                    }
                } else {
                    // An existing file of the same name is replaced by an empty one.
                    try {
                        logFile.delete();
                        logFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        logFile = null;
                    }
                }
                // stream opens only when file setup succeeded; otherwise it stays null and log
                // tasks drop their messages.
                if (null != logFile) {
                    if (logFile.exists()) {
                        try {
                            stream = new DataOutputStream(new FileOutputStream(logFile));
                        } catch (Exception e) {
                            e.printStackTrace();
                            stream = null;
                        }
                    }
                }
            }
        });
    }


    /**
     * The timestamp is taken when the task runs, not when log is called; lines use the platform
     * charset and end with CR LF.
     */
    public void log(final String message) {
        if (!enabled) {
            return;
        }
        if (null == executor) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final String content = timestamp() + " : " + message;
                if (null == stream) {
                    return;
                }
                try {
                    byte[] bytes = content.getBytes();

                    if (null != bytes)
                        stream.write(bytes);
                    stream.write(new byte[]{'\r', '\n'});
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        });
    }
}
