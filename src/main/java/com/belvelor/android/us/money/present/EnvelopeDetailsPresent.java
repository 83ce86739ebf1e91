/*
 * Loads data for the envelope details screen and hands the results to EnvelopeDetailsActivity
 * through getV(). Each public method builds a JSON body if it needs one and calls one endpoint on
 * XApiManagers.getxApiServices(). The observable then goes through the API transformer, the
 * scheduler transformer and the activity's lifecycle binding before it is subscribed. Only
 * responses with statusCode 0 reach the activity; failures are logged under the "talk" tag. The
 * methods keep no state, so they can be called in any order, and the group lookup and the single
 * lookup both feed the same bindEnvelopeDetail callback.
 */
package com.belvelor.android.us.money.present;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.money.EnvelopeDetailsActivity;
import com.belvelor.android.us.money.bean.BaseReceiveRedPacketModel;
import com.belvelor.android.us.money.bean.BaseUserRoteModel;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.core.Logger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class EnvelopeDetailsPresent extends BasePresenter2<EnvelopeDetailsActivity> {

    /**
     * 查询当前汇率
     */
    public void findUserRateInfoData() {

        // The try block only catches exceptions thrown while building the request or subscribing
        // to it. Network errors arrive later through onFail and are handled there.
        try {
            XApiManagers.getxApiServices().findUserRateInfoData()
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseUserRoteModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            // On failure the loading indicator is hidden but no message is shown,
                            // and onRateReceived is not called.
                            getV().hideLoading();
                            Logger.log("talk", "查询当前最新汇率失败 ：" + error.getMessage());
                        }

                        @Override
                        public void onNext(BaseUserRoteModel baseUserRoteModel) {
                            if (baseUserRoteModel != null) {

                                // A non-zero statusCode is still logged below, but the activity
                                // receives the rate only when statusCode is 0.
                                if (baseUserRoteModel.statusCode == 0) {

                                    getV().onRateReceived(baseUserRoteModel.rateModelBean);

                                }

                                Logger.log("talk", "查询当前最新汇率成功 ：" + baseUserRoteModel.toString());
                            }

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 查看群红包的领取详情和领取状态
     */
    public void pullGroupRedPacketData(String transId, String redPacketType) {

        // Sends both transId and redPacketType, for example {"transId":"T1","redPacketType":"2"}.
        // pullRedPacketData sends only transId, but both methods deliver to bindEnvelopeDetail.
        try {
            OrderedJsonObject json = new OrderedJsonObject();
            json.put("transId", transId);
            json.put("redPacketType", redPacketType);
            Logger.log("talk", "查看群红包的领取详情和领取状态 json ：" + json.toString());
            // The body is the JSON text of the object, sent as UTF-8 application/json.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
            XApiManagers.getxApiServices().pullGroupRedPacketData(requestBody)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseReceiveRedPacketModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            // Unlike the rate query, this failure path does not touch the loading
                            // indicator; it only logs the error.
                            Logger.log("talk", "查看群红包的领取详情和领取状态失败 ：" + error.getMessage());
                        }

                        @Override
                        public void onNext(BaseReceiveRedPacketModel baseReceiveRedPacketModel) {
                            Logger.log("talk", "查看群红包的领取详情和领取状态成功 ：" + baseReceiveRedPacketModel.toString());
                            // Details are bound only for statusCode 0. For any other code the
                            // screen keeps its current content.
                            if (baseReceiveRedPacketModel.statusCode == 0){
                                getV().bindEnvelopeDetail(baseReceiveRedPacketModel.receiveRedPacketModel);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 查看红包的领取详情和领取状态
     */
    public void pullRedPacketData(String transId) {

        // Uses the same pipeline as the group variant but posts to pullRedPacketData, with a body
        // that holds only transId, for example {"transId":"T1"}.
        try {
            OrderedJsonObject json = new OrderedJsonObject();
            json.put("transId", transId);
            Logger.log("talk", "查看红包的领取详情和领取状态 json ：" + json.toString());
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
            XApiManagers.getxApiServices().pullRedPacketData(requestBody)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseReceiveRedPacketModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            Logger.log("talk", "查看红包的领取详情和领取状态失败 ：" + error.getMessage());
                        }

                        @Override
                        public void onNext(BaseReceiveRedPacketModel baseReceiveRedPacketModel) {
                            Logger.log("talk", "查看红包的领取详情和领取状态成功 ：" + baseReceiveRedPacketModel.toString());
                            if (baseReceiveRedPacketModel.statusCode == 0){
                                getV().bindEnvelopeDetail(baseReceiveRedPacketModel.receiveRedPacketModel);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
