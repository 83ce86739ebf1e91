package com.belvelor.android.us.widget.message.emoji;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link over one name in a notice text: a click hands on the uid the span was made for.
 */
public abstract class ClickableTextSpan extends ClickableSpan {
    private final String uid;

    public ClickableTextSpan(String uid) {
        this.uid = uid;
    }

    @Override
    public void onClick(View widget) {
        onClick(widget, uid);
    }

    public abstract void onClick(View v, String uid);
}
