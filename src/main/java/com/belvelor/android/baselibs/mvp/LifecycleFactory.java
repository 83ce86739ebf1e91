package com.belvelor.android.baselibs.mvp;

import android.app.Activity;

/**
 * Makes the lifecycle helper of a page.
 */
public class LifecycleFactory {

    public static PageLifecycle create(Activity activity) {
        return new PageLifecycle(activity);
    }
}
