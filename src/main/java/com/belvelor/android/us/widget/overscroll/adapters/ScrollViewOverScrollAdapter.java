/*
 * Reports ScrollView edges with canScrollVertically: at start when it cannot scroll up, at end
 * when it cannot scroll down, and at both when the content is shorter than the view.
 */
package com.belvelor.android.us.widget.overscroll.adapters;

import android.view.View;
import android.widget.ScrollView;

public class ScrollViewOverScrollAdapter implements OverScrollAdapter {
    protected final ScrollView scrollView;


    public ScrollViewOverScrollAdapter(ScrollView scrollView) {
        this.scrollView = scrollView;
    }


    @Override
    public boolean isAtEnd() {
        return !scrollView.canScrollVertically(1);
    }

    @Override
    public boolean isAtStart() {
        return !scrollView.canScrollVertically(-1);
    }

    @Override
    public View getView() {
        return scrollView;
    }

}
