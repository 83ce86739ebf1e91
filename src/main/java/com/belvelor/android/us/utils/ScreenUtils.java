/*
 * Returns the default display's height in pixels, read into fresh DisplayMetrics from the window
 * service, and logs it under the "talk" tag on every call.
 */
package com.belvelor.android.us.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.belvelor.core.Logger;

public class ScreenUtils {

    public static int getScreenHeight(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        Logger.log("talk","屏幕高度（像素）："+screenHeight);
        return  screenHeight;
    }
}
