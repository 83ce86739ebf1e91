/*
 * Shows another user's profile header and a paginated list of their posts, with follow, fans,
 * following and private-message actions. initData reads subscribeUid from the intent, asks the
 * presenter for the profile and for page 1 of posts, and sets up the list. showSubscribeInfo fills
 * the header and keeps the profile for onBottomButtonClick. showReleaseList replaces or appends
 * posts and records the total that limits further page loads. The follow button's label is the
 * only follow state kept here, and its text decides whether a click follows or unfollows.
 */
package com.belvelor.android.us.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.XRecyclerContentLayout;
import cn.droidlover.xrecyclerview.XRecyclerView;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.gcssloop.widget.RCImageView;
import com.belvelor.XActivity;
import com.belvelor.android.us.addressbook.AddressBookDetailActivity;
import com.belvelor.android.us.message.ChatActivity;
import com.belvelor.android.us.message.bean.ImageViewInfo;
import com.belvelor.android.us.user.adapter.ReleaseListAdapter;
import com.belvelor.android.us.user.bean.BaseReleaseBean;
import com.belvelor.android.us.user.bean.FindSubscribeInfoBean;
import com.belvelor.android.us.user.bean.ReleaseBean;
import com.belvelor.android.us.user.present.UserReleasePresent;
import com.belvelor.android.us.widget.message.picture.GPreviewBuilder;
import com.belvelor.core.common.image.ImageLoader2;
import com.belvelor.core.kit.router.ActivityRouter;

import java.util.ArrayList;
import java.util.List;

