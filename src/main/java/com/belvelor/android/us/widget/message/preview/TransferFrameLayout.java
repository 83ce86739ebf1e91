package com.belvelor.android.us.widget.message.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The preview page's container that a TransferLayout is put into.
 */
public class TransferFrameLayout extends FrameLayout {
    public TransferFrameLayout(Context context) {
        super(context);
    }

    public TransferFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
