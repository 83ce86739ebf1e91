/*
 * Callback pair reporting a share outcome, with both results untyped.
 */
package com.belvelor.android.us.share;

/**
 * 分享回调
 */

public interface ShareCallback{
    void onSuccess(Object result);

    void onError(Object e);

}
