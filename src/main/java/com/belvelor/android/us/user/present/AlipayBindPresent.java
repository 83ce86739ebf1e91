/*
 * Drives the Alipay binding screen: it fetches auth info for the view, posts an auth code to bind
 * the account, and queries or removes the binding. Every request goes through the shared API
 * transformer and scheduler chain, and the response reaches the attached activity through getV().
 * getAlipayAuthInfo passes authInfo to the view's startAlipayAuth. alipayAuthBindData takes an
 * authCode and, on success, calls getQueryAlipayBindInfo. A delivered unbind response also calls
 * getQueryAlipayBindInfo, so the view ends up showing the server's current binding. The query and
 * unbind callbacks hide the loading indicator, but the bind and auth-info callbacks do not.
 */
package com.belvelor.android.us.user.present;

import android.text.TextUtils;

import com.belvelor.core.Logger;
import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.message.bean.BaseAuthAlipayModel;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.user.AliPayBindActivity;
import com.belvelor.android.us.user.bean.AlipayBindInfoBean;
import com.belvelor.android.us.utils.BaseSuccessModel;

import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class AlipayBindPresent extends BasePresenter2<AliPayBindActivity> {


    /**
     * 授权绑定支付宝账号
     */
    public void alipayAuthBindData(String authCode) {

        try {
            JSONObject jsonObject = new JSONObject();
            // putOpt leaves the key out when authCode is null, so the body is then an empty JSON
            // object rather than one carrying a null value.
            jsonObject.putOpt("authCode", authCode);
            MediaType type = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(type, jsonObject.toString());
            XApiManagers.getxApiServices().aliPayAuthBindData(body)
                    .compose(RxSchedulers.<BaseSuccessModel>getApiTransformer())
                    .subscribeOn(Schedulers.newThread())
                    .compose(RxSchedulers.<BaseSuccessModel>getScheduler())
                    .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                        @Override
                        protected void onFail(NetError error) {

                            Logger.info("talk", error.getMessage().toString());

                        }

                        @Override
                        public void onNext(BaseSuccessModel dataModel) {
                            if (dataModel != null) {
                                Logger.info("talk", "授权绑定成功 ：" + dataModel.toString());
                                // Only statusCode 0 counts as success; any other code is logged
                                // and the view gets no callback at all.
                                if (dataModel.statusCode == 0) {
                                    // getQueryAlipayBindInfo only starts an asynchronous request
                                    // and returns, so onAlipayBindSuccess runs before the
                                    // refreshed bind info reaches showBindInfo.
                                    getQueryAlipayBindInfo();
                                    getV().onAlipayBindSuccess();
                                }
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    /**
     * 获取授权登录信息
     */
    public void getAlipayAuthInfo() {


        XApiManagers.getxApiServices().getAlipayAuthInfo()
                .compose(RxSchedulers.<BaseAuthAlipayModel>getApiTransformer())
                .subscribeOn(Schedulers.newThread())
                .compose(RxSchedulers.<BaseAuthAlipayModel>getScheduler())
                .subscribe(new ApiSubscriber<BaseAuthAlipayModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        Logger.info("talk", error.getMessage().toString());

                    }

                    @Override
                    public void onNext(BaseAuthAlipayModel dataModel) {
                        if (dataModel != null) {
                            Logger.info("talk", dataModel.toString());
                            // This model reports its status in code rather than statusCode. Auth
                            // starts only when code is 0 and the child bean carries a non-empty
                            // authInfo; otherwise nothing reaches the view.
                            if (dataModel.code == 0) {
                                if (dataModel.childBean != null && !TextUtils.isEmpty(dataModel.childBean.authInfo)) {
                                    getV().startAlipayAuth(dataModel.childBean.authInfo);
                                }
                            }
                        }
                    }
                });


    }

    /**
     * 查询支付宝绑定信息
     */
    public void getQueryAlipayBindInfo() {

        // When offline, the method returns without a request and without touching the view, so a
        // loading indicator shown by the caller stays up.
        if (CommonUtils2.isNetworkConnected(getV())) {

            try {
                XApiManagers.getxApiServices().getQueryAlipayBindInfo()
                        .compose(RxSchedulers.<AlipayBindInfoBean>getApiTransformer())
                        .compose(RxSchedulers.<AlipayBindInfoBean>getScheduler())
                        .compose(getV().bindToLifecycle())
                        .subscribe(new ApiSubscriber<AlipayBindInfoBean>() {
                            @Override
                            protected void onFail(NetError error) {
                                // The loading indicator is hidden on failure as well as on
                                // success, and a failure is otherwise only logged.
                                getV().hideLoading();
                                Logger.info("talk", error.getMessage().toString());

                            }

                            @Override
                            public void onNext(AlipayBindInfoBean dataModel) {
                                getV().hideLoading();
                                if (dataModel != null) {
                                    Logger.info("talk", dataModel.toString());
                                    if (dataModel.statusCode == 0) {
                                        // baseAlipayBindBean is forwarded as received, so
                                        // showBindInfo may get null when the server sends no
                                        // binding block.
                                        getV().showBindInfo(dataModel.baseAlipayBindBean);
                                    }
                                }
                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * 解除支付宝绑定
     */
    public void unAlipayAuthBindData() {

        try {
            XApiManagers.getxApiServices().unAlipayAuthBindData()
                    .compose(RxSchedulers.<BaseSuccessModel>getApiTransformer())
                    .compose(RxSchedulers.<BaseSuccessModel>getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            // A failed unbind only hides the loading indicator and shows no
                            // message.
                            getV().hideLoading();
                        }

                        @Override
                        public void onNext(BaseSuccessModel dataModel) {
                            getV().hideLoading();
                            // No statusCode check is made here: any delivered response triggers
                            // the re-query, and the re-query's result decides what the view shows.
                            getQueryAlipayBindInfo();
                            Logger.info("talk", "解除绑定成功 ：" + dataModel.toString());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
