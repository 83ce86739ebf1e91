package com.belvelor.android.us.widget.textview;

import android.graphics.Paint;

public class TextWidthUtil {
    /**
     * 根据字符串与画笔返回指定字符串的像素宽度
     */
        public static int measureWidth(Paint paint,String string) {
            int len = string.length();
            float[] widths= new float[len];
            paint.getTextWidths(string,widths);
            int count = 0;
            for(int i=0;i<len;i++){
                // Compound assignment truncates after each add: widths 2.6 and 2.6 give 2, then 4,
                // not 5.
                count += widths[i];
            }
            return count;
        }
}
