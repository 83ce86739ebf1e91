/*
 * Image span that remembers its drawable resource id; SelectionHandles uses it for images inside
 * the highlighted range.
 */
package com.belvelor.android.us.widget.text;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class PendingImageSpan extends ImageSpan {
    private int resourceId;
    public PendingImageSpan(Drawable d, int resourceId) {
        super(d);
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }

}
