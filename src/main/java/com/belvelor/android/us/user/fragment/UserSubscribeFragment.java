/*
 * Lists releases from UserSubscribePresent together with entries cached under
 * CacheKeys.saveLocalReleaseList. initData reads text and image paths from the host activity's
 * intent. With nothing to publish it requests page 1; otherwise it publishes at once and shows a
 * placeholder row. showReleaseData merges the cached entries into page 1 on a separate list and
 * sorts that list by createTime. onDeleteSuccess and addLocalRelease then change the adapter, and
 * the cached list is written back to preferences whole after each change.
 */
package com.belvelor.android.us.user.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.XRecyclerContentLayout;
import cn.droidlover.xrecyclerview.XRecyclerView;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.belvelor.core.PreferenceHelper;
import com.belvelor.android.baselibs.mvp.XFragment;
import com.belvelor.android.us.CacheKeys;
import com.belvelor.android.us.message.bean.ImageViewInfo;
import com.belvelor.android.us.user.bean.BaseReleaseBean;
import com.belvelor.android.us.user.bean.ReleaseBean;
import com.belvelor.android.us.user.adapter.ReleaseListAdapter;
import com.belvelor.android.us.user.present.UserSubscribePresent;
import com.belvelor.android.us.utils.ConfirmBaseDialog;
import com.belvelor.android.us.widget.message.picture.GPreviewBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class UserSubscribeFragment extends XFragment<UserSubscribePresent> {


    protected Random random = new Random(25);
    @BindView(R.id.xRecyclerContentLayout)
    XRecyclerContentLayout xContentLayout;
    @BindView(R.id.emptyView)
    TextView emptyView;

    /**
     * Server total from the last response; onLoadMore stops requesting once the page offset
     * reaches it.
     */
    private int total;

    private int pageSize=9;
    /**
     * Replaced by the intent extra in initData, which is null when the extra is missing; that null
     * marks the no-images case.
     */
    private ArrayList<String> imagePaths=new ArrayList<>();

    private ReleaseListAdapter adapter;
    private List<ReleaseBean> releaseList;
    /**
     * Passed unchanged to both publishMsgData calls, the first publish in initData and the
     * republish.
     */
    private int publishType=0;


    /**
     * Text taken from the intent; empty or null together with null imagePaths means there is
     * nothing to publish.
     */
    private String content;


    public UserSubscribeFragment() {

    }

    /**
     * Removes cached entries whose content equals the given text and stores the list under
     * saveLocalReleaseList; nothing happens when the cache is null or empty.
     */
    private void removeReleaseByContent(String content){
        if(releaseList!=null && !releaseList.isEmpty()){
            for(int i=0;i<releaseList.size();i++){
                if(releaseList.get(i).content.equals(content)){
                    releaseList.remove(i);
                }
            }
            PreferenceHelper.getInstance(activity).putObject(CacheKeys.saveLocalReleaseList,(Serializable) releaseList);
        }
    }

    private void setupRecycler() {
        // The adapter receives the logged-in uid from preferences, or an empty string when none is
        // stored.
        adapter=new ReleaseListAdapter(activity,PreferenceHelper.getInstance(activity).getString("user_login_uid",""));
        xContentLayout.getRecyclerView().setLayoutManager(new LinearLayoutManager(activity));
        xContentLayout.getRecyclerView().setAdapter(adapter);
        xContentLayout.getRecyclerView().setRefreshEnabled(true);
        adapter.setRecItemClick(new RecyclerItemCallback<ReleaseBean, RecyclerView.ViewHolder>() {
            @Override
            public void onItemClick(int position, ReleaseBean releaseBean, int eventType, RecyclerView.ViewHolder holder) {
                super.onItemClick(position, releaseBean, eventType, holder);
                // Same event codes as the square list except for R.id.userAvatar, which has no
                // case here.
                switch (eventType){
                    // image tapped
                    case 102:
                        List<ImageViewInfo> imageViewInfoList=new ArrayList<>();
                        imageViewInfoList.clear();
                        for(int i=0;i<releaseBean.imageList.size();i++){
                            imageViewInfoList.add(new ImageViewInfo(releaseBean.imageList.get(i),"","","",1));
                        }
                        GPreviewBuilder.from(activity)
                                .setData(imageViewInfoList)
                                .setCurrentIndex(position)
                                .setShowZoomButton(true)
                                .setShowCloseButton(true)
                                .setDisableSwipeClose(false)
                                .setType(GPreviewBuilder.IndicatorType.Number)
                                .start();
                        break;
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
                // Counts 20 items per page: page 2 loads only when total is above 20, e.g. total
                // 21 loads it and total 20 does not.
                if (page * 20 - 20 < total) {
                    getPresenter().getReleaseMsgListData(page);
                }
            }

            @Override
            public void onRefresh() {
                getPresenter().getReleaseMsgListData(1);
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
                // The release id and position reach the presenter only on confirmation.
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
                // The failed entry is dropped from the cache and from the adapter before the same
                // content and images are published again with publishType.
                removeReleaseByContent(content);
                onDeleteSuccess(position);
               getPresenter().publishMsgData(content,imageList,publishType);
            }
        });
        confirmBaseDialog.setContent("当前发布失败，是否重新 发布？",getResources().getColor(R.color.black));

        confirmBaseDialog.setCancelButton("否",getResources().getColor(R.color.black));
        confirmBaseDialog.setSureButton("是",getResources().getColor(R.color.black));
        confirmBaseDialog.show();
    }



    @Override
    public void initData(Bundle savedInstanceState) {
        // Both extras come from the activity hosting this fragment, so getActivity() must be
        // non-null when initData runs.
        if(getActivity().getIntent()!=null){
            content=getActivity().getIntent().getStringExtra(CacheKeys.saveReleaseMsg);
            imagePaths=getActivity().getIntent().getStringArrayListExtra(CacheKeys.saveReleaseImgMsg);
        }
        releaseList=(List<ReleaseBean>)PreferenceHelper.getInstance(activity).getObject(CacheKeys.saveLocalReleaseList);
        setupRecycler();
        // Example: content "" with imagePaths null loads the list, but content "" with an empty
        // image list takes the publish branch, because only a null list counts as no images.
        if (TextUtils.isEmpty(content) && imagePaths==null) {
            getPresenter().getReleaseMsgListData(1);
        } else {
            // Publishes at once and puts a status-1 entry at index 0 through addElement. In this branch the
            // server list is not requested.
            getPresenter().publishMsgData(content,imagePaths,publishType);
            ReleaseBean releaseBean=new ReleaseBean();
            releaseBean.content=content;
            // When imagePaths is null, the bean keeps the imageList it was created with.
            if(imagePaths!=null){
                releaseBean.imageList=imagePaths;
            }
            releaseBean.userName=PreferenceHelper.getInstance(activity).getString("user_login_nickname",null);
            releaseBean.profilePhoto=PreferenceHelper.getInstance(activity).getString("user_login_avatar",null);
            releaseBean.createTime=System.currentTimeMillis();
            // The placeholder gets status 1 and the current time, and addElement puts it at the
            // top of the existing rows.
            releaseBean.setStatus(1);
            if(adapter!=null){
                adapter.addElement(0,releaseBean);
            }
             // Writes null under the saveReleaseMsg preference key; the intent extras read above
             // are left unchanged.
             PreferenceHelper.getInstance(activity).putString(CacheKeys.saveReleaseMsg,null);
        }
    }

    @Override
    public UserSubscribePresent createPresenter() {
        return new UserSubscribePresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_subscribe_fragment_layout;
    }

    /*删除成功*/
    public void onDeleteSuccess(int position){
        // Same rule as in the square list: the row is dropped only when position is in range, and
        // the empty view appears only when the source was already empty.
        if (adapter != null){
            showToast(activity,"已删除！");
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
        // The image list is stored by reference and no nickname or avatar is set; the entry gets
        // status 2.
        ReleaseBean releaseBean=new ReleaseBean();
        releaseBean.content=content;
        releaseBean.imageList=imageList;
        releaseBean.createTime=System.currentTimeMillis();
        releaseBean.setStatus(2);
        if(releaseList==null){
            releaseList=new ArrayList<>();
        }
        releaseList.add(releaseBean);
        PreferenceHelper.getInstance(activity).putObject(CacheKeys.saveLocalReleaseList,(Serializable) releaseList);
        if(adapter!=null){
            // Replaces the adapter row at index 0, where initData puts its status-1 placeholder,
            // instead of inserting a new row.
            adapter.updateElement(releaseBean,0);
            adapter.notifyDataSetChanged();
        }
    }

 /*展示出来*/
    public void showReleaseData(BaseReleaseBean.TotalDataBean totalDataBean,int page){
        if( releaseList != null && !releaseList.isEmpty()){
            // The merge goes into a new list, so the server's releaseBeans list is left untouched.
            List<ReleaseBean> mergedBeans=new ArrayList<>();
            if(totalDataBean!=null){
                total=totalDataBean.total;
                if(totalDataBean.releaseBeans!=null){
                    mergedBeans.addAll(totalDataBean.releaseBeans);
                }
            }
            // Cached entries join page 1 only; later pages add the server items in the order
            // received, without sorting.
            if(page == 1){
                    mergedBeans.addAll(releaseList);
                   // Newest first: createTime 300 against 100 returns -1, putting 300 ahead; ties
                   // keep their order because the sort is stable.
                   Collections.sort(mergedBeans, new Comparator<ReleaseBean>() {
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
            // If page 1 comes back with a null response, the adapter is still reset, to the sorted
            // cached entries alone.
            if (page == 1) {
                adapter.setData(mergedBeans);
            } else {
                adapter.addData(mergedBeans);
            }
            xContentLayout.getRecyclerView().setPage(page, Integer.MAX_VALUE);
            xContentLayout.getRecyclerView().useDefLoadMoreView();
            xContentLayout.getRecyclerView().setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }else{
            // With no cached entries, only a non-empty server page is shown; otherwise the list is
            // hidden behind the empty view.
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
