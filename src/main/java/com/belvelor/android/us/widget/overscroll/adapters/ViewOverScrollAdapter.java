/*
 * Lets a View that does not scroll take part in over-scroll. Both edge checks return true, so a
 * pull in either direction counts as over-scroll.
 */
package com.belvelor.android.us.widget.overscroll.adapters;

import android.view.View;

/**
 * 用于可滚动视图（不是滚动条）的虚拟适配器，始终视为处于两端。
 */
public class ViewOverScrollAdapter implements OverScrollAdapter {
    protected final View view;


    public ViewOverScrollAdapter(View view) {
        this.view = view;
    }


    @Override
    public View getView() {
        return view;
    }

    @Override
    public boolean isAtEnd() {
        return true;
    }

    @Override
    public boolean isAtStart() {
        return true;
    }

}
