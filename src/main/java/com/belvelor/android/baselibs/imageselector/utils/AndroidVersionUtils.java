/*
 * Tells whether the device runs Android 5.0 (API level 21) or newer.
 */
package com.belvelor.android.baselibs.imageselector.utils;

import android.os.Build;

public class AndroidVersionUtils {

    public static boolean isAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
