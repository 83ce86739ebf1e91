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
            float count = 0;
            for(int i=0;i<len;i++){
                // Accumulate in float so fractional glyph widths are kept: widths 2.6 and 2.6
                // give 5.2, rounded up to 6 on return.
                count += widths[i];
            }
            return (int) Math.ceil(count);
        }
}
