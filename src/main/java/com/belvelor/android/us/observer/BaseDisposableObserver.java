package com.belvelor.android.us.observer;

public abstract class BaseDisposableObserver<T> extends io.reactivex.f0.a_2<T> {

    /**
     * Completion does nothing here, so a subclass overrides this only when completion needs
     * handling.
     */
    @Override
    public void onComplete() {

    }

}
