package com.belvelor.android.us.utils;

import android.content.Context;

import com.belvelor.android.us.CommonUtils2;

/**
 * Network state checks; both ask whether any network is connected.
 */
public class NetworkUtils {

    public static boolean isConnected(Context context) {
        return CommonUtils2.isNetworkConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return CommonUtils2.isNetworkConnected(context);
    }
}
