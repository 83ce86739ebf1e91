/*
 * Both methods return the one shared PreferenceHelper, so the context passed matters only on the
 * first call.
 */
package com.belvelor.core;

import android.content.Context;

/**
 * Short access to the app's PreferenceHelper.
 */
public class PrefsUtils {

    public static PreferenceHelper getInstance(Context context) {
        return PreferenceHelper.getInstance(context);
    }

    public static PreferenceHelper with(Context context) {
        return PreferenceHelper.getInstance(context);
    }
}
