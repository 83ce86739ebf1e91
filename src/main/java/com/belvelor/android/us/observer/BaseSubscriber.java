/*
 * Base RxJava Completable observer; subclasses implement onComplete and onError, and can cancel
 * with dispose.
 */
package com.belvelor.android.us.observer;

public abstract class BaseSubscriber extends io.reactivex.observers.DisposableCompletableObserver {
}
