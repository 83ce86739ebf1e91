package com.belvelor.core;

/**
 * Older names of the log calls; each one logs through Logger.
 */
public class LogUtils {

    /** The same static log calls under the name its callers import. */
    public static class Logger extends com.belvelor.core.Logger {
    }

    public static void log(String tag, Object msg) {
        Logger.log(tag, msg);
    }

    public static void print(String tag, Object msg) {
        Logger.print(tag, msg);
    }

    public static void debug(String tag, Object msg) {
        Logger.debug(tag, msg);
    }

    public static void info(String tag, Object msg) {
        Logger.info(tag, msg);
    }

    public static void printInfo(String tag, Object msg) {
        Logger.info(tag, msg);
    }

    public static void logMessage(String tag, Object msg) {
        Logger.log(tag.isEmpty() ? AppConfig.appTag : tag, msg);
    }

    public static void logValue(String tag, Object msg) {
        Logger.log(tag.isEmpty() ? AppConfig.appTag : tag, msg);
    }

    public static void logEvent(String tag, Object msg) {
        Logger.info(tag, msg);
    }

    public static void error(String tag, Object msg) {
        Logger.error(tag, msg);
    }
}
