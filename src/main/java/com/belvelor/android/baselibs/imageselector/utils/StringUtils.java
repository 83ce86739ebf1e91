/*
 * Null-safe emptiness checks; a string of only spaces counts as not empty.
 */
package com.belvelor.android.baselibs.imageselector.utils;

/**
 * Empty-text checks.
 */
public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }
}
