/*
 * Three named sound int constants, copied into callers at compile time.
 */
package com.belvelor.android.us.receiver.manager;

public final class SoundRes {
    public static final int beep = 2131623937;
    public static final int callhungup = 2131623938;
    public static final int answering = 2131623936;
}
