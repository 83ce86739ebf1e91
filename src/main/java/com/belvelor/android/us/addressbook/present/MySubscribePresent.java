/*
 * Loads one page of the user's subscription messages and replaces each publisher's display name
 * with the name saved in the local address book before the page reaches the view.
 * getMySubscribeMsgListData shows a loading indicator, posts the page number with a fixed page
 * size of 20, collects the uid of every release entry in order, and passes the data block with
 * those uids to searchFriendsData. searchFriendsData looks up matching contacts for the current
 * user, rewrites userName in place, and then hands the same data object and page number to
 * showSubscribeData.
 */
package com.belvelor.android.us.addressbook.present;

import android.text.TextUtils;

import com.belvelor.core.LogUtils.Logger;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.android.baselibs.mvp.BasePresenter;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.addressbook.MySubscriptionActivity;
import com.belvelor.android.us.addressbook.bean.BaseSubscibeBean;
import com.belvelor.android.us.room.dao.AddressBookDao;
import com.belvelor.android.us.observer.BaseDisposableObserver;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.net.XFriendsApiManagers;
import com.belvelor.android.us.room.entity.AddressBookEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class MySubscribePresent extends BasePresenter<MySubscriptionActivity> {

    /**
     * 我的订阅消息列表
     */
    public void getMySubscribeMsgListData(final int page) {
        try {
            // The indicator is shown before any work; onFail, onNext and the catch block each hide
            // it again.
            getV().showLoading(0, "请稍后...");
            JSONObject object = new JSONObject();
            object.put("page", page);
            object.put("pageSize", 20);
            Logger.error("talk", "我的订阅消息列表 json ：" + object.toString());
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    object.toString());
            XFriendsApiManagers.getxFriendsApiManagers()
                    .getMySubscribeMsgListData(requestBody)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseSubscibeBean>() {
                        @Override
                        protected void onFail(NetError error) {
                            getV().hideLoading();
                            Logger.error("talk", "我的订阅消息列表失败 ：" + error.getMessage().toString());
                        }

                        @Override
                        public void onNext(BaseSubscibeBean baseBean) {
                            getV().hideLoading();
                            Logger.error("talk", "我的订阅消息列表成功 ：" + baseBean.toString());
                            // With a non-zero status the loading indicator is hidden but the view
                            // receives no data and no address-book lookup runs.
                            if (baseBean.statusCode == 0) {
                                List<String> numbers = new ArrayList<>();
                                // Uids are collected in release order and duplicates are kept;
                                // they are only used as lookup keys.
                                for (int j = 0; j < baseBean.totalDataBean.releaseBeans.size(); j++) {
                                    numbers.add(baseBean.totalDataBean.releaseBeans.get(j).uid);
                                }
                                searchFriendsData(baseBean.totalDataBean, numbers,page);
                            }
                        }
                    });
        } catch (Exception ex) {
            getV().hideLoading();
            ex.printStackTrace();
        }
    }

    /**
     * 获取用户id
     */
    public String getUid() {
        return PreferenceHelper.getInstance(getV()).getString("user_login_uid", null);
    }

    /**
     * Looks up the contacts whose friend uid is among numbers and copies their names into the
     * matching release entries; the entries are mutated in place, so the object given to the view
     * is the same one passed in.
     */
    public void searchFriendsData(BaseSubscibeBean.TotalDataBean subscribeBeans, List<String> numbers, int page) {
        AddressBookDao addressBookDao = DatabaseManager.getInstance().getAddressBookDao();
        // Without a DAO the page is never shown, because showSubscribeData is only reached from
        // onNext.
        if (addressBookDao != null) {
            addressBookDao.observeByUidAndNumbers(getUid(), numbers)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new BaseDisposableObserver<List<AddressBookEntity>>() {
                        @Override
                        public void onError(Throwable e) {
                            // A lookup error is only logged, and this page is not delivered to the
                            // view.
                            Logger.info("talk", "searchAddressBooks class = " +
                                    e.getClass() + "，error = " + e.getMessage());
                        }

                        @Override
                        public void onNext(List<AddressBookEntity> list) {
                            // Each release entry takes its name from the first contact whose
                            // friend uid matches: with an empty remark and username "Bob" it
                            // becomes "Bob", and with remark "B" it becomes "B"; entries without a
                            // match keep their server name.
                            if (list != null && list.size() > 0) {
                                for (int j = 0; j < subscribeBeans.releaseBeans.size(); j++) {
                                    String id = subscribeBeans.releaseBeans.get(j).uid;
                                    for (int i = 0; i < list.size(); i++) {
                                        if (id.equals(list.get(i).getFriendsUid())) {
                                            subscribeBeans.releaseBeans.get(j).userName = TextUtils.isEmpty(list.get(i).getRemark()) ?
                                                    list.get(i).getUsername() : list.get(i).getRemark();
                                            break;
                                        }
                                    }
                                }
                            }
                            // Runs for every emitted list, including an empty one, so the page is
                            // shown even when no contact matched.
                            getV().showSubscribeData(subscribeBeans,page);
                        }
                    });
        }
    }


}
