/*
 * Lists the posts published by one user, identified by the uid extra, with pull-to-refresh and
 * paging. initData sets the title, prepares the list and asks the presenter for page 1. Results
 * return through showReleaseData, which records the total count, replaces or appends rows and
 * toggles the empty view. onLoadMore compares the requested page against that total to decide
 * between another request and stopping. Tapping an image opens a full-screen preview of that
 * post's images.
 */
package com.belvelor.android.us.addressbook;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.XRecyclerView;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.belvelor.XActivity;
import com.belvelor.core.kit.router.ActivityRouter;
import com.belvelor.android.us.addressbook.adapter.SubscribeContextAdapter;
import com.belvelor.android.us.addressbook.present.SubscribeContextPresent;
import com.belvelor.android.us.message.bean.ImageViewInfo;
import com.belvelor.android.us.user.bean.BaseReleaseBean;
import com.belvelor.android.us.user.bean.ReleaseBean;
import com.belvelor.android.us.widget.message.picture.GPreviewBuilder;

import java.util.ArrayList;
import java.util.List;

public class SubscribeContextActivity extends XActivity<SubscribeContextPresent> {
    @BindView(R.id.mRecyclerView)
    XRecyclerView mRecyclerView;

    @BindView(R.id.emptyView)
    TextView emptyView;

    @BindView(R.id.mTitle)
    TextView mTitle;

    private SubscribeContextAdapter adapter;

    private String uid;

    /**
     * Total post count from the last response. It stays 0 until the first response, so a load-more
     * before then always takes the stop branch.
     */
    private int totalCount;

    private String title;

    @Override
    public int getLayoutId() {
        return R.layout.subscribe_context_activity_layout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            uid = bundle.getString("uid");
            title = bundle.getString("title");
        }
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }
        initRecyclerView();
        // uid is passed as read from the extras and may be null when the extra is missing.
        getPresenter().getReleaseMsgListData(uid, 1);
    }

    @Override
    public SubscribeContextPresent createPresenter() {
        return new SubscribeContextPresent();
    }

    private void initRecyclerView() {
        adapter = new SubscribeContextAdapter(activity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(adapter);
        adapter.setRecItemClick(new RecyclerItemCallback<ReleaseBean,
                RecyclerView.ViewHolder>() {
            @Override
            public void onItemClick(int position, ReleaseBean t, int type, RecyclerView.ViewHolder holder) {
                super.onItemClick(position, t, type, holder);
                // 102: 点击的是图片
                if (type == 102) {
                    List<ImageViewInfo> imgInfoList = new ArrayList<>();
                    imgInfoList.clear();
                    // Each image of the tapped post becomes one preview entry, in the post's image
                    // order.
                    for (int i = 0; i < t.imageList.size(); i++) {
                        imgInfoList.add(new ImageViewInfo(t.imageList.get(i), "", "", "", 1));
                    }
                    // The preview starts at the callback's position argument, shows a numeric
                    // indicator and has dragging turned off.
                    GPreviewBuilder.from(activity)
                            .setData(imgInfoList)
                            .setCurrentIndex(position)
                            .setSingleFling(true)
                            .setFullscreen(true)
                            .setDrag(false)
                            .setType(GPreviewBuilder.IndicatorType.Number)
                            .start();
                }
            }
        });
        mRecyclerView.setOnRefreshAndLoadMoreListener(
                new XRecyclerView.OnRefreshAndLoadMoreListener() {

                    @Override
                    public void onLoadMore(int page) {

                        // Worked example with totalCount 45: page 3 gives loadIndex 2, and 40 <
                        // 45, so page 3 is requested. Page 4 gives 60, which is not below 45, so
                        // no request is made.
                        int loadIndex = (page - 1);

                        // 每页20条
                        if ((loadIndex * 20) < totalCount) {

                            getPresenter().getReleaseMsgListData(uid, page);

                        } else {

                            // Sets the current and total page to the same value, so no further
                            // page is requested.
                            mRecyclerView.setPage(loadIndex,loadIndex);

                            mRecyclerView.useDefLoadMoreView();

                        }

                    }

                    @Override
                    public void onRefresh() {
                        // Refresh always asks for page 1, which showReleaseData treats as a full
                        // replacement.
                        getPresenter().getReleaseMsgListData(uid, 1);
                    }

                }
        );
    }

    public void showReleaseData(BaseReleaseBean.TotalDataBean mBaseChatBean, int pageIndex) {
        if (mBaseChatBean != null) {
            // The total is stored even when the returned page is empty.
            totalCount = mBaseChatBean.total;
            if (mBaseChatBean.releaseBeans != null && !mBaseChatBean.releaseBeans.isEmpty()) {
                // Page 1 replaces the rows, and later pages are appended to them.
                if (pageIndex == 1) {
                    adapter.setData(mBaseChatBean.releaseBeans);
                } else {
                    adapter.addData(mBaseChatBean.releaseBeans);
                }
                // Total page is Integer.MAX_VALUE, so the page count never limits paging here; the
                // stop decision is left to the count check in onLoadMore.
                mRecyclerView.setPage(pageIndex, Integer.MAX_VALUE);
                mRecyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                // An empty page hides the whole list, including rows already loaded from earlier
                // pages.
                mRecyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            mRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick
    public void onClickView(View view) {
        switch (view.getId()){
            case R.id.cannclBack:
                finish();
                break;
            case R.id.userInfo:
                // Opens the detail screen for the same uid the posts were loaded for.
                ActivityRouter.newIntent(activity).putString("uid",uid).to(AddressBookDetailActivity.class).launch();
                break;
        }
    }
}
