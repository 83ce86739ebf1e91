/*
 * Loads the data for the user home fragment: the app version check, the profile background, the
 * subscription info for the signed-in account, and a raw image download. The version, background
 * and subscription calls share one chain of scheduler, API transformer and fragment lifecycle
 * binding, and report through view callbacks. downloadImg instead subscribes to the raw response,
 * decodes it into a Bitmap on a new thread and retries once. The only shared input is the uid that
 * getUid reads from preferences, which findSubscribeInfoData sends as accountUid.
 */
package com.belvelor.android.us.user.present;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.user.bean.FindSubscribeInfoBean;
import com.belvelor.android.us.user.bean.UserBackGroundBean;
import com.belvelor.android.us.user.fragment.HomeUserFragment;
import com.belvelor.android.us.utils.CheckVersionModel;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class HomeUserPresent extends BasePresenter2<HomeUserFragment> {

    /**
     * 版本更新
     */
    public void checkAppVersion() {
        try {
            OrderedJsonObject jsonObject = new OrderedJsonObject();
            // Channel and version are read through the application context, so building the body
            // does not depend on the fragment.
            jsonObject.put("channel", CommonUtils2.getChannelName(BassApp.getAppContext()));
            jsonObject.put("version", CommonUtils2.getAppVersionName(BassApp.getAppContext()));
            Logger.log("talk", "版本更新 json ：" + jsonObject.toString());
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            XApiManagers.getxApiServices().checkAppVersion(requestBody)//
                    .compose(RxSchedulers.getScheduler()) //
                    .compose(RxSchedulers.getApiTransformer()) //
                    .compose(getV().bindLifecycle()).subscribe(new ApiSubscriber<CheckVersionModel>() {
                @Override
                protected void onFail(NetError error) {
                    // Failure is only logged; unlike LoginPresent.checkAppVersion, no preference
                    // is written.
                    Logger.log("talk", "版本更新 失败 ：" + error.getMessage());
                }

                @Override
                public void onNext(CheckVersionModel bean) {
                    if (bean != null) {
                        Logger.log("talk", "版本更新 成功 ：" + bean.toString());
                        // versionModel is passed on even when it is null. LoginPresent's version
                        // of this call writes show_hide_explore in that case instead, so the two
                        // screens react differently to the same reply.
                        getV().onVersionChecked(bean.versionModel);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载图片，失败时重试
     */
    public void downloadImg(final String url) {
        // The public entry always starts with one retry allowed.
        downloadImg(url, true);
    }

    /**
     * retry is true only for the first request, so one public call sends at most two requests for
     * the url.
     */
    private void downloadImg(final String url, final boolean retry) {
        // Unlike the other calls in this class, this chain has no API transformer and ends only when
        // the fragment is destroyed. It receives the raw ResponseBody.
        XApiManagers.getxApiServices().downloadImg(url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .compose(getV().<ResponseBody>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new DisposableObserver<ResponseBody>() {
                    @Override
                    public void onComplete() {
                        // Runs only when the stream ends normally, after onNext; it logs and does
                        // nothing else.
                        Logger.log("talk", "开始下载图片");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Each error tells the view once; the first error also requests the same url once more.
                        // Every failed attempt therefore produces one more onDownloadImgError.
                        getV().onDownloadImgError();
                        if (retry) downloadImg(url, false);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // btp starts null so that the recycle at the end is skipped when reading
                        // or decoding fails.
                        Bitmap btp = null;
                        try {
                            // bytes() reads the whole body into memory. An IOException here is
                            // only printed, so neither onImgDownloaded nor onDownloadImgError
                            // fires.
                            byte[] bys = responseBody.bytes();
                            Logger.log("talk", "开始下载图片 bys ：" + bys.length);
                            // decodeByteArray returns null for data it cannot decode, e.g. an
                            // empty body of 0 bytes, and then the view is not called at all.
                            btp = BitmapFactory.decodeByteArray(bys, 0, bys.length);
                            if (btp != null) {
                                // This callback runs on the thread chosen by
                                // observeOn(Schedulers.newThread()), not on the main thread.
                                getV().onImgDownloaded(btp);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The bitmap is recycled as soon as onImgDownloaded returns, so the view
                        // must draw or copy it within that call rather than keep the reference.
                        if (btp != null) btp.recycle();
                    }
                });
    }

    /**
     * 查询用户中心背景
     */
    public void findUserInfoData() {
        // This request carries no body; the server identifies the user from the request itself.
        Logger.log("talk", "查询用户中心背景 ");
        try {
            XApiManagers.getxApiServices().findUserInfoBackgroundData()//
                    .compose(RxSchedulers.getScheduler()) //
                    .compose(RxSchedulers.getApiTransformer()) //
                    .compose(getV().bindLifecycle()).subscribe(new ApiSubscriber<UserBackGroundBean>() {
                @Override
                protected void onFail(NetError error) {
                    Logger.log("talk", "查询用户中心背景信息失败 ："+ error.getMessage());
                }

                @Override
                public void onNext(UserBackGroundBean bean) {
                    Logger.log("talk", "查询用户中心背景信息成功 ："+ bean.toString());
                    // Only statusCode 0 updates the background; any other status leaves the view
                    // untouched and shows nothing.
                    if (bean.statusCode == 0){
                        getV().showUserBackground(bean.userBean);
                    }
                }
            });
        } catch (
                Exception e)

        {
            e.printStackTrace();
        }

    }

    /**
     * 查看'订阅号'相关数据
     */
    public void findSubscribeInfoData() {
        Logger.log("talk", "查看'订阅号'相关数据 ");
        try {
            OrderedJsonObject jsonObject = new OrderedJsonObject();
            // accountUid is whatever getUid reads from the user_login_uid preference at call time.
            jsonObject.put("accountUid", getUid());
            Logger.log("talk", "查看'订阅号'相关数据  json ："+ jsonObject.toString());
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            XApiManagers.getxApiServices().findSubscribeInfoData(requestBody)//
                    .compose(RxSchedulers.getScheduler()) //
                    .compose(RxSchedulers.getApiTransformer()) //
                    .compose(getV().bindLifecycle()).subscribe(new ApiSubscriber<FindSubscribeInfoBean>() {
                @Override
                protected void onFail(NetError error) {
                    // A transport failure only logs, so showSubscribeInfo is not called here, not
                    // even with null.
                    Logger.log("talk", "查看'订阅号'相关数据 信息失败 ："+ error.getMessage());

                }

                @Override
                public void onNext(FindSubscribeInfoBean bean) {
                    Logger.log("talk", "查看'订阅号'相关数据 信息成功 ："+ bean.toString());
                    // A non-zero status is passed on as null, so showSubscribeInfo has to accept
                    // null. The background call, by contrast, ignores non-zero statuses.
                    if (bean.statusCode == 0){
                        getV().showSubscribeInfo(bean.subscribeInfoBean);
                    }else{
                        getV().showSubscribeInfo(null);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the uid stored under user_login_uid, the same key LoginPresent.loginOut sends as the
     * logout uid.
     */
    public String getUid(){
        return PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid","");
    }
}
