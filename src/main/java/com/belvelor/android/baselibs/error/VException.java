/*
 * Checked exception that carries only a detail message.
 */
package com.belvelor.android.baselibs.error;

public class VException extends Exception {
    public VException(String detailMessage) {
        super(detailMessage);
    }
}
