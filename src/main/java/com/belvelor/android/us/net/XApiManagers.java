/*
 * Lazily creates and caches the single XApiServices proxy from the shared Retrofit, checking the
 * static field before and again inside a lock on XApiManagers.class so later calls skip locking.
 */
package com.belvelor.android.us.net;

import com.belvelor.android.baselibs.net.RxSchedulers;

public class XApiManagers {

    private static XApiServices xApiServices;
    public static XApiServices getxApiServices() {
            if (xApiServices == null) {
                synchronized (XApiManagers.class) {
                    if (xApiServices == null) {
                        xApiServices = RxSchedulers.getInstance().getRetrofit("https://pre.gateway.chat.example/", true).create(XApiServices.class);
                    }
                }
            }
            return xApiServices;
    }

}
