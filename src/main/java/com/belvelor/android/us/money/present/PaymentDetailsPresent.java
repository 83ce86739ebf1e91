/*
 * Loads data for the payment details screen: the current exchange rate and the details of a single
 * transfer. The two detail methods send the same body of transId and sourceImMsgId and differ only
 * in the endpoint they post to. Both capture the caller's type and pass it unchanged to
 * bindTransferDetail. Every call goes through the API transformer, the scheduler transformer and
 * the activity lifecycle binding. Only statusCode 0 updates PaymentDetailsActivity; failures are
 * only logged, apart from the rate query, which also hides loading.
 */
package com.belvelor.android.us.money.present;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.money.PaymentDetailsActivity;
import com.belvelor.android.us.money.bean.BaseReceiveTransferModel;
import com.belvelor.android.us.money.bean.BaseUserRoteModel;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.core.Logger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PaymentDetailsPresent extends BasePresenter2<PaymentDetailsActivity> {

    /**
     * 查询当前汇率
     */
    public void findUserRateInfoData() {

        try {
            XApiManagers.getxApiServices().findUserRateInfoData()
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseUserRoteModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            // A failed rate lookup hides loading and logs the error; no rate is
                            // saved and no retry is offered.
                            getV().hideLoading();
                            Logger.log("talk", "查询当前最新汇率失败 ：" + error.getMessage());
                        }

                        @Override
                        public void onNext(BaseUserRoteModel baseUserRoteModel) {
                            if (baseUserRoteModel != null) {

                                if (baseUserRoteModel.statusCode == 0) {

                                    // The rate is stored on the activity rather than displayed.
                                    // Non-zero codes skip saveExchangeRate and are only logged.
                                    getV().saveExchangeRate(baseUserRoteModel.rateModelBean);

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
     * Detail lookup that posts to the guarantytransferDetailData endpoint. type is not sent to the
     * server; the callback keeps it and hands it to bindTransferDetail, so a type of 1 arrives
     * there as 1.
     */
    public void guarantytransferDetailData(String transId,String sourceImMsgId, int type){
        try {

            OrderedJsonObject json = new OrderedJsonObject();
            json.put("transId", transId);
            json.put("sourceImMsgId", sourceImMsgId);
            Logger.log("talk", "查看转账明细  json ：" + json.toString());
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
            XApiManagers.getxApiServices().guarantytransferDetailData(requestBody)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseReceiveTransferModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            // Failure leaves the loading state untouched and only writes the error
                            // to the log.
                            Logger.log("talk", "查看转账明细失败 ：" + error.getMessage());
                        }

                        @Override
                        public void onNext(BaseReceiveTransferModel baseReceiveTransferModel) {
                            Logger.log("talk", "查看转账明细成功 ：" + baseReceiveTransferModel.toString());
                            // Any non-zero statusCode leaves the screen unbound, with no message
                            // to the user.
                            if (baseReceiveTransferModel.statusCode == 0){
                                getV().bindTransferDetail(baseReceiveTransferModel.transferModel,type);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same body and the same response handling as guarantytransferDetailData, but posts
     * to the transferDetailData endpoint.
     */
    public void transferDetailData(String transId, String sourceImMsgId, int type){
        try {

            OrderedJsonObject json = new OrderedJsonObject();
            json.put("transId", transId);
            json.put("sourceImMsgId", sourceImMsgId);
            Logger.log("talk", "查看转账明细  json ：" + json.toString());
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
            XApiManagers.getxApiServices().transferDetailData(requestBody)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseReceiveTransferModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            Logger.log("talk", "查看转账明细失败 ：" + error.getMessage());
                        }

                        @Override
                        public void onNext(BaseReceiveTransferModel baseReceiveTransferModel) {
                            Logger.log("talk", "查看转账明细成功 ：" + baseReceiveTransferModel.toString());
                            // The caller's type is forwarded only when statusCode is 0; otherwise
                            // bindTransferDetail is not called.
                            if (baseReceiveTransferModel.statusCode == 0){
                                getV().bindTransferDetail(baseReceiveTransferModel.transferModel,type);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
