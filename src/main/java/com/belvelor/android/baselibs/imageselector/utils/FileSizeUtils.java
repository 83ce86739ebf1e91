/*
 * Two static helpers: one reads a file's length, and the other picks the largest binary unit the
 * size reaches and prints it with two decimals.
 */
package com.belvelor.android.baselibs.imageselector.utils;

import java.io.File;
import java.util.Locale;

/**
 * File sizes in bytes and as text (B, KB, MB, GB).
 */
public class FileSizeUtils {

    /**
     * A null file, a missing path or a directory all give 0.
     */
    public static long getFileSize(File file) {
        return file != null && file.isFile() ? file.length() : 0;
    }

    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            // 1536 bytes gives "1.50KB"; Locale.US keeps the decimal point a dot whatever the
            // device language.
            return String.format(Locale.US, "%.2fKB", size / 1024f);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024f * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024f * 1024 * 1024));
    }
}
