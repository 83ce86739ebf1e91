/*
 * Tracks the pager's page and scroll offset through page-scroll callbacks, registered in the
 * constructor. It reports start at page 0 and end at the last page, in each case only when the
 * offset is exactly zero.
 */
package com.belvelor.android.us.widget.overscroll.adapters;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 与{@link ViewPager}一起使用的简单过度滚动的实现。
 */
public class ViewPagerOverScrollDecorAdapter implements OverScrollAdapter, ViewPager.OnPageChangeListener {
    protected ViewPager viewPager;
    /**
     * Both fields start at 0 until the first callback, so isAtStart is true before any scroll.
     */
    protected int position;
    protected float offset;

    public ViewPagerOverScrollDecorAdapter(ViewPager viewPager) {
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(this);
    }


    @Override
    public boolean isAtEnd() {
        // Needs an adapter set on the pager. With 3 pages, the end is reached only when position
        // is 2 and the offset is 0.
        return position == viewPager.getAdapter().getCount() - 1 && offset == 0;
    }

    @Override
    public boolean isAtStart() {
        return position == 0 && offset == 0f;
    }

    @Override
    public View getView() {
        return viewPager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
    }
}
