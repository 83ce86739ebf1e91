/*
 * Static helpers that read the screen size in pixels from the default display and convert
 * density-independent units to pixels.
 */
package com.belvelor.android.ui.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtils {


    public static int getScreenHeight(Context context) {
        // Both size helpers look up the window service through the application context and fill a
        // fresh DisplayMetrics on each call.
        WindowManager windowManager = (WindowManager)
                context.getApplicationContext().getSystemService(
                        Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager)
                context.getApplicationContext().getSystemService(
                        Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
