/*
 * Lists either a user's fans or the accounts they follow, for the uid given in the subscribe_uid
 * extra. The subscribe_type extra chooses which: 1 for fans, 2 for follows. initData reads both
 * extras, asks the presenter for the matching list and builds the RecyclerView. showSubscribeList
 * fills the adapter, switches between the list and the empty view, and titles the screen with the
 * count, using the "my" wording when the uid is the logged-in user's. Tapping a row opens
 * UserMyReleaseActivity for that row's subscribeUid.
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

import com.belvelor.XActivity;
import com.belvelor.android.us.user.adapter.SubscribeAdapter;
import com.belvelor.android.us.user.bean.BaseSubscribeBean;
import com.belvelor.android.us.user.present.BaseSubscribePresent;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.kit.router.ActivityRouter;

import java.util.List;

public class BaseSubscribeActivity extends XActivity<BaseSubscribePresent> {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.emptyView)
    TextView emptyView;
    @BindView(R.id.mTitle)
    TextView mTitle;

    SubscribeAdapter adapter;
    /**
     * Set from the subscribe_type extra: 1 means fans and 2 means follows. Any other value loads
     * nothing and leaves the title unchanged.
     */
    private int subscribeType = 0;
    private String subscribeUid;

    private void initRecyclerView() {
        adapter = new SubscribeAdapter(activity);
        mRecyclerView.setLayoutManager(
            new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(adapter);

        adapter.setRecItemClick(new RecyclerItemCallback<BaseSubscribeBean.SubscribeBean, RecyclerView.ViewHolder>() {
            @Override
            public void onItemClick(int position, BaseSubscribeBean.SubscribeBean subscribeResultBean, int touchViewId, RecyclerView.ViewHolder adapterHolder) {
                super.onItemClick(position, subscribeResultBean, touchViewId, adapterHolder);
                // The clicked row's subscribeUid is passed to the release screen under the key
                // subscribeUid.
                ActivityRouter.newIntent(activity).to(UserMyReleaseActivity.class).putString("subscribeUid", subscribeResultBean.subscribeUid).launch();
            }
        });
    }

    public String getLoginUid() {
        // Defaults to an empty string when no login uid is stored.
        return PreferenceHelper.getInstance(activity).getString("user_login_uid", "");
    }

    @Override
    public BaseSubscribePresent createPresenter() {
        return new BaseSubscribePresent();
    }

    public void showSubscribeList(List<BaseSubscribeBean.SubscribeBean> mlist) {
        if (mlist != null && mlist.size() > 0) {
            adapter.setData(mlist);
            adapter.notifyDataSetChanged();
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // For example, type 1 with 12 rows for the logged-in user's own uid gives the title
            // 我的粉丝（12); for any other uid it gives 粉丝（12).
            if (subscribeType == 1) {
                if (subscribeUid.equals(getLoginUid())) {
                    mTitle.setText("我的粉丝（" + mlist.size() + ")");
                } else {
                    mTitle.setText("粉丝（" + mlist.size() + ")");
                }
            } else if (subscribeType == 2) {
                if (subscribeUid.equals(getLoginUid())) {
                    mTitle.setText("我的关注（" + mlist.size() + ")");
                } else {
                    mTitle.setText("关注（" + mlist.size() + ")");
                }
            }
        } else {
            // A null or empty list hides the list and shows the empty view; the title keeps
            // whatever text it had.
            mRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // getExtras must not be null, so this screen has to be opened with the two extras.
        subscribeType = getIntent().getExtras().getInt("subscribe_type");
        subscribeUid = getIntent().getExtras().getString("subscribe_uid");

        if (subscribeType == 1) {
            getPresenter().subscribeFanslistData(subscribeUid,1);
        } else if (subscribeType == 2) {
            getPresenter().subscribelistData(subscribeUid,1);
        }
        initRecyclerView();
    }

    @OnClick
    public void onClickView(final View view) {
        switch (view.getId()) {
            case R.id.cannclBack:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_subscribe_activity_layout;
    }
}
