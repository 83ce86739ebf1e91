/*
 * Lists friend requests after one placeholder first row, clears the stored new-friend notice when
 * opened, and reloads through the presenter at start and on a matching network event. Row taps
 * branch on view type: type 1 on a request with status 1 opens AddFriendVerifyActivity with
 * request code 1 and remembers the row, type 2 opens the requester's detail, and type 3 opens
 * search. When that screen returns RESULT_OK, onActivityResult sets the remembered request's
 * status to 2 and redraws the list.
 */
package com.belvelor.android.us.addressbook;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.iBookStar.R;
import com.belvelor.XActivity;
import com.belvelor.android.us.widget.scroll.RecyclerViewHelper;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.addressbook.adapter.NewFriendsAdapter;
import com.belvelor.android.us.addressbook.bean.NewFriendsBean;
import com.belvelor.android.us.addressbook.present.NewFriendsPresent;
import com.belvelor.android.us.user.bean.MessageEvent;
import com.belvelor.android.us.utils.FriendSourceEnum;
import com.belvelor.android.us.utils.LocalBroadcastUtils;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.kit.router.ActivityRouter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewFriendsActivity extends XActivity<NewFriendsPresent> {
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(cn.com.talktous.R.id.tv_header_right)
    public TextView tvHeaderRight;
    @BindView(cn.com.talktous.R.id.recyclerView)
    public RecyclerView recyclerView;

    private NewFriendsAdapter adapter;

    /**
     * Set together with selectedIndex on a type 1 tap and read back in onActivityResult; both live
     * only in memory.
     */
    private NewFriendsBean.NewFriendsInfo pendingInfo;
    private int selectedIndex;

    @Override
    public int getLayoutId() {
        return cn.com.talktous.R.layout.activity_new_friends;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);

        initRecyclerView();
        clearNewFriendNotice();
        getPresenter().getNewFriendsList();
    }

    private void clearNewFriendNotice() {
        try {
            // Empties the per-user preference key built from the uid plus "_new_friends", then
            // sends a local broadcast with no extras so other listeners can update; any exception
            // is printed and the screen still loads.
            PreferenceHelper.getInstance(BassApp.getAppContext()).putString(getPresenter().getUid() + "_new_friends", "");

            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "cn.im.intent.NEW_FRIEND_REQUEST", null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void initRecyclerView() {
        adapter = new NewFriendsAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerViewHelper.setUpOverScroll(recyclerView, 0);

        recyclerView.setAdapter(adapter);

        adapter.setRecItemClick(new RecyclerItemCallback<Object, RecyclerView.ViewHolder>() {
            @Override
            public void onItemClick(int position, Object object, int type, RecyclerView.ViewHolder holder) {
                if (type == 1) {

                    if (object instanceof NewFriendsBean.NewFriendsInfo) {
                        NewFriendsBean.NewFriendsInfo info = (NewFriendsBean.NewFriendsInfo) object;

                        // Only requests with status 1 open verification; other statuses ignore the
                        // tap.
                        if (info.getStatus() == 1) {
                            selectedIndex = position;
                            pendingInfo = info;

                            ActivityRouter.newIntent(NewFriendsActivity.this).requestCode(1).putObject("data", info).to(AddFriendVerifyActivity.class).launch();
                        }
                    }

                } else if (type == 2) {

                    if (object instanceof NewFriendsBean.NewFriendsInfo) {
                        NewFriendsBean.NewFriendsInfo info = (NewFriendsBean.NewFriendsInfo) object;
                        ActivityRouter.newIntent(activity).putString("uid", info.getFriendsUid()).putInt("appendSource", FriendSourceEnum.SEASRCH_PHONE.getValue()).to(AddressBookDetailActivity.class).launch();
                    }
                } else if (type == 3) {
                    openSearch();
                }
            }
        });

        // Seeds the list with one placeholder Object, and every list set later also starts with
        // it, so the first row exists before data arrives.
        List<Object> list = new ArrayList<>();
        list.add(new Object());
        adapter.setData(list);
    }

    public void openSearch() {
        ActivityRouter.newIntent(this).to(SearchActivity.class).putInt("search_type", 2).launch();
    }

    public void showNewFriends(List<NewFriendsBean.NewFriendsInfo> list) {
        List<Object> dataList = new ArrayList<>();
        dataList.add(new Object());
        // The placeholder shifts requests by one: the request at list index 0 sits at adapter
        // position 1, which is the value stored in selectedIndex.
        dataList.addAll(list);
        adapter.setData(dataList);
    }

    @Override
    public NewFriendsPresent createPresenter() {
        return new NewFriendsPresent();
    }

    public void openAddFriends() {
        ActivityRouter.newIntent(this).to(AddFriendsActivity.class).launch();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 1 && pendingInfo != null && adapter != null) {
            List<Object> list = adapter.getDataSource();
            // The list may have been replaced by a reload since the tap; with selectedIndex 3 the
            // list must hold at least 4 rows.
            if (list.size() > selectedIndex) {
                pendingInfo.setStatus(2);
                // The same object is put back after its status is changed, so the row at that
                // position shows status 2 after the redraw.
                list.set(selectedIndex, pendingInfo);
                adapter.refreshAll();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * No ids here: the binding class attaches this method to the back icon and the header's right
     * text.
     */
    @OnClick
    public void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case cn.com.talktous.R.id.tv_header_right:
                openAddFriends();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(MessageEvent event) {
        // Reloads only when getType() is true.
        if (event.getType()) {
            getPresenter().getNewFriendsList();
        }
    }

    /**
     * Keeps the placeholder first row and adds one error text row after it in place of any
     * requests.
     */
    public void onLoadFailed() {
        List<Object> list = new ArrayList<>();
        list.add(new Object());
        list.add("网络请求失败，请稍后再试");

        adapter.setData(list);
    }
}
