/*
 * Sends VIP purchases to the gateway and reports each outcome to the wallet activity. Both open
 * methods build a JSON body with buildBody, which hashes the pay password. They then share payVip,
 * which hands the caller's type back in every callback so the activity knows which purchase
 * answered. downloadImg fetches an image by URL, decodes it to a bitmap and gives it to the
 * activity to save.
 */
package com.belvelor.android.us.user.present;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belvelor.android.baselibs.mvp.BasePresenter;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.user.UserWalletActivity;
import com.belvelor.android.us.user.bean.OpenVIPGroupBean;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.core.Logger;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;

/**
 * Wallet page presenter: pays a VIP group (type 1) or the user's own VIP (type 2) with the pay
 * password, and downloads the wallet QR code image for saving.
 */
public class UserWalletPresent extends BasePresenter<UserWalletActivity> {

    private static final String TAG = "UserWalletPresent";

    /**
     * 开通VIP群组
     */
    public void OpenVIPGroupBean(int type, String groupId, int months, String password) {
        // groupId is sent only on this path; the user VIP path passes null so the key is left out
        // of the body.
        RequestBody body = buildBody(groupId, months, password);
        payVip(type, XApiManagers.getxApiServices().openedVIPGroup(body));
    }

    /**
     * 开通用户VIP
     */
    public void OpenUserVIPData(int type, String groupId, int months, String password) {
        RequestBody body = buildBody(null, months, password);
        payVip(type, XApiManagers.getxApiServices().openedUserVIPInfo(body));
    }

    private RequestBody buildBody(String groupId, int months, String password) {
        OrderedJsonObject json = new OrderedJsonObject();
        try {
            if (groupId != null) {
                json.put("groupId", groupId);
            }
            json.put("months", months);
            // The password is prefixed with a fixed string and passed through CommonUtils2.hash,
            // so only the hashed value goes into the body.
            json.put("payPassword", CommonUtils2.hash("PAY_PASSWORD_SALT_PLACEHOLDER" + password));
        } catch (JSONException e) {
            // A JSONException is only printed, so the body may lack the fields after the failing
            // put.
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
    }

    private void payVip(final int type, Flowable<OpenVIPGroupBean> request) {
        request.compose(RxSchedulers.getApiTransformer())
                .compose(RxSchedulers.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<OpenVIPGroupBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        Logger.info(TAG, "openVip type " + type + " = " + error.getMessage());
                        // hideLoading runs on failure and again at the start of onNext before any
                        // branch, so each answer ends the activity's loading state.
                        getV().hideLoading();
                        // Network failures show a fixed retry message rather than a message from
                        // the server.
                        getV().showPaymentResult(type, "网络异常，请稍后重试");
                    }

                    @Override
                    public void onNext(OpenVIPGroupBean bean) {
                        getV().hideLoading();
                        // Success needs status 0 and a payload; status 0 with no openVIPGroup
                        // falls through to the generic result with statusMsg.
                        if (bean.statusCode == 0 && bean.openVIPGroup != null) {
                            getV().onOpenVipSuccess(type, bean.openVIPGroup.level,
                                    bean.openVIPGroup.expireTime, bean.openVIPGroup.maxVideoCall);
                        } else if (bean.statusCode == 10008) {
                            // 10008: wrong pay password
                            getV().showPasswordErrorDialog(type, bean.statusMsg);
                        } else {
                            getV().showPaymentResult(type, bean.statusMsg);
                        }
                    }
                });
    }

    /**
     * 下载二维码图片，交给页面保存
     */
    public void downloadImg(String url) {
        XApiManagers.getxApiServices().downloadImg(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getV().bindToLifecycle())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        byte[] bytes = responseBody.bytes();
                        // decodeByteArray gives null for bytes that are not an image; then nothing
                        // is saved and the activity is not told.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        if (bitmap != null) {
                            getV().saveQrCodeBitmap(bitmap);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Download errors are only logged and never reach the activity.
                        Logger.info(TAG, "downloadImg = " + throwable.getMessage());
                    }
                });
    }
}
