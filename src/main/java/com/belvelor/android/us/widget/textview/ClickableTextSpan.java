/*
 * A ClickableSpan that passes clicks to an optional listener and draws its text in the platform
 * holo_blue_dark colour with no underline. The context is kept only to resolve that colour on each
 * draw.
 */
package com.belvelor.android.us.widget.textview;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ClickableTextSpan extends ClickableSpan {

    /**
     * Click listener
     */
    private OnSpanClickListener listener;

    /**
     * Context
     */
    private Context context;


    private boolean clickable = false;

    public ClickableTextSpan(Context context, OnSpanClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public void onClick(View widget) {
        // With a null listener, clicks on the span do nothing.
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so the default link colour and underline are never applied. The
        // colour is looked up again on every draw.
        ds.setColor(context.getResources().getColor(android.R.color.holo_blue_dark));
        ds.setUnderlineText(false);
    }

    /**
     *  Click listener
     */
    public interface OnSpanClickListener {

        /**
         * Called when a view has been clicked.
         */
        void onClick(View widget);
    }
}
