package com.belvelor.android.baselibs.mvp;

import android.app.Activity;

/**
 * Follows one page's visible state: resumed after resume, not after pause, and done after
 * destroy, when it lets go of the page.
 */
public class PageLifecycle {

    private Activity activity;
    private boolean resumed;

    PageLifecycle(Activity activity) {
        this.activity = activity;
    }

    public void resume() {
        resumed = activity != null;
    }

    public void pause() {
        resumed = false;
    }

    public void destroy() {
        resumed = false;
        activity = null;
    }

    public boolean isResumed() {
        return resumed;
    }
}
