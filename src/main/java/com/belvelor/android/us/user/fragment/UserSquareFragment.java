/*
 * Shows a paged list of releases that mixes server pages from UserSquarefragmentPresent with
 * entries cached under CacheKeys.saveLocalSquareReleaseList. initData loads that cache, sets up
 * the recycler and asks for page 1. The presenter answers through showReleaseData, which merges
 * the cached entries into page 1 and orders the result by createTime. Row events open an image
 * preview, the poster's release screen, a delete dialog or a republish dialog. Each change to
 * releaseList is written back to preferences as a whole list.
 */
package com.belvelor.android.us.user.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.XRecyclerContentLayout;
import cn.droidlover.xrecyclerview.XRecyclerView;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.kit.router.ActivityRouter;
import com.belvelor.android.baselibs.mvp.XFragment;
import com.belvelor.android.us.CacheKeys;
import com.belvelor.android.us.explore.SquareReleaseAdapter;
import com.belvelor.android.us.message.bean.ImageViewInfo;
import com.belvelor.android.us.user.UserMyReleaseActivity;
import com.belvelor.android.us.user.bean.BaseReleaseBean;
import com.belvelor.android.us.user.bean.ReleaseBean;
import com.belvelor.android.us.user.present.UserSquarefragmentPresent;
import com.belvelor.android.us.utils.ConfirmBaseDialog;
import com.belvelor.android.us.widget.message.picture.GPreviewBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class UserSquareFragment extends XFragment<UserSquarefragmentPresent> {

    protected Random random = new Random(25);
    @BindView(R.id.xRecyclerContentLayout)
    XRecyclerContentLayout xContentLayout;
    @BindView(R.id.emptyView)
    TextView emptyView;

    /**
     * Total item count from the last server response; onLoadMore compares the page offset against
     * it.
     */
    private int total;

    private int pageSize=9;

    private SquareReleaseAdapter adapter;
    /**
     * Entries held only locally, read from preferences in initData; null when nothing was cached,
     * which the three methods using it check first.
     */
    private List<ReleaseBean> releaseList;




    public UserSquareFragment() {

    }

    /**
     * Removes cached entries whose content equals the given text, then writes the list back under
     * the same cache key; nothing is written when the list is null or empty.
     */
    private void removeReleaseByContent(String content){
        if(releaseList!=null && !releaseList.isEmpty()){
            for(int i=0;i<releaseList.size();i++){
                if(releaseList.get(i).content.equals(content)){
                    releaseList.remove(i);
                }
            }
            PreferenceHelper.getInstance(activity).putObject(CacheKeys.saveLocalSquareReleaseList,(Serializable) releaseList);
        }
    }

    /**
     * Must run before any page request, because showReleaseData calls the adapter created here
     * without a null check.
     */
    private void setupRecycler() {
        adapter=new SquareReleaseAdapter(activity);
        xContentLayout.getRecyclerView().setLayoutManager(new LinearLayoutManager(activity));
        xContentLayout.getRecyclerView().setAdapter(adapter);
        xContentLayout.getRecyclerView().setRefreshEnabled(true);
        adapter.setRecItemClick(new RecyclerItemCallback<ReleaseBean, RecyclerView.ViewHolder>() {
            @Override
            public void onItemClick(int position, ReleaseBean releaseBean, int eventType, RecyclerView.ViewHolder holder) {
                super.onItemClick(position, releaseBean, eventType, holder);

                // eventType carries either the image-tap code or the ID of the tapped child view,
                // so layout IDs and the number 102 share one switch.
                switch (eventType){
                    // image tapped
                    case 102:
                        List<ImageViewInfo> imageViewInfoList=new ArrayList<>();
                        imageViewInfoList.clear();
                        for(int i=0;i<releaseBean.imageList.size();i++){
                            imageViewInfoList.add(new ImageViewInfo(releaseBean.imageList.get(i),"","","",1));
                        }
                        // Every image of the release becomes a preview item, and the preview opens
                        // at the given position with numbered indicators.
                        GPreviewBuilder.from(activity)
                                .setData(imageViewInfoList)
                                .setCurrentIndex(position)
                                .setShowZoomButton(true)
                                .setShowCloseButton(true)
                                .setDisableSwipeClose(false)
                                .setType(GPreviewBuilder.IndicatorType.Number)
                                .start();
                        break;
                    // Opens the poster's release screen, passing the row's uid under the key
                    // "subscribeUid".
                    case R.id.userAvatar:
                        ActivityRouter
                                .newIntent(activity)
                                .to(UserMyReleaseActivity.class)
                                .putString("subscribeUid", releaseBean.uid)
                                .launch();
                        break;
                    // The server id and the row position go to the presenter only after the dialog
                    // is confirmed.
                    case R.id.delete_release:
                        showDeleteDialog(releaseBean.id,position);
                        break;
                    case R.id.fail_release:
                        showRepublishDialog(position,releaseBean.content,releaseBean.imageList);
                        break;

                }

            }
        });
        xContentLayout.getRecyclerView().setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                // Counts 20 items per page: page 3 starts at offset 40, so it loads only when
                // total is above 40, e.g. total 45 loads page 3 and total 40 stops after page 2.
                if (page * 20 - 20 < total) {
                    getPresenter().getFounceMsgData(page);
                }
            }

            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts at page 1, so showReleaseData replaces the
                // adapter data and merges the cached entries in again.
                getPresenter().getFounceMsgData(1);
            }
        });
    }

    private void showDeleteDialog(String releaseId,int position){
        ConfirmBaseDialog confirmBaseDialog=new ConfirmBaseDialog(activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onCancelClick(View view) {

            }

            @Override
            public void onSureClick(View view) {
                // Runs only on the confirm button; cancel does nothing and the row stays.
                getPresenter().deleteMsgData(releaseId,position);
            }
        });
        confirmBaseDialog.setContent("是否删除改内容？",getResources().getColor(R.color.black));

        confirmBaseDialog.setCancelButton("取消",getResources().getColor(R.color.black));
        confirmBaseDialog.setSureButton("删除",getResources().getColor(R.color.black));
        confirmBaseDialog.show();
    }

    private void showRepublishDialog(int position,String content,ArrayList<String> imageList){
        ConfirmBaseDialog confirmBaseDialog=new ConfirmBaseDialog(activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onCancelClick(View view) {

            }

            @Override
            public void onSureClick(View view) {
                // The failed entry leaves the cache first, then its row leaves the adapter, then
                // the same content and images are sent again with publish type 3.
                removeReleaseByContent(content);
                onDeleteSuccess(position);
                getPresenter().publishMsgData(content,imageList,3);
            }
        });
        confirmBaseDialog.setContent("当前发布失败，是否重新 发布？",getResources().getColor(R.color.black));

        confirmBaseDialog.setCancelButton("否",getResources().getColor(R.color.black));
        confirmBaseDialog.setSureButton("是",getResources().getColor(R.color.black));
        confirmBaseDialog.show();
    }



    @Override
    public void initData(Bundle savedInstanceState) {
        // Unchecked cast of whatever was stored under the cache key; null when nothing was saved.
        releaseList=(List<ReleaseBean>)PreferenceHelper.getInstance(activity).getObject(CacheKeys.saveLocalSquareReleaseList);
        setupRecycler();
            // Requested after setupRecycler so that the response finds an adapter.
            getPresenter().getFounceMsgData(1);
    }

    @Override
    public UserSquarefragmentPresent createPresenter() {
        return new UserSquarefragmentPresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_subscribe_fragment_layout;
    }

    /*删除成功*/
    public void onDeleteSuccess(int position){
        // The row is removed only when position is inside the data source; the empty view is shown
        // only when it is not and the source is already empty, e.g. size 0 with position 0. The
        // republish path also passes through here and shows the same toast.
        if (adapter != null){
            showToast(activity,"删除成功！");
            if(adapter.getDataSource().size()>position){
                adapter.getDataSource().remove(position);
            }else if(adapter.getDataSource().size()==0){
                xContentLayout.getRecyclerView().setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /*新增本地数据*/
    public void addLocalRelease(String content,ArrayList<String> imageList){
        // The entry takes the stored nickname and avatar, status 2, and the current time as
        // createTime, the key showReleaseData sorts on.
        ReleaseBean releaseBean=new ReleaseBean();
        releaseBean.content=content;
        releaseBean.imageList.addAll(imageList);
        releaseBean.userName=PreferenceHelper.getInstance(activity).getString("user_login_nickname",null);
        releaseBean.profilePhoto=PreferenceHelper.getInstance(activity).getString("user_login_avatar",null);
        releaseBean.createTime=System.currentTimeMillis();
        releaseBean.setStatus(2);
        if(releaseList==null){
            releaseList=new ArrayList<>();
        }
        // Appended to the end of the cache but inserted at index 0 in the adapter, so the row
        // shows on top at once; the whole cache list is saved again.
        releaseList.add(releaseBean);
        PreferenceHelper.getInstance(activity).putObject(CacheKeys.saveLocalSquareReleaseList,(Serializable) releaseList);
        if(adapter!=null){
            adapter.getDataSource().add(0,releaseBean);
            adapter.notifyDataSetChanged();
        }
    }

 /*展示出来*/
    public void showReleaseData(BaseReleaseBean.TotalDataBean totalDataBean,int page){
        // With cached entries present, page 1 appends them to the server's own list, which is then
        // sorted newest first; later pages are sorted only among their own items.
        if( releaseList != null && !releaseList.isEmpty()){
            if(totalDataBean!=null){
                total=totalDataBean.total;
                if(totalDataBean.releaseBeans!=null){
                    if (page == 1) {
                        totalDataBean.releaseBeans.addAll(releaseList);
                    }
                    // Descending order: createTime 200 against 100 returns -1, so 200 comes first;
                    // equal times return 0 and keep their order, because Collections.sort is
                    // stable.
                    Collections.sort(totalDataBean.releaseBeans, new Comparator<ReleaseBean>() {
                        @Override
                        public int compare(ReleaseBean releaseBean, ReleaseBean releaseBean1) {
                            if(releaseBean.createTime < releaseBean1.createTime){
                                return 1;
                            }else if(releaseBean.createTime > releaseBean1.createTime){
                                return -1;
                            }
                            return 0;
                        }
                    });

                }
            }
            // Page 1 goes through setData and later pages through addData.
            if (totalDataBean != null && totalDataBean.releaseBeans != null) {
                if (page == 1) {
                    adapter.setData(totalDataBean.releaseBeans);
                } else {
                    adapter.addData(totalDataBean.releaseBeans);
                }
            }
            // The page limit is Integer.MAX_VALUE, so further loading is bounded only by the total
            // check in onLoadMore.
            xContentLayout.getRecyclerView().setPage(page, Integer.MAX_VALUE);
            // Only this branch, with cached entries, switches to the default load-more footer.
            xContentLayout.getRecyclerView().useDefLoadMoreView();
            xContentLayout.getRecyclerView().setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }else{
            // With no cached entries, a non-empty server page is shown as it is; a null response
            // or a page without items shows the empty view instead of the list.
            if(totalDataBean!=null){
                total=totalDataBean.total;
                if(totalDataBean.releaseBeans!=null && !totalDataBean.releaseBeans.isEmpty()){
                    if (page == 1) {
                        adapter.setData(totalDataBean.releaseBeans);
                    } else {
                        adapter.addData(totalDataBean.releaseBeans);
                    }
                    xContentLayout.getRecyclerView().setPage(page, Integer.MAX_VALUE);
                    xContentLayout.getRecyclerView().setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }else {
                    xContentLayout.getRecyclerView().setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }else{
                xContentLayout.getRecyclerView().setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }
}
