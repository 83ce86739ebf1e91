/*
 * A FrameLayout that shows menu items as swipeable pages of grids, with a row of dot indicators
 * underneath. setMenuItems splits the flat item list into chunks of columns * rows. It hands the
 * chunks and the click listener to a new ChatMenuPagerAdapter and rebuilds one indicator ImageView
 * per page. The page-change listener added in initView keeps the dots in step with currentPage by
 * resetting the old dot and darkening the new one. Tapping a dot moves the pager to that page.
 */
package com.belvelor.android.us.widget.chatmenu;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.talktous.R;

import com.belvelor.core.Logger;

import java.util.ArrayList;
import java.util.List;

public class ChatViewPager extends FrameLayout implements View.OnClickListener {

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;

    /**
     * columns * rows sets how many items go on one page, 8 with these defaults; the grid's own
     * column count comes from the adapter's spanCount.
     */
    public int columns = 2;
    public int rows = 4;
    /**
     * Index matches page number; the list stays empty when there is only one page.
     */
    public List<ImageView> indicators = new ArrayList<>();
    /**
     * The last selected page, which is used to reset the previous dot; only onPageSelected changes
     * it.
     */
    public int currentPage = 0;


    public ChatViewPager(Context context) {
        super(context);
        initView();
    }

    public ChatViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChatViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Called from every constructor; it inflates the layout into this view and looks up the
     * viewPager and indicator children.
     */
    public void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_chat_menu_layout, this);
        viewPager = rootView.findViewById(R.id.viewPager);
        indicatorLayout = rootView.findViewById(R.id.indicator);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                Logger.debug("ChatViewPager", "i = " + i + ", currentPage = " + currentPage);
                // The size checks skip dot updates when no dot exists for a page, as in the
                // single-page case where no dots are built.
                if (indicators.size() > currentPage) {
                    indicators.get(currentPage).setImageResource(R.drawable.shape_circle_dedede_color);
                }
                if (indicators.size() > i) {
                    indicators.get(i).setImageResource(R.drawable.shape_circle_7b7b7b_color);
                }
                // Stored after both updates so that the next selection knows which dot to reset.
                currentPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    public ChatViewPager setMenuItems(List<MenuItem> menuItems, OnMenuItemClickListener clickListener) {
        // Clears page views left from an earlier call before the new adapter is set.
        viewPager.removeAllViews();

        List<List<MenuItem>> pages = new ArrayList<>();
        for (int i = 0; i < menuItems.size(); i++) {
            MenuItem menuItem = menuItems.get(i);
            List<MenuItem> menuItemList = null;
            // Integer division picks the page: with 8 per page, items 0 to 7 land on page 0 and
            // item 8 starts page 1. Because i grows by one, a new list is appended exactly when
            // index reaches pages.size().
            int index = i / (columns * rows);
            if (pages.size() > index && pages.get(index) != null) {
                menuItemList = pages.get(index);
            } else {
                menuItemList = new ArrayList<>();
                pages.add(menuItemList);
            }

            menuItemList.add(menuItem);
        }

        ChatMenuPagerAdapter chatMenuPagerAdapter = new ChatMenuPagerAdapter(getContext(), pages, clickListener);
        viewPager.setAdapter(chatMenuPagerAdapter);
        indicatorLayout.removeAllViews();
        indicators.clear();

        // Dots are shown only for two or more pages; an empty or single-page list hides the row.
        if (pages.size() > 1) {
            for (int i = 0; i < pages.size(); i++) {
                ImageView indicator = new ImageView(getContext());
                indicator.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dp_14), getResources().getDimensionPixelOffset(R.dimen.dp_9)));
                indicator.setPadding(getResources().getDimensionPixelOffset(R.dimen.dp_4), getResources().getDimensionPixelOffset(R.dimen.dp_3), getResources().getDimensionPixelOffset(R.dimen.dp_4), 0);
                // The first dot starts with the selected drawable, matching page 0 of the new
                // adapter.
                if (i == 0) {
                    indicator.setImageResource(R.drawable.shape_circle_7b7b7b_color);
                } else {
                    indicator.setImageResource(R.drawable.shape_circle_dedede_color);
                }
                // The tag carries the page index that the click handler below reads back.
                indicator.setTag(i);
                indicator.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int page = v.getTag() == null ? -1 : (int)v.getTag();
                        viewPager.setCurrentItem(page);
                    }
                });
                indicatorLayout.addView(indicator);
                indicators.add(indicator);
            }
            indicatorLayout.setVisibility(View.VISIBLE);
        } else {
            indicatorLayout.setVisibility(View.GONE);
        }

        // Returns this so that calls can be chained.
        return this;
    }

    public interface OnMenuItemClickListener {
        void onMenuItemSelected(MenuItem item);
    }

}
