/*
 * Lists contact entries supplied by the presenter and routes each row to a friend-request screen
 * or a detail page. initData asks the presenter for the contacts, and showContacts fills the list.
 * showLoading and dismissLoading post to a main-looper Handler, so they can be called from any
 * thread and run in call order on the UI thread.
 */
package com.belvelor.android.us.addressbook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.belvelor.XActivity;
import com.belvelor.core.kit.router.ActivityRouter;
import com.belvelor.android.us.addressbook.adapter.MobileContactAdapter;
import com.belvelor.android.us.addressbook.bean.MobileContactUSBean;
import com.belvelor.android.us.addressbook.present.MobileContactAccountPresent;
import com.belvelor.android.us.utils.FriendSourceEnum;
import com.belvelor.android.ui.widget.LoadingDialog;
import com.belvelor.android.us.widget.scroll.RecyclerViewHelper;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import java.util.List;

public class MobileContactAccountActivity extends XActivity<MobileContactAccountPresent> {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @BindView(com.iBookStar.R.id.iv_back)
    public ImageView ivBack;

    private MobileContactAdapter contactAdapter;
    private LoadingDialog.Builder searchingDialog;
    /**
     * Bound to the main looper, so posted dialog work always runs on the UI thread.
     */
    private android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());

    @Override
    public MobileContactAccountPresent createPresenter() {
        return new MobileContactAccountPresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mobile_contact_account;
    }


    public void showLoading() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The dialog is built on the first show and reused afterwards, so repeated show
                // and dismiss pairs share one instance.
                if (searchingDialog == null) {
                    searchingDialog = new LoadingDialog.Builder().setMessage("正在查找联系人").setTranslucent(false).setWidth(getResources().getDimensionPixelOffset(R.dimen.dp_131)).create(MobileContactAccountActivity.this);
                }

                searchingDialog.show();

            }
        });


    }

    public void dismissLoading() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A dismiss that arrives before any show does nothing.
                if (null != searchingDialog) {
                    searchingDialog.dismissDialog();
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getPresenter().getMobileContacts(MobileContactAccountActivity.this);
    }


    /**
     * The first call sets up a vertical list with over-scroll and the row callback; later calls
     * only replace the data.
     */
    public void showContacts(List<MobileContactUSBean.MobileContactUSInfo> contacts) {
        if (null == contactAdapter) {
            contactAdapter = new MobileContactAdapter(this);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            RecyclerViewHelper.setUpOverScroll(recyclerView, 0);
            recyclerView.setAdapter(contactAdapter);
            contactAdapter.setRecItemClick(new RecyclerItemCallback<MobileContactUSBean.MobileContactUSInfo, MobileContactAdapter.MobileContactHolder>() {
                @Override
                public void onItemClick(int relativePos, MobileContactUSBean.MobileContactUSInfo t, int action, MobileContactAdapter.MobileContactHolder childHolder) {
                    // Action 1 opens the friend-request screen with the contact's name as the
                    // remark; every other action opens the detail page. Both routes pass the
                    // address-book source value.
                    if (action == 1) {//添加好友
                        ActivityRouter.newIntent(MobileContactAccountActivity.this)
                                .putInt("appendSource", FriendSourceEnum.SEASRCH_ADDRESS_BOOK.getValue())
                                .putString("friendsUid", t.getUid())
                                .putString("remark", t.getName())
                                .to(ApplyAddFriendActivity.class)
                                .launch();

                    } else {
                        ActivityRouter.newIntent(activity)
                                .putString("uid", t.getUid())
                                .putInt("appendSource", FriendSourceEnum.SEASRCH_ADDRESS_BOOK.getValue())
                                .to(AddressBookDetailActivity.class)
                                .launch();
                    }
                }
            });
        }
        contactAdapter.setData(contacts);
    }

    /**
     * Only the back id is handled, and it comes from a different resource class than this layout's
     * other ids.
     */
    @OnClick({com.iBookStar.R.id.iv_back})
    public void click(View view) {
        switch (view.getId()) {
            case com.iBookStar.R.id.iv_back:
                finish();
                break;
        }
    }
}
