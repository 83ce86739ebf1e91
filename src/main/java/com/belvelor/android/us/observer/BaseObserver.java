package com.belvelor.android.us.observer;

import io.reactivex.c0.d_2;

/**
 * Adds no members; the type parameter T is passed straight through to the superclass.
 */
public abstract class BaseObserver<T> extends d_2<T> {
}
