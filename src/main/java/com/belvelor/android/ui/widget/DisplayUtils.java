package com.belvelor.android.ui.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtils {


    @SuppressWarnings("unused")
    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager)
                context.getApplicationContext().getSystemService(
                        Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
}
