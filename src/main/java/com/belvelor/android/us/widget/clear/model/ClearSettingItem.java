/*
 * Holds one choice's title and id, plus a mutable selected flag that the dialog and adapter use to
 * mark the current row.
 */
package com.belvelor.android.us.widget.clear.model;

public class ClearSettingItem {
    private String title;
    private int id;
    private boolean selected;

    public ClearSettingItem(String title, int id) {
        this.title = title;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
