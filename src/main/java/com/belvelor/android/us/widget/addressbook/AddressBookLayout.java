/*
 * Hosts an address-book list in a RecyclerView, inflated from a layout resource, next to a
 * SideBarLayout letter index, and keeps the two in step both ways. Scrolling the list looks up the
 * key of the first visible row through the LetterIndexer and highlights that key in the side bar.
 * Touching a letter in the side bar asks the LetterIndexer for the matching row and scrolls that
 * row to the top. Callers supply the layout manager and adapter through setLayoutManager and
 * setAdapter, and pass the index letters to setSideBarData.
 */
package com.belvelor.android.us.widget.addressbook;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.com.talktous.R;

import com.belvelor.android.us.addressbook.callback.LetterIndexer;
import com.belvelor.android.us.widget.scroll.RecyclerViewHelper;
import com.belvelor.android.us.widget.scroll.ScrollTouchListener;

import java.util.List;

/**
 * 通讯录视图的布局
 */
public class AddressBookLayout extends FrameLayout {

    private RecyclerView                recyclerView      = null;
    private LinearLayoutManager         layoutManager;
    private SideBarLayout               sideBarLayout;
    private boolean                     firstLoad         = true;
    private ScrollTouchListener overScrollDecor;
    private LetterIndexer               adapter;

    public AddressBookLayout(Context context) {
        super(context);
        initViews();
    }

    public AddressBookLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AddressBookLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout's children directly to this
        // FrameLayout, so both findViewById lookups search this view's own tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.address_book_layout, this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll step, so the side-bar highlight follows the first visible
                // row; setSelected ignores a key that is empty or not in its letter list.
                int index = layoutManager.findFirstVisibleItemPosition();
                String key = adapter.getKey(index);
                sideBarLayout.setSelected(key);

            }
        });

        sideBarLayout = (SideBarLayout) view.findViewById(R.id.sidebar_layout);
    }

    /** 清除索引 */
    public void clearSideBar() {
        sideBarLayout.clearItems();
    }


    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    /** 获取OverScroll装饰 */
    public ScrollTouchListener getIOverScrollDecor() {
        return overScrollDecor;
    }

    public LinearLayoutManager getLinearLayoutManager() {
        return layoutManager;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 设置Adapter
     *
     * @param letterIndexer adapter
     */
    public void setAdapter(LetterIndexer letterIndexer) {
        // The same object is kept as a LetterIndexer for key and index lookups and handed to the
        // RecyclerView, so it must be both a LetterIndexer and a RecyclerView.Adapter or the cast
        // throws.
        this.adapter = letterIndexer;
        recyclerView.setAdapter((RecyclerView.Adapter) letterIndexer);
    }

    /**
     * 设置LayoutManager
     *
     * @param linearLayoutManager 布局管理器
     */
    public void setLayoutManager(LinearLayoutManager linearLayoutManager) {
        this.layoutManager = linearLayoutManager;
        recyclerView.setLayoutManager(linearLayoutManager);
        // The over-scroll helper is attached after the layout manager is set, and its result is
        // kept for getIOverScrollDecor.
        overScrollDecor = (ScrollTouchListener) RecyclerViewHelper.setUpOverScroll(recyclerView, 0);
    }

    public void setSideBarData(List<String> datas) {
        // Order matters: letters and letter size must be set before buildItems, which sizes each
        // index view from them. The listener scrolls the chosen row to the top with zero offset,
        // and does nothing if no adapter or layout manager is set yet or if findIndex returns -1
        // for the letter.
        sideBarLayout.setLetters(datas)
                .setLetterSize(
                        getResources().getDimensionPixelSize(R.dimen.dp_16),
                        getResources().getDimensionPixelSize(R.dimen.dp_16))
                .setOnLetterSelectListener(new SideBarLayout.OnLetterSelectListener() {
                    @Override
                    public void onLetterSelected(String letter) {
                        if (adapter == null || layoutManager == null) {
                            return;
                        }
                        int i = adapter.findIndex(letter);
                        if (i == -1) {
                            return;
                        }
                        layoutManager.scrollToPositionWithOffset(i, 0);
                    }
                })
                .buildItems();
    }

}
