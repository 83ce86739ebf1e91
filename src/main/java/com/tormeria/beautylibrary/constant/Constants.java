package com.tormeria.beautylibrary.constant;

import android.os.Environment;

/**
 * Paths of the beauty library; its log files go under STORAGE_DIR + "log/".
 */
public class Constants {
    public static final String STORAGE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/beauty/";
}
