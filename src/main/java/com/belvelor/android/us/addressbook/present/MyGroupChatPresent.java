/*
 * Drives the group-chat list screen by streaming the signed-in user's cached group chats from the
 * local Room database and by paging the full group-chat list from the server. loadMyGroupChat
 * opens the database stream first and only then sends the sync broadcast, so cached rows can reach
 * the view before any sync is requested. mSubscription is the one piece of shared state: each
 * database load cancels the previous query before opening a new one. Network pages are turned into
 * MyGroupChatEntity lists tagged with the current uid and handed to the view together with a flag
 * saying whether more pages can be loaded.
 */
package com.belvelor.android.us.addressbook.present;

import android.text.TextUtils;

import com.belvelor.core.LogUtils.Logger;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.android.baselibs.mvp.BasePresenter;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.addressbook.MyGroupChatActivity;
import com.belvelor.android.us.addressbook.bean.AllGroupChatBean;
import com.belvelor.android.us.room.dao.MyGroupChatDao;
import com.belvelor.android.us.observer.BaseDisposableObserver;
import com.belvelor.android.us.message.bean.MyGroupChatBeanResult;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.room.entity.MyGroupChatEntity;
import com.belvelor.android.us.utils.LocalBroadcastUtils;

import org.reactivestreams.Subscription;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGroupChatPresent extends BasePresenter<MyGroupChatActivity> {
    private static final String TAG = "MyGroupChatPresent";

    /**
     * Subscription of the currently open database query, kept so that a repeated load can cancel
     * it instead of leaving two live queries feeding the same view.
     */
    private Subscription mSubscription;

    /**
     * 获取用户id
     */
    public String getUid() {
        // Returns null when no uid has been stored; both loaders in this class then stop before
        // touching the view.
        return PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid", null);
    }

    /**
     * 从数据库获取我的群聊列表
     */
    public void loadDBMyGroupChat() {
        String uid = getUid();
        // Without a uid there is nothing to query, so the view is left in whatever state it
        // already had.
        if (TextUtils.isEmpty(uid)) {
            Logger.error(TAG, "error uid is null ");
            return;
        }

        // Cancels the previous stream first, so only the newest query keeps pushing lists to the
        // view.
        if (mSubscription != null) {
            mSubscription.cancel();
        }
        MyGroupChatDao myGroupChatDao = DatabaseManager.getInstance().getMyGroupChatDao();
        // If the DAO is unavailable, nothing is subscribed and the view gets no callback at all.
        if (myGroupChatDao != null) {
            // doOnSubscribe stores the subscription as soon as it exists, so a later call can
            // cancel it even before the first list arrives; the query runs on the io scheduler,
            // results are delivered on the main thread, and the stream ends with the view's
            // lifecycle.
            myGroupChatDao.observeAllByUid(uid).doOnSubscribe(subscription -> this.mSubscription = subscription)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new BaseDisposableObserver<List<MyGroupChatEntity>>() {
                        @Override
                        public void onError(Throwable e) {
                            Logger.error(TAG, "loadDBMyGroupChat error = " + e.getMessage());
                            // A database error is shown as an empty list when the device is online
                            // and as a network error when it is offline.
                            if (CommonUtils2.isNetworkConnected(getV())) {
                                getV().showEmptyView();
                            } else {
                                getV().showNetError();
                            }
                        }

                        @Override
                        public void onNext(List<MyGroupChatEntity> list) {
                            // A null list and an empty list take the same path as an error: empty
                            // view or network error, depending on connectivity.
                            if (list != null && list.size() > 0) {
                                Logger.info(TAG, "loadDBMyGroupChat list size = " + list.toString());
                                getV().showGroupList(list);
                            } else {
                                Logger.info(TAG, "loadDBMyGroupChat list size = 0");
                                if (CommonUtils2.isNetworkConnected(getV())) {
                                    getV().showEmptyView();
                                } else {
                                    getV().showNetError();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 获取我的群聊列表
     */
    public void loadMyGroupChat() {
        loadDBMyGroupChat();
        LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.SYNC_MY_GROUP_CHAT_LIST_ACTION", null);
    }

    /**
     * 从网络获取全部群聊
     *
     * @param page  页码
     * @param limit 请求条数
     */
    public void loadNetAllGroupChat(int page, int limit, boolean isClear) {
        // The uid is not sent to the server; it is only used to tag each entity built from the
        // response.
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.info(TAG, "error uid is null");
            return;
        }

        // The body carries only paging, e.g. page 2 and limit 20 give {"page":2,"pageSize":20}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("page", page);
            jsonObject.putOpt("pageSize", limit);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString()
        );
        XApiManagers.getxApiServices()
                .getAllGroupChat(requestBody)
                .compose(RxSchedulers.getApiTransformer())
                .map(new Function<AllGroupChatBean, MyGroupChatBeanResult>() {
                    @Override
                    public MyGroupChatBeanResult apply(AllGroupChatBean data) throws Exception {
                        MyGroupChatBeanResult result = new MyGroupChatBeanResult();
                        List<MyGroupChatEntity> list = new ArrayList<>();
                        // With a non-zero status code the result keeps an empty list and
                        // setShowRefresh is never called.
                        if (data.statusCode == 0) {
                            List<AllGroupChatBean.AllGroupChatInfo> allGroupChatInfos = data.getData();
                            if (allGroupChatInfos != null) {
                                // When appending (isClear false) the flag is always true; on a
                                // cleared first load it is true only if at least 20 items came
                                // back, e.g. 12 items give false and 20 give true, whatever limit
                                // was requested.
                                result.setShowRefresh(!isClear || allGroupChatInfos.size() >= 20);

                                for (int i = 0; i < allGroupChatInfos.size(); i++) {
                                    AllGroupChatBean.AllGroupChatInfo allGroupChatInfo = allGroupChatInfos.get(i);
                                    MyGroupChatEntity groupChatEntity = new MyGroupChatEntity();
                                    groupChatEntity.setGroupName(allGroupChatInfo.getGroupName());
                                    groupChatEntity.setGroupId(allGroupChatInfo.getGroupId());
                                    groupChatEntity.setProfilePhoto(allGroupChatInfo.getProfilePhoto());
                                    groupChatEntity.setMemberTotal(allGroupChatInfo.getMemberTotal());
                                    // Every entity is stamped with the current uid so it belongs
                                    // to the signed-in user.
                                    groupChatEntity.setUid(uid);
                                    list.add(groupChatEntity);
                                }
                            }
                        }
                        result.setList(list);
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getV().bindToLifecycle())
                .subscribe(new BaseDisposableObserver<MyGroupChatBeanResult>() {
                    @Override
                    public void onError(Throwable e) {
                        Logger.error(TAG, "loadNetAllGroupChat class = " +
                                e.getClass() + ", error = " + e.getMessage());
                        // Any failure on this path shows the network error, whatever the
                        // connectivity.
                        getV().showNetError();
                    }

                    @Override
                    public void onNext(MyGroupChatBeanResult result) {
                        Logger.info(TAG, "loadNetAllGroupChat result = " +
                                result.toString() + ", isClear = " + isClear + ", page = " + page + ", limit = " + limit);
                        // Only an empty cleared load shows the empty view; an empty appended page
                        // still goes to showLoadedGroupChats so the view can update its loading
                        // state.
                        if (isClear && result.getList().size() == 0) {
                            getV().showEmptyView();
                        } else {
                            getV().showLoadedGroupChats(result.getList(), isClear, result.isShowRefresh());
                        }
                    }
                });
    }
}
