/*
 * Reports the stages of one sent message: attached, progress, success, an error with its code, or
 * cancellation.
 */
package com.belvelor.android.us.im.impl;

import io.rong.imlib.RongIMClient;

/**
 * 融云消息发送回调
 */
public interface RongCloudIMResultCallback<T> {

    void onAttached(T message);

    void onSuccess(T message);

    void onError(T message, RongIMClient.ErrorCode errorCode);

    void onCanceled(T message);

    void onProgress(T message, int progress);
}
