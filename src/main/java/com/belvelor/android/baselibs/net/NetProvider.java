package com.belvelor.android.baselibs.net;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * The app's settings for the HTTP clients that RxSchedulers builds.
 */
public interface NetProvider {

    Interceptor[] configInterceptors();

    void configClient(OkHttpClient.Builder builder);

    CookieJar configCookie();

    RequestHandler configHandler();

    long configConnectTimeoutMills();

    long configReadTimeoutMills();

    long configWriteTimeoutMills();

    boolean configLogEnable();

    boolean dispatchProgressEnable();

    /** True when the error was handled for all screens, so the subscriber's onFail is not called. */
    boolean handleError(NetError error);
}
