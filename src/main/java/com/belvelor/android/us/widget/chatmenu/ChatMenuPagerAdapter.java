/*
 * Supplies ViewPager pages in which each page is a grid RecyclerView showing one inner list of
 * pages. instantiateItem reuses a RecyclerView and MenuItemAdapter cached by position, builds and
 * caches a new pair when either is missing, then refreshes the adapter's data and attaches the
 * view. destroyItem only detaches the view, so the cached pair is picked up again when that
 * position returns. Item clicks from every page go to the single clickListener.
 */
package com.belvelor.android.us.widget.chatmenu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatMenuPagerAdapter extends PagerAdapter {
    public Context context;
    /**
     * Both caches are keyed by page position and are kept in step, so a position has both entries
     * or neither.
     */
    public Map<Integer, RecyclerView> recyclerViews = new HashMap<>();
    public Map<Integer, MenuItemAdapter> itemAdapters = new HashMap<>();
    public List<List<MenuItem>> pages;
    public ChatViewPager.OnMenuItemClickListener clickListener;

    /**
     * Read only when a page's RecyclerView is first built, so a later change affects only pages
     * not yet cached.
     */
    public int spanCount = 4;

    public ChatMenuPagerAdapter(Context context, List<List<MenuItem>> pages, ChatViewPager.OnMenuItemClickListener clickListener) {
        this.context = context;
        this.pages = pages;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the RecyclerView itself as the page key, so identity comparison
        // is enough.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        RecyclerView recyclerView = recyclerViews.get(position);
        MenuItemAdapter itemAdapter = itemAdapters.get(position);
        if (recyclerView == null || itemAdapter == null) {
            // Drops a half-filled entry so that both maps are refilled together below.
            recyclerViews.remove(position);
            itemAdapters.remove(position);
            recyclerView = new RecyclerView(context);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            recyclerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

            itemAdapter = new MenuItemAdapter(context);
            recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
            recyclerView.setAdapter(itemAdapter);
            itemAdapter.setRecItemClick(new RecyclerItemCallback<MenuItem, MenuItemAdapter.MenuViewHolder>() {
                @Override
                public void onItemClick(int position, MenuItem item, int viewType, MenuItemAdapter.MenuViewHolder holder) {
                    if (clickListener != null && item != null) {
                        clickListener.onMenuItemSelected(item);
                    }
                }
            });

            recyclerViews.put(position, recyclerView);
            itemAdapters.put(position, itemAdapter);
        }
        // Runs for fresh and reused pages alike, so a reused grid always shows the current list
        // for its position.
        itemAdapter.setData(pages.get(position));

        container.addView(recyclerView);
        return recyclerView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the page; the view stays in recyclerViews for reuse.
        container.removeView((View) object);
    }
}
