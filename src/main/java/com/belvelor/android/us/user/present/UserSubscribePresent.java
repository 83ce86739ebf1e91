/*
 * Talks to the gateway about the signed-in user's subscription releases. Each call packs its
 * parameters into an ordered JSON body, posts it, and hands the result to the fragment only on
 * status 0. Failures are only logged, except a failed publish, which the fragment is asked to keep
 * locally. A successful publish reloads page 1 through getReleaseMsgListData. Every request is
 * bound to the fragment's lifecycle, and the uid comes from preferences.
 */
package com.belvelor.android.us.user.present;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.user.bean.BaseReleaseBean;
import com.belvelor.android.us.user.fragment.UserSubscribeFragment;
import com.belvelor.android.us.utils.BaseSuccessModel;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

/**
 * Presenter of the user's own subscription releases: loads them page by page, publishes a new one
 * and deletes one.
 */
public class UserSubscribePresent extends BasePresenter2<UserSubscribeFragment> {
    private static final String TAG = "UserSubscribePresent";

    /**
     * 获取自己发布的消息列表，每页50条
     */
    public void getReleaseMsgListData(final int page) {
        // subscribeUid is the stored login uid, which is an empty string when none is saved.
        OrderedJsonObject json = new OrderedJsonObject();
        try {
            json.put("subscribeUid", getUid());
            json.put("page", page);
            json.put("pageSize", 50);
        } catch (JSONException e) {
            // A JSONException is only printed, so the request still goes out with whatever fields
            // were put before it.
            e.printStackTrace();
        }
        XApiManagers.getxApiServices().getReleaseMsgListData(toBody(json))
                .compose(RxSchedulers.getScheduler())
                .compose(RxSchedulers.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseReleaseBean>() {
                    @Override
                    protected void onFail(NetError e) {
                        // A failed load is only logged; nothing reaches the fragment.
                        Logger.info(TAG, "获取发布的消息列表失败 ：" + e.getMessage());
                    }

                    @Override
                    public void onNext(BaseReleaseBean bean) {
                        // Non-zero status codes are dropped without notice; page goes back with
                        // the data so the fragment knows which page it received.
                        if (bean.statusCode == 0) {
                            getV().showReleaseData(bean.totalDataBean, page);
                        }
                    }
                });
    }

    /**
     * 发布订阅信息；失败时交给页面保存在本地
     */
    public void publishMsgData(final String content, final ArrayList<String> imageList, int type) {
        OrderedJsonObject json = new OrderedJsonObject();
        try {
            json.put("content", content);
            // imageList is left out of the body when it is null or empty, and type goes as a
            // string, so 2 is sent as "2".
            if (imageList != null && !imageList.isEmpty()) {
                json.put("imageList", imageList);
            }
            json.put("type", String.valueOf(type));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XApiManagers.getxApiServices().publishMsgData(toBody(json))
                .compose(RxSchedulers.getScheduler())
                .compose(RxSchedulers.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        Logger.info(TAG, "发布信息失败 ：" + e.getMessage());
                        // A network failure and a non-zero status both end in addLocalRelease with
                        // the same content and images, so the fragment can keep the unsent
                        // release.
                        getV().addLocalRelease(content, imageList);
                    }

                    @Override
                    public void onNext(BaseSuccessModel model) {
                        if (model.statusCode == 0) {
                            // On success the whole list is fetched again from page 1 rather than
                            // the new item being added locally.
                            getReleaseMsgListData(1);
                        } else {
                            getV().addLocalRelease(content, imageList);
                        }
                    }
                });
    }

    /**
     * 删除已发布的信息
     */
    public void deleteMsgData(String msgId, final int position) {
        OrderedJsonObject json = new OrderedJsonObject();
        try {
            json.put("msgId", msgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XApiManagers.getxApiServices().deleteMsgData(toBody(json))
                .compose(RxSchedulers.getScheduler())
                .compose(RxSchedulers.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        Logger.info(TAG, "删除信息失败 ：" + e.getMessage());
                    }

                    @Override
                    public void onNext(BaseSuccessModel model) {
                        if (model.statusCode == 0) {
                            // position is carried through unchanged, so the row is removed only
                            // after the server answers with status 0; a failure leaves the
                            // fragment untouched.
                            getV().onDeleteSuccess(position);
                        }
                    }
                });
    }

    private RequestBody toBody(OrderedJsonObject json) {
        // Every body is the JSON text sent as UTF-8 with an application/json type.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
    }

    public String getUid() {
        // Reads the login uid saved in preferences; an empty string comes back when none is
        // stored.
        return PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid", "");
    }
}
