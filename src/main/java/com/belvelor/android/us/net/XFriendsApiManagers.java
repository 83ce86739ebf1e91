/*
 * Lazily creates and caches an XRriendsApiServices proxy on the same gateway base URL and shared
 * Retrofit as XApiManagers, using the same check, lock, recheck pattern.
 */
package com.belvelor.android.us.net;

import com.belvelor.android.baselibs.net.RxSchedulers;

public class XFriendsApiManagers {

    private static XRriendsApiServices XRriendsApiServices;
    public static XRriendsApiServices getxFriendsApiManagers() {
            if (XRriendsApiServices == null) {
                // Locks on the XRriendsApiServices type, not on this class.
                synchronized (XRriendsApiServices.class) {
                    if (XRriendsApiServices == null) {
                        XRriendsApiServices = RxSchedulers.getInstance().getRetrofit("https://pre.gateway.chat.example/", true).create(XRriendsApiServices.class);
                    }
                }
            }
            return XRriendsApiServices;
    }

}
