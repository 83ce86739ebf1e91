/*
 * Shows a list of group chats in one of two modes chosen by the "type" intent extra: mode 1 loads
 * one complete list, and any other value loads network pages of 20. The public show methods take a
 * loaded result, fill the adapter and switch between the list and the network tip. In paged mode
 * an idle scroll calls loadMoreIfAtEnd, which posts a delayed message; handleMessage then raises
 * page and asks for the next page. Pull-to-refresh and a network event reset page to 1, and
 * onDestroy undoes the EventBus registration from initData and drops pending handler messages.
 */
package com.belvelor.android.us.addressbook;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.iBookStar.R;
import com.belvelor.XActivity;
import com.belvelor.android.us.widget.scroll.RecyclerViewHelper;
import com.belvelor.android.us.widget.scroll.ScrollTouchListener;
import com.belvelor.android.us.addressbook.adapter.GroupChatAdapter;
import com.belvelor.android.us.addressbook.present.MyGroupChatPresent;
import com.belvelor.android.us.message.ChatActivity;
import com.belvelor.android.us.room.entity.MyGroupChatEntity;
import com.belvelor.android.us.user.bean.MessageEvent;
import com.belvelor.core.Logger;
import com.belvelor.core.kit.router.ActivityRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements Handler.Callback so load-more requests can be delayed and merged through the handler
 * field, and OnTouchListener so that in paged mode touches can be filtered before they reach the
 * overscroll listener.
 */
public class MyGroupChatActivity extends XActivity<MyGroupChatPresent> implements Handler.Callback, View.OnTouchListener {

    // type = 1 : 我的群聊， 否则选择群聊
    private int type;

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(cn.com.talktous.R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(cn.com.talktous.R.id.swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(cn.com.talktous.R.id.tv_net_tip)
    public TextView tvNetTip;

    private GroupChatAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Current network page: set to 1 before every refresh request and raised only in
     * handleMessage.
     */
    private AtomicInteger page = new AtomicInteger(1);
    /**
     * Bound to the main looper with this activity as callback, so handleMessage runs on the UI
     * thread; message what 1 means load the next page.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), this);
    /**
     * Kept from setUpOverScroll so onTouch can pass events on to it.
     */
    private ScrollTouchListener touchListener;

    @Override
    public int getLayoutId() {
        return cn.com.talktous.R.layout.activity_my_group_chat;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);

        type = getIntent().getIntExtra("type", 1);

        // Runs before any load is started so the adapter and listeners exist when a result is
        // shown.
        setupViews();

        if (type == 1) {
            getPresenter().loadMyGroupChat();
        } else {
            page.set(1);
            getPresenter().loadNetAllGroupChat(page.get(), 20, true);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setupViews() {
        if (type == 1) {
            tvTitle.setText("我的群聊");
        } else {
            tvTitle.setText("选择群聊");
        }

        adapter = new GroupChatAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The returned listener is stored because in paged mode onTouch decides which events it
        // receives.
        touchListener = RecyclerViewHelper.setUpOverScroll(recyclerView, 0);

        if (type == 2) {
            recyclerView.setOnTouchListener(this);
        }

        recyclerView.setAdapter(adapter);

        adapter.setRecItemClick(new RecyclerItemCallback<Object, RecyclerView.ViewHolder>() {
            @Override
            public void onItemClick(int position, Object object, int type, RecyclerView.ViewHolder holder) {
                // Only entity rows open a chat, with chatType 2 and the group's id and name; text
                // rows such as the count label or the empty message are ignored.
                if (object instanceof MyGroupChatEntity) {
                    MyGroupChatEntity entity = (MyGroupChatEntity) object;
                    ActivityRouter.newIntent(activity).putInt("chatType", 2).putString("chatId", entity.getGroupId()).putString("chatTitle",
                            entity.getGroupName()).to(ChatActivity.class).launch();
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checking only when scrolling stops means a long fling causes at most one
                // end-of-list check.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadMoreIfAtEnd();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (type == 1) {
                    getPresenter().loadMyGroupChat();
                } else {
                    // Resetting before the request keeps a later load-more going on from page 2.
                    MyGroupChatActivity.this.page.set(1);
                    getPresenter().loadNetAllGroupChat(MyGroupChatActivity.this.page.get(), 20, true);
                }
            }
        });
    }

    @Override
    public MyGroupChatPresent createPresenter() {
        return new MyGroupChatPresent();
    }

    /**
     * Replaces all rows with one message string and sets hasMore to false, also stopping the
     * refresh spinner and bringing the list back in place of the network tip.
     */
    public void showEmptyView() {
        swipeRefreshLayout.setRefreshing(false);
        tvNetTip.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);

        List<Object> list = new ArrayList<>();
        if (type == 1) {
            list.add(new String("暂时没有保存的群聊"));
        } else {
            list.add(new String("暂时没有已加入的群聊"));
        }


        adapter.setHasMore(false);
        adapter.setData(list);
    }

    /**
     * Hides the list but leaves the adapter's rows as they are; overscroll is set on the tip so it
     * can still be pulled.
     */
    public void showNetError() {
        swipeRefreshLayout.setRefreshing(false);
        tvNetTip.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);
        RecyclerViewHelper.setUpStaticOverScroll(tvNetTip, 0);
    }

    public void showGroupList(List<MyGroupChatEntity> list) {
        tvNetTip.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);

        swipeRefreshLayout.setRefreshing(false);

        List<Object> allList = new ArrayList<>();
        allList.addAll(list);
        // Appends a count label built from list.size() as the last row, so 3 entities give 4 rows;
        // the click callback skips it because it is not an entity.
        allList.add(list.size() + "个群聊");

        adapter.setHasMore(false);
        adapter.setData(allList);
    }

