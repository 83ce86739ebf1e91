/*
 * Image span that remembers its drawable resource id; SelectionHandles uses it for images outside
 * the highlighted range.
 */
package com.belvelor.android.us.widget.text;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class ResolvedImageSpan extends ImageSpan {
    private int resourceId;
    public ResolvedImageSpan(Drawable d, int resourceId) {
        super(d);
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
