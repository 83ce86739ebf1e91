/*
 * Receives the outcome of an IM connection: a result, an opened database, or a connection error
 * code.
 */
package com.belvelor.android.us.im.impl;

import io.rong.imlib.RongIMClient;

/**
 * 融云IM连接结果回调
 */
public interface RCIMResultCallback<T> {

    void onSuccess(T result);

    void onDatabaseOpened();

    void onFailed(RongIMClient.ConnectionErrorCode errorCode);
}
