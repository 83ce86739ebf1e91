/*
 * Presenter for the release-list screen: it posts JSON requests for a user's published messages
 * and for subscription-account info, changes a subscription status, and looks up a contact in the
 * local address book. Each network method builds a JSON body, sends it through an API manager, and
 * runs it through the shared scheduler and API transformers plus the view's bindToLifecycle
 * transformer. Each one hands only statusCode 0 results back to the view. The address-book lookup
 * needs the logged-in uid that getUid reads from preferences; an empty uid ends the call before
 * the database is touched. Exceptions thrown while building a request are caught and only printed,
 * so the view gets no callback then.
 */
package com.belvelor.android.us.user.present;

import android.os.Bundle;
import android.text.TextUtils;

import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.room.dao.AddressBookDao;
import com.belvelor.android.us.observer.BaseObserver;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.net.XFriendsApiManagers;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.user.UserMyReleaseActivity;
import com.belvelor.android.us.user.bean.BaseReleaseBean;
import com.belvelor.android.us.user.bean.FindSubscribeInfoBean;
import com.belvelor.android.us.utils.BaseSuccessModel;
import com.belvelor.android.us.utils.LocalBroadcastUtils;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.core.LogUtils.Logger;
import com.belvelor.core.PreferenceHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class UserReleasePresent extends BasePresenter2<UserMyReleaseActivity> {
    private static final String TAG = "UserReleasePresent";

    /**
     * 获取发布的消息列表
     */
    public void getReleaseMsgListData(String subscribeUid, int page) {
        // Requests one page of the given user's releases with a fixed page size of 50. The same
        // page number is passed back to showReleaseList along with the data.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("subscribeUid", subscribeUid);
            jsonObject.put("page", page);
            jsonObject.put("pageSize", 50);
            Logger.debug("talk", "获取发布的消息列表 json ：" + jsonObject.toString());
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            XApiManagers.getxApiServices().getReleaseMsgListData(requestBody)
                    .compose(RxSchedulers.getScheduler())
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseReleaseBean>() {
                        @Override
                        protected void onFail(NetError ne) {
                            Logger.debug("talk", "获取发布的消息列表失败 ：" + ne.getMessage().toString());
                        }

                        @Override
                        public void onNext(BaseReleaseBean mBaseReleaseBean) {
                            Logger.debug("talk", "获取发布的消息列表成功 ：" + mBaseReleaseBean.toString());
                            // The view is not called for a nonzero statusCode; onFail above only
                            // logs, so a network failure also leaves the view uncalled.
                            if (mBaseReleaseBean.statusCode == 0)
                                getV().showReleaseList(mBaseReleaseBean.totalDataBean, page);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查找对方在通讯录中的信息
     */
    public void findSingleChatInfo(String sessionId) {
        // user id
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.info(TAG, "error uid is null");
            return;
        }
        AddressBookDao addressDao = DatabaseManager.getInstance().getAddressBookDao();
        if (addressDao == null) return;
        // Looks up the contact by the current uid and the session id on an io thread and delivers
        // the result on the main thread. The result reaches the view only as a button index, never
        // as data.
        addressDao.findByUidAndNumber(uid, sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getV().bindToLifecycle()).subscribe(new BaseObserver<AddressBookEntity>() {
            @Override
            public void onError(Throwable e) {
                Logger.info(TAG, "findSingleChatInfo class = " + String.valueOf(e.getClass())
                        + "，error = " + e.getMessage());
                // Any error from the lookup is reported to the view as index 1, and a found
                // contact as index 0; the entity itself is only logged.
                getV().onBottomButtonClick(1);
            }

            @Override
            public void onSuccess(AddressBookEntity data) {
                Logger.info(TAG, "findSingleChatInfo data = " + data.toString());
                getV().onBottomButtonClick(0);
            }


        });
    }


    /**
     * 设置订阅状态
     */
    public void setSubscribeStatus(String friendsUid, int status) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("subscribeUid", friendsUid);
            // The status integer is sent unchanged as type and, on success, rebroadcast unchanged
            // under subscribe, so the sender and the receivers must read the same integer in the
            // same way.
            jsonObject.put("type", status);
            Logger.info(TAG, "订阅状态更改失败 Json = " + jsonObject.toString());
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            XFriendsApiManagers.getxFriendsApiManagers().setSubscribeStatus(requestBody)
                    .compose(RxSchedulers.getScheduler())
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                        @Override
                        protected void onFail(NetError ne) {
                            Logger.info(TAG, "订阅状态更改失败 class = "
                                    + String.valueOf(ne.getClass()) + ", error = " + ne.getMessage());
                        }

                        @Override
                        public void onNext(BaseSuccessModel mSuccessModel) {
                            int statusCode = mSuccessModel.statusCode;
                            // On statusCode 0 the change goes out as a local broadcast carrying
                            // session_id and subscribe, for receivers registered to that action.
                            // Status 4113 shows the server's statusMsg as a toast, and any other
                            // code is ignored.
                            if (statusCode == 0) {
                                Bundle bundle = new Bundle();
                                bundle.putString("session_id", friendsUid);
                                bundle.putInt("subscribe", status);
                                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_FRIENDS_SUBSCRIBE_ACTION", bundle);
                            } else if (statusCode == 4113) {
                                ToastUtils.show(getV(), mSuccessModel.statusMsg);
                            }
                        }

                    });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查看'订阅号'相关数据
     */
    public void findSubscribeInfoData(String friendsUid) {
        Logger.debug("talk", "查看'订阅号'相关数据 ");
        try {
            // The body holds the single key accountUid, set to the friend's uid.
            OrderedJsonObject jsonObject = new OrderedJsonObject();
            jsonObject.put("accountUid", friendsUid);
            Logger.debug("talk", "查看'订阅号'相关数据  json ：" + jsonObject.toString());
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            XApiManagers.getxApiServices().findSubscribeInfoData(requestBody)
                    .compose(RxSchedulers.getScheduler())
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<FindSubscribeInfoBean>() {
                        @Override
                        protected void onFail(NetError ne) {
                            Logger.debug("talk", "查看'订阅号'相关数据 信息失败 ：" + ne.getMessage());
                        }

                        @Override
                        public void onNext(FindSubscribeInfoBean mFindSubscribeInfoBean) {
                            Logger.debug("talk", "查看'订阅号'相关数据 信息成功 ：" + mFindSubscribeInfoBean.toString());
                            // Only statusCode 0 reaches showSubscribeInfo; other codes and network
                            // failures are only logged.
                            if (mFindSubscribeInfoBean.statusCode == 0) {
                                getV().showSubscribeInfo(mFindSubscribeInfoBean.subscribeInfoBean);
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the logged-in uid from preferences and returns an empty string when none is stored.
     * findSingleChatInfo treats that empty string as "no user" and stops.
     */
    public String getUid() {
        return PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid", "");
    }
}
