package com.belvelor.android.us.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.scwang.smartrefresh.layout.c.j;
import com.scwang.smartrefresh.layout.d.e_2;
import com.belvelor.XActivity;
import com.belvelor.core.kit.router.ActivityRouter;
import com.belvelor.android.us.addressbook.MySubscriptionActivity;
import com.belvelor.android.us.message.adapter.SubscribeMessageAdapter;
import com.belvelor.android.us.message.bean.ImageViewInfo;
import com.belvelor.android.us.message.bean.SubscribeMessageBean;
import com.belvelor.android.us.message.present.SubscribeMessagePresent;
import com.belvelor.android.us.widget.message.picture.GPreviewBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅详情
 */
public class SubscribeMessageActivity extends XActivity<SubscribeMessagePresent> {

    /**
     * 内容容器
     */
    @BindView
    public LinearLayout contentContainer;
    /**
     * 消息容器
     */
    @BindView
    public RecyclerView mChatRecycleView;
    @BindView
    public j mRefreshLayout;

    private SubscribeMessageAdapter messageAdapter;
    @BindView
    public ImageView moreRightMenu;
    @BindView
    public View topBgView;

    /**
     * Pages are 1-based. A refresh resets to 1 and each further page adds 1, so the third request
     * asks for page 3 of 50 items.
     */
    private int pageIndex = 1;
    private int pageSize = 50;

    @Override
    public int getLayoutId() {
        return R.layout.activity_subscribe_message;
    }
    /**
     * Handles both clickable ids bound by the view binding. A new clickable id needs its own case,
     * or its click does nothing.
     */
    @OnClick
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.moreRightMenu:
                ActivityRouter
                        .newIntent(this)
                        .to(MySubscriptionActivity.class)
                        .launch();
                break;
            case R.id.cannclBack:
                finish();
                break;

        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The adapter must exist before the listeners and the first load below, since
        // applyMessageList writes into it.
        messageAdapter = new SubscribeMessageAdapter(activity);
        mChatRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mChatRecycleView.setAdapter(messageAdapter);
        //点击事件回调
        messageAdapter.setRecItemClick(new RecyclerItemCallback<SubscribeMessageBean.SubscribeMessageData, SubscribeMessageAdapter.SubscribeViewHolder>() {
            @Override
            public void onItemClick(int position, SubscribeMessageBean.SubscribeMessageData data, int type, SubscribeMessageAdapter.SubscribeViewHolder holder) {
                super.onItemClick(position, data, type, holder);
                // Only type 102 opens the preview. Other types get only the superclass handling.
                if (type == 102) {
                    List<ImageViewInfo> picInfo = new ArrayList<>();
                    picInfo.clear();
                    // Every entry of getImageList() is wrapped, so a null list throws here and an
                    // empty one starts the preview with no images.
                    for (int i = 0; i < data.getImageList().size(); i++) {
                        picInfo.add(new ImageViewInfo(data.getImageList().get(i), "", "", "", 1));
                    }
                    GPreviewBuilder.from(activity)
                            .setData(picInfo)
                            .setCurrentIndex(position)
                            .setSingleFling(true)
                            .setDrag(true)
                            .setFullscreen(false)
                            .setType(GPreviewBuilder.IndicatorType.Number)
                            .start();
                }
            }
        });
        mRefreshLayout.c(new e_2() {
            @Override
            public void b(j refreshlayout) {
                // Moves to the next page before requesting and passes true, so the result is
                // appended.
                pageIndex++;
                getPresenter().getSubscribeMsgList(pageIndex, pageSize, true);
            }

            @Override
            public void d(j refreshlayout) {
                // Restarts from page 1 and passes false, so the result replaces the list.
                pageIndex = 1;
                getPresenter().getSubscribeMsgList(pageIndex, pageSize, false);
            }
        });
        // First load on creation, the same request as a restart from page 1.
        getPresenter().getSubscribeMsgList(pageIndex, pageSize, false);
    }

   

    @Override
    public SubscribeMessagePresent createPresenter() {
        return new SubscribeMessagePresent();
    }


    /**
     * loadmore is true for further pages and false for page 1. A null or empty result leaves the
     * shown list unchanged, even on a refresh.
     */
    public void applyMessageList(List<SubscribeMessageBean.SubscribeMessageData> result, boolean loadmore) {
        List<SubscribeMessageBean.SubscribeMessageData> borrowControlList =  result == null ? null :  result;

        if (loadmore) {
            // Called before the empty check, so it runs even when nothing is added.
            mRefreshLayout.d(true);
            if (borrowControlList != null && borrowControlList.size() > 0) {
                messageAdapter.addData(borrowControlList);
            }
        } else {
            mRefreshLayout.a(true);
            if (borrowControlList != null && borrowControlList.size() > 0) {
                messageAdapter.setData(borrowControlList);
            }
        }
    }


}
