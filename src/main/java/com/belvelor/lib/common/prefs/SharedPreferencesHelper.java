package com.belvelor.lib.common.prefs;

import android.content.Context;

import com.belvelor.core.PreferenceHelper;

/**
 * The app's PreferenceHelper under the name its callers use.
 */
public class SharedPreferencesHelper {

    public static PreferenceHelper getHelper(Context context) {
        return PreferenceHelper.getInstance(context);
    }
}
