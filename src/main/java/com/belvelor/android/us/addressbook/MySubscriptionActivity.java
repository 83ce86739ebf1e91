/*
 * Shows the user's subscription feed in an XRecyclerView and loads page 1 in initData and on
 * pull-to-refresh. The next page loads on scroll as long as the rows loaded so far, counted as 20
 * a page, are fewer than the last reported total. showSubscribeData replaces or appends rows for
 * each page and switches between the list and the empty view. Tapping an item opens
 * SubscribeContextActivity for its uid, or opens an image preview when the item type is 102.
 */
package com.belvelor.android.us.addressbook;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.XRecyclerView;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.belvelor.XActivity;
import com.belvelor.android.us.addressbook.adapter.SubscriptionAdapter;
import com.belvelor.android.us.addressbook.bean.BaseSubscibeBean;
import com.belvelor.android.us.addressbook.present.MySubscribePresent;
import com.belvelor.android.us.message.bean.ImageViewInfo;
import com.belvelor.android.us.user.bean.ReleaseBean;
import com.belvelor.android.us.widget.message.picture.GPreviewBuilder;
import com.belvelor.core.kit.router.ActivityRouter;

import java.util.ArrayList;
import java.util.List;

public class MySubscriptionActivity extends XActivity<MySubscribePresent> {
    @BindView(R.id.mRecyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.emptyView)
    TextView emptyView;

    private SubscriptionAdapter adapter;
    /**
     * Total item count from the latest non-null response; onLoadMore compares it with loaded pages
     * times 20.
     */
    private int totalCount;

    @Override
    public int getLayoutId() {
        return R.layout.my_subscribe_activity_layout;
    }

    private void setupRecyclerView() {
        adapter = new SubscriptionAdapter(activity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(adapter);
        adapter.setRecItemClick(new RecyclerItemCallback<ReleaseBean, RecyclerView.ViewHolder>() {
            @Override
            public void onItemClick(int position, ReleaseBean object, int type, RecyclerView.ViewHolder holder) {
                super.onItemClick(position, object, type, holder);
                // View type 102 opens the item's images in the previewer; any other type opens the
                // publisher's feed by uid and name.
                if (type != 102) {
                    ActivityRouter.newIntent(activity)
                            .putString("uid", object.uid)
                            .putString("title", object.userName)
                            .to(SubscribeContextActivity.class).launch();
                } else {
                    List<ImageViewInfo> imgInfos = new ArrayList<>();
                    imgInfos.clear();
                    // Each image entry is wrapped with empty text fields, and the tapped adapter
                    // position is used as the starting image index.
                    for (int i = 0; i < object.imageList.size(); i++) {
                        imgInfos.add(new ImageViewInfo(object.imageList.get(i),"","","", 1));
                    }
                    GPreviewBuilder.from(activity)
                            .setData(imgInfos)
                            .setCurrentIndex(position) //指定当前图片索引
                            .setSingleFling(true)
                            .setDrag(true)
                            .setEnableUpDownDismiss(false)
                            .setType(GPreviewBuilder.IndicatorType.Number) //设置指示器为数字
                            .start();
                }
            }
        });

        mRecyclerView.setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onLoadMore(int i) {
                // i is the page being asked for and num the pages already loaded. With i = 3 and
                // total 45, 40 < 45 loads page 3; with total 40 it does not, and setPage(2, 2)
                // marks page 2 as the last.
                int num = i - 1;
                if (20 * num < totalCount) {
                    getPresenter().getMySubscribeMsgListData(i);
                } else {
                    mRecyclerView.setPage(num,num);
                    mRecyclerView.useDefLoadMoreView();
                }
            }

            @Override
            public void onRefresh() {
                getPresenter().getMySubscribeMsgListData(1);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setupRecyclerView();
        getPresenter().getMySubscribeMsgListData(1);
    }

    @Override
    public MySubscribePresent createPresenter() {
        return new MySubscribePresent();
    }

    /**
     * Only the cannclBack view is handled; it closes the screen.
     */
    @OnClick(value = {R.id.cannclBack})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.cannclBack:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * totalCount is updated even when the list is empty. Page 1 replaces the rows and later pages
     * are appended. Null data or an empty list hides the list and shows emptyView.
     */
    public void showSubscribeData(BaseSubscibeBean.TotalDataBean totalDataBean, int mCurpage) {
        if (totalDataBean != null) {
            totalCount = totalDataBean.total;
            List<ReleaseBean> dataBeans = totalDataBean.releaseBeans;
            if (dataBeans != null && !dataBeans.isEmpty()) {
                if (mCurpage == 1) {
                    adapter.setData(totalDataBean.releaseBeans);
                } else {
                    adapter.addData(totalDataBean.releaseBeans);
                }
                // The page count stays open-ended here; the end of data is decided only by the
                // totalCount check in onLoadMore.
                mRecyclerView.setPage(mCurpage,Integer.MAX_VALUE);
                mRecyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                return;
            }
        }
        // An empty later page also lands here, hiding the whole list including rows already
        // loaded.
        mRecyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }
}
