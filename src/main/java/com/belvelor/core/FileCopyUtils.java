package com.belvelor.core;

import android.app.Activity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * FileCopier's copies under this name, and the view binder of the base activity.
 */
public class FileCopyUtils extends FileCopier {

    /** Binds an activity's annotated views through its generated *_ViewBinding class. */
    public static class ButterKnifeBinder {
        public static Unbinder bind(Activity target) {
            return ButterKnife.bind(target);
        }
    }
}
