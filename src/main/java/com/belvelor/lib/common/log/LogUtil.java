/*
 * Passes each tag and message object to Logger.log unchanged.
 */
package com.belvelor.lib.common.log;

import com.belvelor.core.Logger;

/**
 * Logs through Logger.
 */
public class LogUtil {

    public static void log(String tag, Object msg) {
        Logger.log(tag, msg);
    }
}
