// Stand-in for the iBookStar reader SDK's YmConfig: title bar colours and opening the reader; no reader exists here.
package com.iBookStar.views;

public class YmConfig {
    private static int titleBarBackground;
    private static int titleBarText;

    public static void setTitleBarColors(int background, int text) {
        titleBarBackground = background;
        titleBarText = text;
    }

    public static void openReader() {
    }
}
