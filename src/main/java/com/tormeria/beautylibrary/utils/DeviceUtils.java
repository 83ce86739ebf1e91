package com.tormeria.beautylibrary.utils;

import android.os.Build;

/**
 * Device model and system version, used to name the library's log files.
 */
public class DeviceUtils {

    public static String getModelName() {
        return Build.MODEL;
    }

    public static String getVersionName() {
        return Build.VERSION.RELEASE;
    }
}
