/*
 * Loads one page of 30 entries from either of two server subscription lists and hands it to the
 * view. It also marks entries that match the logged-in user's address-book contacts. Both list
 * requests post uid, page and pageSize, and only statusCode 0 with a data block reaches
 * showSubscribeList. searchFriendsData queries the local AddressBookDao by the stored login uid
 * and the given numbers. It flags the matching entries, changes their names to the contact's
 * remark or username, and shows the same list again. That list is changed in place, so the
 * caller's objects carry the new flags and names.
 */
package com.belvelor.android.us.user.present;

import android.text.TextUtils;

import com.belvelor.android.us.user.BaseSubscribeActivity;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.Logger;
import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.observer.BaseDisposableObserver;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.room.dao.AddressBookDao;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.user.bean.BaseSubscribeBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class BaseSubscribePresent extends BasePresenter2<BaseSubscribeActivity> {


    /**
     * The value differs from this class's name; the debug logs in searchFriendsData are written
     * under it.
     */
    private static final String TAG = "UserReleasePresent";


    /**
     * 获取关注列表
     */
    public void subscribelistData(String UserId, int page) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", UserId);
            jsonObject.put("page", page);
            // The page size is fixed at 30, and the caller decides which page to ask for.
            jsonObject.put("pageSize", 30);

            Logger.info("talk", "查询我的关注列表数据 json ：" + jsonObject.toString());
            MediaType type = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(type, jsonObject.toString());
            XApiManagers.getxApiServices().subscribelistData(body)
                    .compose(RxSchedulers.<BaseSubscribeBean>getApiTransformer())
                    .compose(RxSchedulers.<BaseSubscribeBean>getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseSubscribeBean>() {
                        @Override
                        protected void onFail(NetError error) {

                            Logger.info("talk", "查询我的关注列表数据失败 ：" + error.getMessage().toString());

                        }

                        @Override
                        public void onNext(BaseSubscribeBean dataModel) {
                            Logger.info("talk", "查询我的关注列表数据成功 ：" + dataModel.toString());
                            // A non-zero status or a missing data block leaves the view untouched,
                            // and failures are only logged.
                            if (dataModel.statusCode == 0 && dataModel.subscribeDataBean != null) {
                                getV().showSubscribeList(dataModel.subscribeDataBean.subscribeBeans);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * 查询关注 我的 列表数据
     */
    public void subscribeFanslistData(String UserId, int page) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", UserId);
            jsonObject.put("page", page);
            jsonObject.put("pageSize", 30);
            Logger.info("talk", "查询我的关注列表数据 json ：" + jsonObject.toString());
            MediaType type = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(type, jsonObject.toString());
            XApiManagers.getxApiServices().subscribeFanslistData(body)
                    .compose(RxSchedulers.<BaseSubscribeBean>getApiTransformer())
                    .compose(RxSchedulers.<BaseSubscribeBean>getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseSubscribeBean>() {
                        @Override
                        protected void onFail(NetError error) {

                            Logger.info("talk", error.getMessage().toString());

                        }

                        @Override
                        public void onNext(BaseSubscribeBean dataModel) {
                            Logger.info("talk", dataModel.toString());
                            // Same rule as the other list: only status 0 with a data block updates
                            // the view, through the same showSubscribeList.
                            if (dataModel.statusCode == 0 && dataModel.subscribeDataBean != null) {
                                getV().showSubscribeList(dataModel.subscribeDataBean.subscribeBeans);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String getUid() {
        // Returns the uid saved at login, or an empty string when none is stored;
        // searchFriendsData uses it to filter the address book.
        return PreferenceHelper.getInstance(getV()).getString("user_login_uid", "");
    }


    /**
     * 搜索 是否是通讯录的好友
     */
    public void searchFriendsData(final List<BaseSubscribeBean.SubscribeBean> subscribeBeans, List<String> numbers) {
        AddressBookDao addressBookDao = DatabaseManager.getInstance().getAddressBookDao();
        // Without a DAO nothing runs, and the view is not shown the list at all.
        if (addressBookDao != null) {
            // The database query runs on the io scheduler, and results are observed on the main
            // thread, so the list changes and view calls happen on the UI thread.
            addressBookDao.observeByUidAndNumbers(getUid(), numbers)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new BaseDisposableObserver<List<AddressBookEntity>>() {



                        @Override
                        public void onError(Throwable e) {
                            // Query errors are only logged, and the view is not updated.
                            Logger.debug(TAG, "searchAddressBooks class = " + e.getClass() + "，error = " + e.getMessage());
                        }

                        @Override
                        public void onNext(List<AddressBookEntity> data) {

                            // A null or empty result skips matching, but the unchanged list is
                            // still shown below.
                            if (data!=null&&data.size()>0) {

                                Logger.debug(TAG, "searchFriendsData data = " + data.size());
                            Logger.debug(TAG, "searchFriendsData data = " + data.get(0).toString());

                            // Each entry is checked against the contacts in order, and the break
                            // keeps only the first contact whose friendsUid equals the entry's
                            // subscribeUid.
                            for (int i = 0; i < subscribeBeans.size(); i++) {
                                String subscribeUid = subscribeBeans.get(i).subscribeUid;


                                for (int i1 = 0; i1 < data.size(); i1++) {
                                    if (subscribeUid.equals(data.get(i1).getFriendsUid())) {
                                        subscribeBeans.get(i).isFriendsFalg = true;

                                        // The remark wins over the username. For example, with
                                        // remark empty and username "u1" the entry's name becomes
                                        // "u1"; if both are empty, the original name is kept.
                                        String remark = null;
                                        if (!TextUtils.isEmpty(data.get(i1).getRemark())) {
                                            remark = data.get(i1).getRemark();
                                        } else {
                                            remark = data.get(i1).getUsername();
                                        }


                                        if (!TextUtils.isEmpty(remark)) {
                                            subscribeBeans.get(i).username=remark;
                                        }
                                        break;

                                    }
                                }
                            }
                            // This reads the first entry of subscribeBeans, so this branch expects
                            // the list to hold at least one entry.
                            Logger.debug(TAG, "searchFriendsData subscribeBeans = " + subscribeBeans.get(0).toString());
                        }

                            // The list is shown whether or not any entry matched, so the view is
                            // refreshed after every emitted query result.
                            getV().showSubscribeList(subscribeBeans);
                        }
                    });
        }

    }
}
