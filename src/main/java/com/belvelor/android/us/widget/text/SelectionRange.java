/*
 * Mutable holder for the selection's start and end offsets and its string; SelectionHandles keeps
 * start <= end and sets the text to null when the highlight clears.
 */
package com.belvelor.android.us.widget.text;

public class SelectionRange {
    private int start;
    private int end;
    private String text;

    public int getEnd() {
        return end;
    }

    public String getText() {
        return text;
    }

    public int getStart() {
        return start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
