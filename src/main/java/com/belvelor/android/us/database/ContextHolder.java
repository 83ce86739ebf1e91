/*
 * Keeps one shared Android Context reachable from anywhere: getInstance lazily creates the single
 * holder, setContext stores a Context in it, and getContext returns that Context, or null before
 * any set.
 */
package com.belvelor.android.us.database;

import android.content.Context;

public class ContextHolder {

    private static ContextHolder instance;
    private Context context;

    private ContextHolder() { }

    public static ContextHolder getInstance() {
        if (instance == null) {
            synchronized (ContextHolder.class) {
                if (instance == null) {
                    instance = new ContextHolder();
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
