/*
 * Base RxJava Flowable subscriber with an empty onComplete, so subclasses need only implement
 * onNext and onError.
 */
package com.belvelor.android.us.observer;

public abstract class BaseDisposableObserver<T> extends io.reactivex.subscribers.DisposableSubscriber<T> {

    @Override
    public void onComplete() {

    }

}
