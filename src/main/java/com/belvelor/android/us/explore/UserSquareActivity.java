/*
 * Screen that shows the ranking list in a SquareListAdapter. initData asks the presenter to load
 * the list and then sets up the RecyclerView. showSquareList receives the loaded items. A
 * non-empty list fills the adapter and shows a footer with the item count; an empty one shows the
 * empty view instead. Tapping a row opens UserMyReleaseActivity for that user's account uid.
 */
package com.belvelor.android.us.explore;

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
import com.belvelor.android.us.explore.model.SquareListResponse;
import com.belvelor.android.us.explore.presenter.UserSquarePresenter;
import com.belvelor.android.us.user.UserMyReleaseActivity;
import com.belvelor.core.kit.router.ActivityRouter;

import java.util.List;

public class UserSquareActivity extends XActivity<UserSquarePresenter> {

    /**
     * These three fields are filled in by UserSquareActivity_ViewBinding.
     */
    @BindView(R.id.xRecyclerView)
    XRecyclerView xContentLayout;

    @BindView(R.id.emptyView)
    TextView emptyView;

    @BindView(R.id.showBottomView)
    TextView showBottomView;

    private SquareListAdapter adapter;

    @Override
    public UserSquarePresenter createPresenter(){
        return new UserSquarePresenter();
    }

    /**
     * Needs adapter already created by initRecyclerView.
     */
    public void showSquareList(List<SquareListResponse.SquareListItem> list){
        if (!list.isEmpty()){
            adapter.setData(list);
            xContentLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            showBottomView.setVisibility(View.VISIBLE);
            // The footer shows how many items came back: 10 items give "仅展示前10名". In the empty
            // branch the footer's visibility is left as it was.
            showBottomView.setText("仅展示前"+list.size()+"名");
        }else {
            xContentLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getPresenter().loadSquareList();
        initRecyclerView();
    }

    private void initRecyclerView(){
        adapter = new SquareListAdapter(activity);
        xContentLayout.setLayoutManager(new LinearLayoutManager(activity));
        xContentLayout.setAdapter(adapter);
        // The item's accountUid is passed to the next screen under the key subscribeUid.
        adapter.setRecItemClick(new RecyclerItemCallback<SquareListResponse.SquareListItem, RecyclerView.ViewHolder>() {
            @Override
            public void onItemClick(int position, SquareListResponse.SquareListItem data, int pos, RecyclerView.ViewHolder holder) {
                super.onItemClick(position, data, pos, holder);
                //跳转到订阅人的用户详情
                ActivityRouter.with(activity).to(UserMyReleaseActivity.class)
                        .withString("subscribeUid",data.accountUid)
                        .go();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_square_activity_layout;
    }

    /**
     * The only bound click is the back view, which closes the screen.
     */
    @OnClick({R.id.cannclBack})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.cannclBack:
                finish();;
                break;
            default:
                break;
        }
    }
}
