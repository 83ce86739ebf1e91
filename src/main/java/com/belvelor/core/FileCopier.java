/*
 * copy checks its inputs, creates the target's parent folders, then streams the bytes across in 8
 * KB chunks. Any exception is logged through Logger and reported as false. The other methods
 * forward to copy or exists under other names.
 */
package com.belvelor.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a file to a path, making the target's folders; reports false when the source is missing
 * or the copy fails.
 */
public class FileCopier {

    public static boolean copy(String fromPath, String toPath) {
        // isFile is false for a directory as well as for a missing path.
        if (fromPath == null || toPath == null || !new File(fromPath).isFile()) {
            return false;
        }
        File target = new File(toPath);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // try-with-resources closes both streams even when the copy fails; FileOutputStream
        // overwrites an existing target.
        try (InputStream in = new FileInputStream(fromPath); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            Logger.error("FileCopier", "copy " + fromPath + " -> " + toPath + " failed: " + e.getMessage());
            return false;
        }
    }

    public static boolean copyFile(String fromPath, String toPath) {
        return copy(fromPath, toPath);
    }

    public static boolean exists(String path) {
        // Also true for a directory, since File.exists does not tell files from folders.
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    public static boolean fileExists(String path) {
        return exists(path);
    }

    public static boolean isFileExists(String path) {
        return exists(path);
    }
}
