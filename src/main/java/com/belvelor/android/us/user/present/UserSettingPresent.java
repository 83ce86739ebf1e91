/*
 * Presenter for the settings screen, covering logout and chat-history clearing. loginOut posts the
 * stored uid to the server and calls the view's logout on any non-null response, whatever its
 * statusCode. msgSettingClear builds one RxJava Single in three steps. It optionally collects the
 * session keys whose version is at or before the cutoff, then deletes chat records before that
 * time, then broadcasts the collected session ids and shows a completion toast. The loading
 * indicator is shown before the chain starts and hidden on both success and error.
 */
package com.belvelor.android.us.user.present;

import android.os.Bundle;
import android.text.TextUtils;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.observer.BaseObserver;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.room.bean.VersionRecordBean;
import com.belvelor.android.us.user.UserSettingActivity;
import com.belvelor.android.us.utils.BaseSuccessModel;
import com.belvelor.android.us.utils.LocalBroadcastUtils;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.core.LogUtils.Logger;
import com.belvelor.core.PreferenceHelper;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UserSettingPresent extends BasePresenter2<UserSettingActivity> {
    private static final String TAG = "UserSettingPresent";

    /**
     * 退出登录
     */
    public void loginOut() {
        try {
            OrderedJsonObject jsonObject = new OrderedJsonObject();
            // The uid defaults to an empty string when none is stored, and the request is still
            // sent in that case.
            jsonObject.put("uid",PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid", ""));
            Logger.debug("talk", "退出登录 json ：" + jsonObject.toString());
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            XApiManagers.getxApiServices().loginOut(requestBody)
                    .compose(RxSchedulers.getScheduler())
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                        @Override
                        protected void onFail(NetError e) {
                            Logger.debug("talk", "密码登录失败 ：" + e.getMessage().toString());
                        }

                        @Override
                        public void onNext(BaseSuccessModel mBaseSuccessModel) {
                            // Logout on the view follows any parsed response, so a nonzero
                            // statusCode still triggers it. On a network failure onFail only logs
                            // and the view is not called.
                            if(mBaseSuccessModel!=null){
                                getV().logout();
                            }
                        }

                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads preferences with the view as the context, unlike the other presenters, which use the
     * application context; the view must therefore be attached when this runs.
     */
    public String getUid() {
        return PreferenceHelper.getInstance(getV()).getString("user_login_uid", "");
    }
    /**
     * 聊天记录清理
     *
     * @param isAllClear     是否清理全部
     * @param startClearTime 开始清理时间
     */
    public void msgSettingClear(final boolean isAllClear, final long startClearTime) {
        // user id
        final String uid = getUid();
        // Without a uid nothing is cleared and no loading indicator is shown.
        if (TextUtils.isEmpty(uid)) {
            Logger.debug(TAG, "error uid is null ");
            return;
        }
        getV().showLoading(0,"清理中...");
        (isAllClear ?
                // 收集版本不晚于开始清理时间的会话
                DatabaseManager.getInstance().getGroupChatInfoDao().findByUid(uid)
                        .map(new Function<List<VersionRecordBean>, ArrayList<String>>() {
                            @Override
                            public ArrayList<String> apply(List<VersionRecordBean> versionRecordBeans) throws Exception {
                                ArrayList<String> allByUidList = new ArrayList<>();
                                for (int i = 0; i < versionRecordBeans.size(); i++) {
                                    // Sessions are selected when version <= startClearTime. With a
                                    // cutoff of 1000, records at versions 900 and 1000 are
                                    // collected and 1200 is skipped.
                                    if (versionRecordBeans.get(i).getVersion() <= startClearTime) {
                                        allByUidList.add(versionRecordBeans.get(i).getKey());
                                    }
                                }

                                // The onErrorReturnItem that follows turns a failed lookup into an
                                // empty list, so the deletion still runs but no session broadcast
                                // is sent.
                                return allByUidList;
                            }
                        }).onErrorReturnItem(new ArrayList<String>()) :
                Single.just(new ArrayList<String>())).flatMap(new Function<ArrayList<String>, SingleSource<ArrayList<String>>>() {
            @Override
            public SingleSource<ArrayList<String>> apply(final ArrayList<String> sessionIds) throws Exception {
                // The deletion runs in both modes. When isAllClear is false the list is empty, so
                // records before the cutoff are still removed but no broadcast follows.
                return DatabaseManager.getInstance().getChatRecordDao()
                        .deleteBeforeTime(uid, startClearTime)
                        .toSingle(new Callable<ArrayList<String>>() {
                            @Override
                            public ArrayList<String> call() throws Exception {
                                // toSingle emits the collected ids only after the delete
                                // completes, so the broadcast and the toast never come before the
                                // deletion has finished.
                                return sessionIds;
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ArrayList<String>>() {
                    @Override
                    public void onError(Throwable e) {
                        Logger.info(TAG, "class = " + String.valueOf(e.getClass())
                                + ", error = " + e.getMessage() + ", isAllClear = "
                                + isAllClear + ", startClearTime = " + startClearTime);
                        // Hides the loading indicator before showing the failure toast, in the
                        // same order as the success path.
                        getV().hideLoading();
                        getV().showToast(getV(),"清理失败，请稍后再试");

                    }

                    @Override
                    public void onSuccess(ArrayList<String> sessionIds) {
                        // The broadcast is sent only when at least one session id was collected;
                        // the completion toast is shown either way.
                        if (sessionIds.size() > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("session_ids", sessionIds);
                            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_MULTIPLE_MESSAGE_LIST_ACTION", bundle);
                        }
                        // hideLoading runs on the main thread because of the observeOn above.
                        getV().hideLoading();
                        getV().showToast(getV(),"已完成");
                    }
                });
    }

}
