/*
 * Each from call makes a new router holding one Intent. The put methods write extras into it in
 * call order, and a later value under the same key replaces the earlier one. launch then sets the
 * target class and starts it. The alias names forward to to, putString, putInt, putSerializable,
 * putList or launch. Launching the same router twice reuses its Intent with everything already put
 * into it.
 */
package com.belvelor.core.kit.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Opens an activity: ActivityRouter.from(context).to(Target.class).putString(...).launch().
 * With a request code, an activity context opens the target for a result.
 */
public class ActivityRouter {

    private final Context context;
    private final Intent intent = new Intent();
    private Class<?> target;
    /**
     * -1 means no result is requested; requestCode sets a value of 0 or more to ask for one.
     */
    private int requestCode = -1;

    private ActivityRouter(Context context) {
        this.context = context;
    }

    public static ActivityRouter from(Context context) {
        return new ActivityRouter(context);
    }

    public static ActivityRouter newIntent(Context context) {
        return from(context);
    }

    public static ActivityRouter with(Context context) {
        return from(context);
    }

    public static ActivityRouter getInstance(Context context) {
        return from(context);
    }

    public ActivityRouter to(Class<?> target) {
        this.target = target;
        return this;
    }

    public ActivityRouter target(Class<?> target) {
        return to(target);
    }

    public ActivityRouter toActivity(Class<?> target) {
        return to(target);
    }

    public ActivityRouter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public ActivityRouter addFlags(int flags) {
        intent.addFlags(flags);
        return this;
    }

    public ActivityRouter putString(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    public ActivityRouter withString(String key, String value) {
        return putString(key, value);
    }

    public ActivityRouter putCharSequence(String key, CharSequence value) {
        intent.putExtra(key, value);
        return this;
    }

    public ActivityRouter putInt(String key, int value) {
        intent.putExtra(key, value);
        return this;
    }

    public ActivityRouter withInt(String key, int value) {
        return putInt(key, value);
    }

    public ActivityRouter putLong(String key, long value) {
        intent.putExtra(key, value);
        return this;
    }

    public ActivityRouter putBoolean(String key, boolean value) {
        intent.putExtra(key, value);
        return this;
    }

    public ActivityRouter putExtra(String key, String value) {
        return putString(key, value);
    }

    public ActivityRouter putExtra(String key, int value) {
        return putInt(key, value);
    }

    /**
     * Overloads are picked at compile time from the argument's static type; putExtra with a
     * declared Serializable argument lands here.
     */
    public ActivityRouter putExtra(String key, Serializable value) {
        return putSerializable(key, value);
    }

    public ActivityRouter putSerializable(String key, Serializable value) {
        intent.putExtra(key, value);
        return this;
    }

    public ActivityRouter putObject(String key, Serializable value) {
        return putSerializable(key, value);
    }

    public ActivityRouter putList(String key, ArrayList<?> list) {
        // An ArrayList is Serializable, so it is stored as a Serializable extra and read back with
        // getSerializableExtra.
        intent.putExtra(key, list);
        return this;
    }

    public ActivityRouter withList(String key, ArrayList<?> list) {
        return putList(key, list);
    }

    public ActivityRouter putArrayList(String key, ArrayList<?> list) {
        return putList(key, list);
    }

    public ActivityRouter withParcelableArrayList(String key, ArrayList<? extends Parcelable> list) {
        // Stored as a Parcelable list, which is read back with getParcelableArrayListExtra.
        intent.putParcelableArrayListExtra(key, list);
        return this;
    }

    public void launch() {
        // Without a context or a target nothing happens and no error is given.
        if (context == null || target == null) {
            return;
        }
        intent.setClass(context, target);
        // A result is requested only from an activity; with a request code but another kind of
        // context, the code is dropped and a plain start follows.
        if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                // Starting an activity from a non-activity context requires
                // FLAG_ACTIVITY_NEW_TASK, or the platform throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public void start() {
        launch();
    }

    public void go() {
        launch();
    }
}
