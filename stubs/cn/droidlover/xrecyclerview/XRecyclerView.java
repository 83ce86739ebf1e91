// Stand-in for XRecyclerView (cn.droidlover.xrecyclerview, not served): a RecyclerView with paged load-more and a load-more footer.
package cn.droidlover.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class XRecyclerView extends RecyclerView {

    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 7;

    private int currentPage = 1;
    private int totalPage = 1;
    private boolean loadingMore;
    private boolean refreshEnabled = true;
    private OnRefreshAndLoadMoreListener onRefreshAndLoadMoreListener;
    private StateCallback stateCallback;
    private Adapter innerAdapter;
    private FooterAdapter footerAdapter;
    private TextView loadMoreView;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 || dx > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    public XRecyclerView verticalLayoutManager(Context context) {
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        return this;
    }

    public XRecyclerView horizontalLayoutManager(Context context) {
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        return this;
    }

    public XRecyclerView noDivider() {
        setItemAnimator(new DefaultItemAnimator());
        setHasFixedSize(true);
        return this;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter != null && adapter != innerAdapter) {
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    if (stateCallback != null) {
                        stateCallback.refreshState(false);
                    }
                }
            });
        }
        innerAdapter = adapter;
        if (loadMoreView != null && adapter != null) {
            footerAdapter = new FooterAdapter(adapter);
            super.setAdapter(footerAdapter);
        } else {
            footerAdapter = null;
            super.setAdapter(adapter);
        }
    }

    /** Adds the default load-more footer that shows whether further pages exist. */
    public void useDefLoadMoreView() {
        if (loadMoreView == null) {
            loadMoreView = new TextView(getContext());
            loadMoreView.setGravity(Gravity.CENTER);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            loadMoreView.setPadding(pad, pad, pad, pad);
            loadMoreView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (innerAdapter != null) {
                setAdapter(innerAdapter);
            }
        }
        updateFooter();
    }

    public boolean removeAllFootView() {
        if (loadMoreView == null) {
            return false;
        }
        loadMoreView = null;
        if (innerAdapter != null) {
            setAdapter(innerAdapter);
        }
        return true;
    }

    public XRecyclerView setOnRefreshAndLoadMoreListener(OnRefreshAndLoadMoreListener listener) {
        this.onRefreshAndLoadMoreListener = listener;
        return this;
    }

    public XRecyclerView stateCallback(StateCallback stateCallback) {
        this.stateCallback = stateCallback;
        return this;
    }

    public void setPage(int currentPage, int totalPage) {
        this.currentPage = currentPage;
        this.totalPage = totalPage;
        loadingMore = false;
        updateFooter();
        if (stateCallback != null) {
            stateCallback.refreshState(false);
        }
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
        if (stateCallback != null) {
            stateCallback.refreshEnabled(refreshEnabled);
        }
    }

    /** Starts over from page 1 and asks the listener for it. */
    public void onRefresh() {
        currentPage = 1;
        loadingMore = false;
        if (onRefreshAndLoadMoreListener != null) {
            onRefreshAndLoadMoreListener.onRefresh();
        }
    }

    private void checkLoadMore() {
        if (loadingMore || totalPage <= currentPage || onRefreshAndLoadMoreListener == null) {
            return;
        }
        LayoutManager manager = getLayoutManager();
        if (!(manager instanceof LinearLayoutManager) || getAdapter() == null) {
            return;
        }
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        if (last >= getAdapter().getItemCount() - 2) {
            loadingMore = true;
            currentPage++;
            updateFooter();
            onRefreshAndLoadMoreListener.onLoadMore(currentPage);
        }
    }

    private void updateFooter() {
        if (loadMoreView != null) {
            loadMoreView.setText(loadingMore ? "加载中..." : totalPage > currentPage ? "上拉加载更多" : "没有更多了");
        }
    }

    private class FooterAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        FooterAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start, count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start, count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + (loadMoreView != null ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return position < inner.getItemCount() ? inner.getItemViewType(position) : TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                if (loadMoreView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) loadMoreView.getParent()).removeView(loadMoreView);
                }
                return new ViewHolder(loadMoreView) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position < inner.getItemCount()) {
                inner.onBindViewHolder(holder, position);
            }
        }
    }

    public interface StateCallback {
        void refreshState(boolean isRefresh);

        void refreshEnabled(boolean isEnabled);
    }

    public interface OnRefreshAndLoadMoreListener {
        void onRefresh();

        void onLoadMore(int page);
    }
}
