/*
 * RecyclerView that caps its measured height and width at values read from layout attributes. It
 * leaves a dimension untouched when its cap is negative or the content is already smaller.
 */
package com.belvelor.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.belvelor.android.us.Styleable;

public class MaxLimitRecyclerView extends RecyclerView {

    // negative means no limit
    private int maxHeight = -1;
    private int maxWidth = -1;

    public MaxLimitRecyclerView(Context context) {
        this(context, null);
    }

    public MaxLimitRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxLimitRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    /**
     * Code-built instances have no attrs, so both limits stay -1 and onMeasure changes nothing.
     */
    private void initAttributes(AttributeSet attrs) {
        if (getContext() == null || attrs == null) {
            return;
        }
        TypedArray a = null;
        try {
            // Index 0 of the styleable is read as the max height and index 1 as the max width. A
            // failure while reading is printed and leaves the defaults in place.
            a = getContext().obtainStyledAttributes(attrs, Styleable.MaxLimitRecyclerView);
            if (a.hasValue(0))
                maxHeight = a.getDimensionPixelOffset(0, -1);
            if (a.hasValue(1))
                maxWidth = a.getDimensionPixelOffset(1, -1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        // The normal measurement runs first, and then only oversized sides are clamped. For
        // example, with maxHeight 300 and no width cap, a 500x800 result becomes 500x300.
        boolean isMaxLimit = !(maxHeight < 0 && maxWidth < 0);
        if (isMaxLimit) {
            // Despite its name, widthSize carries the height and heightSize carries the width. The
            // call below passes them in width-then-height order.
            int widthSize = getMeasuredHeight();
            int heightSize = getMeasuredWidth();
            widthSize = maxHeight >= 0 && getMeasuredHeight() > maxHeight ? maxHeight : widthSize;
            heightSize = maxWidth >= 0 && getMeasuredWidth() > maxWidth ? maxWidth : heightSize;
            setMeasuredDimension(heightSize, widthSize);
        }
    }

}
