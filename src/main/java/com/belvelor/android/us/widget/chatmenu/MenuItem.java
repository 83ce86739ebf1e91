/*
 * Holds one menu entry's title text and icon resource id, which MenuItemAdapter reads when it
 * binds a grid cell.
 */
package com.belvelor.android.us.widget.chatmenu;

public class MenuItem {

    public int iconRes;
    public String title;

    public MenuItem(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }
}
