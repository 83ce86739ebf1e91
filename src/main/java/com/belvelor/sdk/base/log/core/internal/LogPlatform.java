package com.belvelor.sdk.base.log.core.internal;

import com.belvelor.core.Logger;

/**
 * Where the file log reports its own trouble: the app's Logger.
 */
public class LogPlatform {

    private static final LogPlatform INSTANCE = new LogPlatform();

    public static LogPlatform get() {
        return INSTANCE;
    }

    public void warn(String msg) {
        Logger.warn("LogPlatform", msg);
    }
}
