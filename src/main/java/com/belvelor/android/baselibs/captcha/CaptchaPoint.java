/*
 * Holds the integer x and y coordinates of a captcha point.
 */
package com.belvelor.android.baselibs.captcha;

public class CaptchaPoint {

    int x;
    int y;

    public CaptchaPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
