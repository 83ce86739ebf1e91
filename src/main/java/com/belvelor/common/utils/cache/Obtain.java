package com.belvelor.common.utils.cache;

import android.content.Context;

import com.belvelor.core.PreferenceHelper;

/**
 * Remembers where a downloaded file is kept on the device, by its network path.
 */
public class Obtain {

    private final PreferenceHelper prefs;

    private Obtain(Context context) {
        prefs = PreferenceHelper.getInstance(context);
    }

    public static Obtain getInstance(Context context) {
        return new Obtain(context);
    }

    public void putFilePath(String netPath, String localPath) {
        prefs.putString("file_path_" + netPath, localPath);
    }
}
