/*
 * Reports whether a RecyclerView sits at its start or end edge by asking whether it can still
 * scroll either way along its layout orientation. The constructor picks a horizontal or vertical
 * checker once, from the layout manager present at that moment. A later change of layout manager
 * or orientation is therefore not reflected. When the protected disabled flag is set, both checks
 * return false.
 */
package com.belvelor.android.us.widget.overscroll.adapters;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class RecyclerViewOverScrollAdapter implements OverScrollAdapter {
    protected final RecyclerView recyclerView;
    /**
     * No setter is shown; subclasses or same-package code set it directly.
     */
    protected boolean disabled = false;
    protected final EdgeChecker edgeChecker;


    public RecyclerViewOverScrollAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        final boolean isLinearLayoutManager = layoutManager instanceof LinearLayoutManager;
        final boolean isStaggeredLayoutManager = layoutManager instanceof StaggeredGridLayoutManager;
        // A null layout manager fails both instanceof tests, so the layout manager must be
        // attached before construction or this throws.
        if (!isLinearLayoutManager && !isStaggeredLayoutManager) {
            throw new IllegalArgumentException("Recycler views with custom layout managers are not supported by this adapter out of the box." +
                    "Try implementing and providing an explicit 'impl' parameter to the other c'tors, or otherwise create a custom adapter subclass of your own.");
        }

        int orientation = isLinearLayoutManager
                ? ((LinearLayoutManager) layoutManager).getOrientation()
                : ((StaggeredGridLayoutManager) layoutManager).getOrientation();
        // Both manager types are compared against LinearLayoutManager.HORIZONTAL, relying on their
        // orientation constants sharing the same value.
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            edgeChecker = new HorizontalEdgeChecker();
        } else {
            edgeChecker = new VerticalEdgeChecker();
        }
    }


    @Override
    public boolean isAtEnd() {
        return !disabled && edgeChecker.isAtEnd();
    }

    @Override
    public boolean isAtStart() {
        return !disabled && edgeChecker.isAtStart();
    }

    @Override
    public View getView() {
        return recyclerView;
    }


    protected interface EdgeChecker {

        boolean isAtEnd();

        boolean isAtStart();

    }


    protected class VerticalEdgeChecker implements EdgeChecker {

        @Override
        public boolean isAtEnd() {
            // Positive direction means downward. If the content is shorter than the view, neither
            // direction can scroll and both edges report true.
            return !recyclerView.canScrollVertically(1);
        }

        @Override
        public boolean isAtStart() {
            return !recyclerView.canScrollVertically(-1);
        }

    }


    protected class HorizontalEdgeChecker implements EdgeChecker {

        @Override
        public boolean isAtEnd() {
            return !recyclerView.canScrollHorizontally(1);
        }

        @Override
        public boolean isAtStart() {
            return !recyclerView.canScrollHorizontally(-1);
        }

    }

}
