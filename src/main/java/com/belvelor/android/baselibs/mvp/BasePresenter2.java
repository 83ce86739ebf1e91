package com.belvelor.android.baselibs.mvp;

/**
 * The presenter base that most screens extend.
 */
public class BasePresenter2<V> extends BasePresenter<V> {
}
