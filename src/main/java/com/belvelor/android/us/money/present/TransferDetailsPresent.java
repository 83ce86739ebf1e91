/*
 * Loads the data for the transfer-details screen: the latest exchange rate, and the details of one
 * transfer looked up by transId from either the group endpoint or the one-to-one endpoint. Each
 * call builds its request like the send-side presenter does and passes the Observable through the
 * API transformer, the scheduler and the view's lifecycle binding. Results go back to
 * TransferDetailsActivity. Failures are only logged, so when a request fails the screen stays as
 * it was. Both detail calls feed the same showTransferDetails callback, so the view cannot tell
 * from that callback which endpoint answered.
 */
package com.belvelor.android.us.money.present;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.money.TransferDetailsActivity;
import com.belvelor.android.us.money.bean.BaseReceiveTransferModel;
import com.belvelor.android.us.money.bean.BaseUserRoteModel;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.core.Logger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class TransferDetailsPresent extends BasePresenter2<TransferDetailsActivity> {


    /**
     * The rate lookup sends no request body. On statusCode 0 the rate bean goes to
     * onExchangeRateLoaded; any other code is only logged.
     */
    public void findUserRateInfoData() {
        try {

            XApiManagers.getxApiServices()
                    .findUserRateInfoData()
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseUserRoteModel>() {
                        // Unlike the send screen, a failed rate lookup here shows no dialog and
                        // touches no loading state, so the view keeps any rate it already had.
                        @Override
                        protected void onFail(NetError error) {

                            Logger.log("talk","查询当前最新汇率失败 ："+error.getMessage());
                        }

                        @Override
                        public void onNext(BaseUserRoteModel result) {
                            if (result != null) {
                                if(result.statusCode == 0) {
                                    getV().onExchangeRateLoaded(result.rateModelBean);
                                }
                                Logger.log("talk","查询当前最新汇率成功 ："+ result.toString());
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 查看群转账明细
     */
    public void pullGroupTransferData(String transId) {
        try {
            OrderedJsonObject json = new OrderedJsonObject();
            json.put("transId", transId);

            Logger.log("talk", "查看转账明细  json ：" + json.toString());

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());


            XApiManagers.getxApiServices()
                    .pullGroupTransferData(body)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseReceiveTransferModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            Logger.log("talk","查看转账明细失败 ："+error.getMessage());
                        }

                        @Override
                        public void onNext(BaseReceiveTransferModel result) {
                            Logger.log("talk", "查看转账明细成功 ：" + result.toString());
                            // Only statusCode 0 passes transferModel to the view; for any other
                            // code no details are shown and the reply is only logged.
                            if(result.statusCode == 0) {
                                getV().showTransferDetails(result.transferModel);
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 单聊转账明细
     */
    public void pullTransferData(String transId) {
        try {
            OrderedJsonObject json = new OrderedJsonObject();
            json.put("transId", transId);

            Logger.log("talk", "查看转账明细  json ：" + json.toString());

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());


            XApiManagers.getxApiServices()
                    .pullTransferData(body)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseReceiveTransferModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            Logger.log("talk","查看转账明细失败 ："+error.getMessage());
                        }

                        @Override
                        public void onNext(BaseReceiveTransferModel result) {
                            Logger.log("talk", "查看转账明细成功 ：" + result.toString());
                            if(result.statusCode == 0) {
                                getV().showTransferDetails(result.transferModel);
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