    /**
     * A refresh replaces the list, and an empty final refresh shows the adapter's empty state. For
     * a later page, adapter.addData gets the items whether or not hasMore is true.
     */
    public void showLoadedGroupChats(List<MyGroupChatEntity> list, boolean isRefresh, boolean hasMore) {
        swipeRefreshLayout.setRefreshing(false);
        tvNetTip.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);

        if (isRefresh) {
            if (hasMore) {
                adapter.setHasMore(true);
                List<Object> allList = new ArrayList<>();
                allList.addAll(list);
                adapter.setData(allList);

            } else {
                adapter.setHasMore(false);
                if (list.size() > 0) {
                    List<Object> allList = new ArrayList<>();
                    allList.addAll(list);
                    adapter.setData(allList);
                } else {
                    adapter.showEmpty();
                }
            }
        } else {

            if (hasMore) {
                adapter.setHasMore(true);
                List<Object> allList = new ArrayList<>();
                allList.addAll(list);
                adapter.addData(allList);
            } else {
                adapter.setHasMore(false);
                List<Object> allList = new ArrayList<>();
                allList.addAll(list);
                adapter.addData(allList);
                // Redraws the whole list once the final page has been appended.
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * No ids here: the binding class attaches this method to the back icon only.
     */
    @OnClick
    public void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // What 1 is posted only by loadMoreIfAtEnd. The page rises before the request, so after
        // page 1 this asks for page 2 with isRefresh false and the rows are appended.
        if (message.what == 1) {
            page.set(page.get() + 1);
            getPresenter().loadNetAllGroupChat(page.get(), 20, false);
        }

        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops a pending load-more message so it cannot call the presenter after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Fires when the last visible position equals the size of adapter.getDataSource(). With 20 items that is
     * position 20, one past the last item index 19, so it only triggers once a row after the items
     * is on screen.
     */
    public void loadMoreIfAtEnd() {
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        List<Object> list = adapter.getDataSource();
        // findLastVisibleItemPosition gives -1 when no row is laid out, and an empty data source
        // is skipped.
        if (lastVisibleItemPosition != -1 && list.size() > 0) {
            if (lastVisibleItemPosition == list.size()) {
                Logger.log("MyGroupChatActivity", "加载更多数据...");
                // The 600 ms delay with the hasMessages check merges repeated idle events at the
                // end into a single page request.
                if (!handler.hasMessages(1)) {
                    handler.sendEmptyMessageDelayed(1, 600);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(MessageEvent event) {
        // Reloads only when getType() is true. Network mode restarts at page 1 as a refresh.
        if (event.getType()) {
            if (type == 1) {
                getPresenter().loadMyGroupChat();
            } else {
                page.set(1);
                getPresenter().loadNetAllGroupChat(page.get(), 20, true);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 列表已在顶部且手指向下移动时不转发，其余情况交给 touchListener
        if (recyclerView.canScrollVertically(-1) || event.getAction() != MotionEvent.ACTION_MOVE
                || event.getHistorySize() <= 0 || event.getY() - event.getHistoricalY(0) <= 0) {
            touchListener.onTouch(v, event);
        }

        // Returning false leaves the event to the RecyclerView's own scrolling whether or not it
        // was forwarded.
        return false;
    }
}
