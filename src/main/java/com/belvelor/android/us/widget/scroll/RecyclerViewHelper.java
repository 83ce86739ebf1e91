package com.belvelor.android.us.widget.scroll;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import com.belvelor.android.us.widget.overscroll.adapters.RecyclerViewOverScrollAdapter;
import com.belvelor.android.us.widget.overscroll.adapters.ScrollViewOverScrollAdapter;
import com.belvelor.android.us.widget.overscroll.adapters.ViewOverScrollAdapter;

/**
 * Puts the bounce over-scroll effect on a view: a RecyclerView or ScrollView bounces past its
 * ends, any other view always bounces. The orientation is 0 for vertical, 1 for horizontal. The
 * screens call this under several names; each one sets up the same effect.
 */
public class RecyclerViewHelper {
    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    public static ScrollTouchListener setUpOverScroll(View view, int orientation) {
        boolean horizontal = orientation == ORIENTATION_HORIZONTAL;
        if (view instanceof RecyclerView) {
            return new ScrollTouchListener(new RecyclerViewOverScrollAdapter((RecyclerView) view), horizontal);
        }
        if (view instanceof ScrollView) {
            return new ScrollTouchListener(new ScrollViewOverScrollAdapter((ScrollView) view), horizontal);
        }
        return new ScrollTouchListener(new ViewOverScrollAdapter(view), horizontal);
    }

    public static ScrollTouchListener setUpOverScroll(View scrollView) {
        return setUpOverScroll(scrollView, ORIENTATION_VERTICAL);
    }

    public static ScrollTouchListener setUpStaticOverScroll(View view, int orientation) {
        return new ScrollTouchListener(new ViewOverScrollAdapter(view), orientation == ORIENTATION_HORIZONTAL);
    }

















}
