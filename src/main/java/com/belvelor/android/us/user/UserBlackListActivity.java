/*
 * Lists the user's blocked contacts and lets each row unblock or block again through
 * UserBlackListPresent. initData sets the refresh layout to pure scroll mode, builds the adapter
 * and asks the presenter for the list. It uses the logged-in uid from preferences, passing null if
 * none is stored. The presenter answers through showBlackList or showEmptyState, which post their
 * view changes with runOnUiThread so they can be called from any thread.
 */
package com.belvelor.android.us.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belvelor.XActivity;
import com.belvelor.android.us.user.adapter.BlackListAdapter;
import com.belvelor.android.us.user.bean.BlackItemBean;
import com.belvelor.android.us.user.present.UserBlackListPresent;
import com.belvelor.core.PreferenceHelper;

import java.util.List;

/**
 * desc   :黑名单列表
 */

public class UserBlackListActivity extends XActivity<UserBlackListPresent> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.twinklingRefreshLayout)
    TwinklingRefreshLayout twinklingRefreshLayout;

    @BindView(R.id.showEmptyView)
    TextView showEmptyView;

    /**
     * Created in initAdapter, which initData runs before requesting data, so it exists by the time
     * showBlackList uses it.
     */
    BlackListAdapter blackListAdapter;

    private void initAdapter() {
        blackListAdapter = new BlackListAdapter(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        blackListAdapter.setRecItemClick(new RecyclerItemCallback<BlackItemBean, RecyclerView.ViewHolder>() {
            @Override
            public void onItemClick(int position, final BlackItemBean data, final int action, final RecyclerView.ViewHolder viewHolder) {
                super.onItemClick(position, data, action, viewHolder);
                // Only clicks from BlackItemHolder rows are acted on; action 0 removes data.uid
                // from the blacklist and any other action adds it.
                if (viewHolder instanceof BlackListAdapter.BlackItemHolder) {

                    if (action == 0) {
                        //解除黑名单操作
                        getPresenter().removeBlackListFriendsData(PreferenceHelper.getInstance(activity).getString("user_login_uid",null),data.uid);
                    }else {
                        getPresenter().addBlackListFriendsData(PreferenceHelper.getInstance(activity).getString("user_login_uid",null),data.uid);

                    }

                }

            }
        });
    }


    @Override
    public UserBlackListPresent createPresenter() {
        return new UserBlackListPresent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        twinklingRefreshLayout.setPureScrollModeOn();
        initAdapter();

        getPresenter().getBlackListFriendsData(PreferenceHelper.getInstance(activity).getString("user_login_uid",null));
    }


    public void showBlackList(final List<BlackItemBean> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The adapter is attached only when data arrives, and its data is set before it is
                // attached.
                blackListAdapter.setData(list);
                recyclerView.setAdapter(blackListAdapter);
            }
        });
    }


    public void showEmptyState() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides the list and shows the empty-state text; showBlackList does not reverse
                // this.
                showEmptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
    }


    @OnClick({R.id.cannclBack})
    public void onClickView(View view) {
        if (view.getId() == R.id.cannclBack) {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_black_list_activity_layout;
    }
}
