/*
 * Base RxJava Single observer; subclasses implement onSuccess and onError, and can cancel with
 * dispose.
 */
package com.belvelor.android.us.observer;

import io.reactivex.observers.DisposableSingleObserver;

public abstract class BaseObserver<T> extends DisposableSingleObserver<T> {
}
