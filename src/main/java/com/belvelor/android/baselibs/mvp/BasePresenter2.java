package com.belvelor.android.baselibs.mvp;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * The presenter base that most screens extend.
 */
public class BasePresenter2<V> extends BasePresenter<V> {

    /**
     * Ends a stream when the view reaches event: an ActivityEvent for an activity's presenter, a
     * FragmentEvent for a fragment's.
     */
    @SuppressWarnings("unchecked")
    public <T, E> LifecycleTransformer<T> bindUntilEvent(E event) {
        return ((LifecycleProvider<E>) getV()).bindUntilEvent(event);
    }
}
