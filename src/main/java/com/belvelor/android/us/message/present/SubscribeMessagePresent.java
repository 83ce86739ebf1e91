/*
 * Presenter for the subscribe-message list. It fetches one page of subscribe messages from the
 * friends API and collects each item's sender uid. It then looks those uids up in the local
 * address book, replaces each matching item's user name with the contact's remark or user name,
 * and hands the list to the view's applyMessageList. The isSubScribe flag is carried unchanged
 * from the request to the view callback, and a network failure sends a null list.
 */
package com.belvelor.android.us.message.present;

import android.text.TextUtils;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.room.dao.AddressBookDao;
import com.belvelor.android.us.observer.BaseDisposableObserver;
import com.belvelor.android.us.message.SubscribeMessageActivity;
import com.belvelor.android.us.message.bean.SubscribeMessageBean;
import com.belvelor.android.us.net.XFriendsApiManagers;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeMessagePresent extends BasePresenter2<SubscribeMessageActivity> {
    private static final String TAG = "SubscribeMessagePresent";
    private boolean flag = true;

    public SubscribeMessagePresent() {
    }

    /**
     * 获取订阅消息列表
     */
    public void getSubscribeMsgList(int page, int size, boolean isSubScribe) {
        // The dialog is hidden in onFail, in onNext and when building the JSON fails.
        getV().showLoading(0, "请稍后...");
        // page and pageSize go as given; page 1 with size 20 gives {"page":1,"pageSize":20}. A
        // JSONException hides the dialog, but the request is still sent.
        JSONObject object = new JSONObject();
        try {
            object.put("page", page);
            object.put("pageSize", size);
        } catch (JSONException e) {
            e.printStackTrace();
            getV().hideLoading();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        XFriendsApiManagers.getxFriendsApiManagers().getSubscribeMsgList(requestBody)
                .compose(RxSchedulers.getApiTransformer()).compose(RxSchedulers.getScheduler()).compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<SubscribeMessageBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().hideLoading();
                        Logger.error(TAG, "获取订阅信息失败 class = " + String.valueOf(error.getClass()) + ", error = " + error.getMessage());
                        getV().applyMessageList(null, isSubScribe);
                    }

                    @Override
                    public void onNext(SubscribeMessageBean data) {
                        getV().hideLoading();
                        Logger.debug(TAG, "获取订阅信息成功 ：" + data.toString());
                        //查询本地朋友匹配
                        List<String> phoneSet = new ArrayList<String>();
                        // data.getData().getData() is the page's item list; one uid per item is
                        // collected in item order, duplicates included.
                        for (int i = 0; i < data.getData().getData().size(); i++) {
                            phoneSet.add(data.getData().getData().get(i).getUid());
                        }
                        // The view is updated only from searchFriendsData, after the local lookup,
                        // not here.
                        searchFriendsData(data.getData().getData(), phoneSet, isSubScribe);
                    }
                });
    }

    /**
     * 查询本地数据并进行匹配
     *
     * @param startList 收到的消息
     * @param phones    要匹配的用户 uid 列表
     * @param isAdd     原样回传给界面
     */
    public void searchFriendsData(List<SubscribeMessageBean.SubscribeMessageData> startList, List<String> phones, boolean isAdd) {
        AddressBookDao addressBookDao = DatabaseManager.getInstance().getAddressBookDao();
        // With no DAO the list never reaches the view, and the dialog has already been hidden.
        if (addressBookDao != null) {
            // getUid here returns an empty string rather than null when no uid is stored, and the
            // value is not checked; each emission through onNext reruns the name merge on the same
            // startList and calls applyMessageList again.
            addressBookDao.observeByUidAndNumbers(getUid(), phones)//List<AddressBookEntity>
                    .subscribeOn(Schedulers.io())//后台线程
                    .observeOn(AndroidSchedulers.mainThread())//主线程
                    .compose(getV().bindToLifecycle())//绑定生命周期
                    .subscribe(new BaseDisposableObserver<List<AddressBookEntity>>() {
                        @Override
                        public void onError(Throwable e) {
                            // Errors are only logged, and the view gets no list.
                            Logger.error(TAG, "searchAddressBooks class = " + String.valueOf(e.getClass()) + "，error = " + e.getMessage());
                        }

                        @Override
                        public void onNext(List<AddressBookEntity> list) {
                            // A null or empty match list skips the merge, but startList still goes
                            // to the view unchanged.
                            if (list != null && list.size() > 0) {
                                Logger.error(TAG, "searchFriendsData data = " + list.size());
                                Logger.error(TAG, "searchFriendsData data = " + list.get(0).toString());
                                String startUid;
                                for (int i = 0; i < startList.size(); i++) {
                                    startUid = startList.get(i).getUid();
                                    for (int j = 0; j < list.size(); j++) {
                                        // For each item the first contact whose friendsUid equals
                                        // the item's uid wins, giving items × contacts
                                        // comparisons; an item with a null uid throws on equals.
                                        if (startUid.equals(list.get(j).getFriendsUid())) {
                                            // A non-empty remark takes precedence over the user
                                            // name: remark "" with username "user1" sets "user1",
                                            // while remark "note1" sets "note1".
                                            startList.get(i).setUserName(TextUtils.isEmpty(list.get(j).getRemark()) ? list.get(j).getUsername() : list.get(j).getRemark());
                                            break;
                                        }
                                    }
                                }
                            }
                            getV().applyMessageList(startList, isAdd);
                        }
                    });
        }
    }

    public String getUid() {
        // Returns "" rather than null when no uid is stored.
        return PreferenceHelper.getInstance(getV()).getString("user_login_uid", "");
    }

}
