/*
 * Each named logging method forwards to one of the level methods v, d, i and e. Those methods,
 * like warn, check AppConfig.enabled before calling android.util.Log. Messages pass through
 * String.valueOf, so a null message is logged as the text null.
 */
package com.belvelor.core;

import android.util.Log;

/**
 * Static log front: every level goes to android.util.Log under AppConfig.appTag when no tag is
 * given, and nothing is logged while AppConfig.enabled is false.
 */
public class Logger {

    public static void log(String tag, Object msg) {
        d(tag, msg);
    }

    public static void print(Object msg) {
        d(AppConfig.appTag, msg);
    }

    public static void print(String tag, Object msg) {
        d(tag, msg);
    }

    public static void logDetail(String tag, Object msg) {
        v(tag, msg);
    }

    public static void debug(String tag, Object msg) {
        d(tag, msg);
    }

    public static void info(String tag, Object msg) {
        i(tag, msg);
    }

    public static void warn(String tag, Object msg) {
        if (AppConfig.enabled) Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, Object msg) {
        e(tag, msg);
    }

    public static void v(String tag, Object msg) {
        if (AppConfig.enabled) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        if (AppConfig.enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, Object msg) {
        if (AppConfig.enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        if (AppConfig.enabled) Log.e(tag, String.valueOf(msg));
    }
}
