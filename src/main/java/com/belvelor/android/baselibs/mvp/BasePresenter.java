package com.belvelor.android.baselibs.mvp;

/**
 * Presenter of one view (an activity or a fragment). The view is attached when the page makes the
 * presenter and detached when the page is destroyed.
 */
public class BasePresenter<V> {

    private V v;

    public void attachV(V view) {
        v = view;
    }

    public void detachV() {
        v = null;
    }

    public V getV() {
        return v;
    }

    public boolean hasV() {
        return v != null;
    }
}
