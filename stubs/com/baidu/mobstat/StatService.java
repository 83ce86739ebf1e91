// Stand-in for Baidu mobile statistics' StatService: page start/end analytics, reported nowhere.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }
}