public class UserMyReleaseActivity extends XActivity<UserReleasePresent> {
    @BindView(R.id.canncleFouce)
    TextView canncleFouce;
    @BindView(R.id.userAvatar)
    RCImageView userAvatar;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.userIntroduction)
    TextView userIntroduction;
    @BindView(R.id.userFocus)
    TextView userFocus;
    @BindView(R.id.userFans)
    TextView userFans;
    @BindView(R.id.xContentLayout)
    XRecyclerContentLayout xContentLayout;
    @BindView(R.id.emptyView)
    TextView emptyView;

    @BindView(R.id.userPrivateMsg)
    TextView userPrivateMsg;

    private ReleaseListAdapter releaseAdapter;
    /**
     * Uid of the profile shown, passed unchanged to every presenter request and screen opened from
     * here.
     */
    private String subscribeUid;
    /**
     * Set by showSubscribeInfo. Until then, the chat branch of onBottomButtonClick does nothing.
     */
    private FindSubscribeInfoBean.SubscribeInfoBean subscribeInfo;
    /**
     * Total post count from the latest response, which onLoadMore compares against to decide
     * whether another page exists.
     */
    private int totalCount = 0;


    @Override
    public void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            subscribeUid = getIntent().getStringExtra("subscribeUid");
        }
        getPresenter().findSubscribeInfoData(subscribeUid);
        getPresenter().getReleaseMsgListData(subscribeUid, 1);
        initRecyclerView();
    }


    /**
     * Pages are 1-based: refresh reloads page 1, and load-more requests the page number the
     * recycler view passes in.
     */
    private void initRecyclerView() {
        releaseAdapter = new ReleaseListAdapter(activity, subscribeUid);
        xContentLayout.getRecyclerView().setLayoutManager(new LinearLayoutManager(activity));
        xContentLayout.getRecyclerView().setAdapter(releaseAdapter);
        xContentLayout.getRecyclerView().setRefreshEnabled(true);

        releaseAdapter.setRecItemClick(new RecyclerItemCallback<ReleaseBean, RecyclerView.ViewHolder>() {
            @Override
            public void onItemClick(int position, ReleaseBean data, int onType, RecyclerView.ViewHolder holder) {
                super.onItemClick(position, data, onType, holder);
                // Only onType 102 is handled. Every image URL of the clicked post is wrapped in an
                // ImageViewInfo, and the previewer opens at index position, the value that came
                // with the click.
                if (onType == 102) {
                    List<ImageViewInfo> imageList = new ArrayList<>();
                    imageList.clear();
                    for(int i=0; i<data.imageList.size(); i++){
                        imageList.add(new ImageViewInfo(data.imageList.get(i), "", "", "", 1));
                    }
                    GPreviewBuilder.from(UserMyReleaseActivity.this.activity)
                            .setData(imageList)
                            .setCurrentIndex(position)
                            .setSingleFling(true)
                            .setDrag(true)
                            .setShowDownButton(false)
                            .setType(GPreviewBuilder.IndicatorType.Number)
                            .start();
                }
            }
        });

        xContentLayout.getRecyclerView().setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                // At 20 posts per page, a totalCount of 45 lets pages 2 and 3 load (20 < 45, 40 <
                // 45), but page 4 is skipped because 60 >= 45.
                if((page - 1) * 20 < totalCount)
                    getPresenter().getReleaseMsgListData(subscribeUid, page);
            }

            @Override
            public void onRefresh() {
                getPresenter().getReleaseMsgListData(subscribeUid, 1);
            }
        });
    }


    @Override
    public UserReleasePresent createPresenter() {
        return new UserReleasePresent();
    }

    /**
     * btnType 0 opens a one-to-one chat titled with the profile's name and photo, but only once
     * subscribeInfo has loaded. Any other value opens the address-book detail screen for this uid.
     */
    public void onBottomButtonClick(int btnType) {
        if (btnType == 0) { //转对话
            if (subscribeInfo != null)
                ActivityRouter.with(this)
                        .withInt("chatType", 1)
                        .withString("chatId", subscribeUid)
                        .withString("chatTitle", subscribeInfo.username)
                        .withString("chatPhoto", subscribeInfo.profilePhoto)
                        .withString("firendId", subscribeUid)
                        .to(ChatActivity.class).start();
        } else {//通讯录
            ActivityRouter.with(activity).withString("uid" ,subscribeUid).to(AddressBookDetailActivity.class).start();
        }
    }


    /**
     * A null payload, or one with a null or empty post list, hides the list and shows the empty
     * view instead.
     */
    public void showReleaseList(BaseReleaseBean.TotalDataBean totalDataBean, int page) {

        if (totalDataBean == null) {
            xContentLayout.getRecyclerView().setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        // Recorded before the post-list check, so onLoadMore uses the latest total even when this
        // response has no posts.
        totalCount = totalDataBean.total;

        List<ReleaseBean> releaseBeans = totalDataBean.releaseBeans;
        if (releaseBeans == null || releaseBeans.isEmpty()) {
            xContentLayout.getRecyclerView().setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        // Page 1 replaces the adapter's data, as on first load or refresh; later pages are
        // appended.
        if(page == 1)
            releaseAdapter.setData(totalDataBean.releaseBeans);
        else
            releaseAdapter.addData(totalDataBean.releaseBeans);

        // Passes Integer.MAX_VALUE as the second argument, so the upper bound on page loads comes
        // from onLoadMore's totalCount check.
        xContentLayout.getRecyclerView().setPage(page, Integer.MAX_VALUE);

        xContentLayout.getRecyclerView().setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }


    /**
     * A null bean leaves the header and subscribeInfo unchanged. An empty photo or name keeps what
     * the views already show, while an empty description shows a fixed placeholder.
     */
    public void showSubscribeInfo(FindSubscribeInfoBean.SubscribeInfoBean subscribeInfoBean) {
        if (subscribeInfoBean != null) {

            subscribeInfo = subscribeInfoBean;

            if (!TextUtils.isEmpty(subscribeInfoBean.profilePhoto)) {
                ImageLoader2.load(activity, this.userAvatar, subscribeInfoBean.profilePhoto);
            }

            if (!TextUtils.isEmpty(subscribeInfoBean.username)) {
                this.userName.setText(subscribeInfoBean.username);
            }

            if (!TextUtils.isEmpty(subscribeInfoBean.description)) {
                this.userIntroduction.setText(subscribeInfoBean.description);
            } else {
                this.userIntroduction.setText("未设置个人简介！");
            }


            this.userFocus.setText(subscribeInfoBean.subscribeCount + " 关注");
            this.userFans.setText(subscribeInfoBean.fansCount + " 粉丝");

            // subscribe == 1 puts the unfollow label on the button; any other value puts the
            // follow label.
            if (subscribeInfoBean.subscribe == 1) {
                this.canncleFouce.setText("取消关注");
            } else {
                this.canncleFouce.setText("关注");
            }

        }
    }

    @OnClick({R.id.cannclBack, R.id.canncleFouce, R.id.userFans, R.id.userFocus ,R.id.userPrivateMsg})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.cannclBack:
                finish();
                break;
            case R.id.canncleFouce:
                // Follow state is read back from the button text. "关注" sends status 1 and switches
                // to the unfollow label; any other text sends 2. The label changes at once,
                // without waiting for the request.
                if (this.canncleFouce.getText().toString().equals("关注")) {
                    getPresenter().setSubscribeStatus(subscribeUid, 1);
                    this.canncleFouce.setText("取消关注");
                } else {
                    getPresenter().setSubscribeStatus(subscribeUid, 2);
                    this.canncleFouce.setText("关注");
                }
                break;
            case R.id.userFans://粉丝访问
                // Both lists open BaseSubscribeActivity for this uid, with subscribe_type 1 for
                // fans and 2 for following.
                ActivityRouter.with(activity).to(BaseSubscribeActivity.class)
                        .withInt("subscribe_type", 1)
                        .withString("subscribe_uid", subscribeUid)
                        .start();
                break;
            case R.id.userFocus://关注访问
                ActivityRouter.with(activity).to(BaseSubscribeActivity.class)
                        .withInt("subscribe_type", 2)
                        .withString("subscribe_uid", subscribeUid)
                        .start();
                break;
            case R.id.userPrivateMsg:
                    getPresenter().findSingleChatInfo(subscribeUid);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_my_release_activity_layout;
    }
}
