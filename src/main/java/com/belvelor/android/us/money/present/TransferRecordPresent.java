/*
 * Fetches transfer history lists for the transfer-record screen from two endpoints,
 * guarantyTransferRecordData and recordTransfer, and hands the returned list to
 * TransferRecordActivity.showTransferRecords. Both methods send the same body, a caller-supplied
 * dateCondition plus a fixed currencyType of "1", through the shared API transformer, scheduler
 * and lifecycle binding. Failures and non-zero status codes are only logged, so the view gets no
 * new list when a query does not succeed.
 */
package com.belvelor.android.us.money.present;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.money.TransferRecordActivity;
import com.belvelor.android.us.money.bean.BaseTransferRecordModel;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.core.Logger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class TransferRecordPresent extends BasePresenter2<TransferRecordActivity> {

    /**
     * 担保转账
     */
    public void guarantyTransferRecordData(String dateCondition) {
        try {
            OrderedJsonObject json = new OrderedJsonObject();
            json.put("dateCondition", dateCondition);
            json.put("currencyType", "1");

            Logger.log("talk","查看我的转账详情 json ："+json.toString());

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());


            XApiManagers.getxApiServices()
                    .guarantyTransferRecordData(body)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseTransferRecordModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            Logger.log("talk","查看我的转账详情失败 ："+error.getMessage());
                        }

                        @Override
                        public void onNext(BaseTransferRecordModel result) {
                            if (result != null) {
                                // Only statusCode 0 sends transferModels to the view; a null reply
                                // or any other code leaves the view untouched.
                                if(result.statusCode == 0) {
                                    getV().showTransferRecords(result.transferModels);
                                }
                                Logger.log("talk","查看我的转账详情成功 ："+ result.toString());
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same request and reply handling as guarantyTransferRecordData, but against the
     * recordTransfer endpoint. Both feed the same showTransferRecords callback, so if both are
     * called, the view receives two lists through that one method.
     */
    public void recordTransfer(String dateCondition) {
        try {
            OrderedJsonObject json = new OrderedJsonObject();
            json.put("dateCondition", dateCondition);
            json.put("currencyType", "1");

            Logger.log("talk","查看我的转账详情 json ："+json.toString());

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());


            XApiManagers.getxApiServices()
                    .recordTransfer(body)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseTransferRecordModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            Logger.log("talk","查看我的转账详情失败 ："+error.getMessage());
                        }

                        @Override
                        public void onNext(BaseTransferRecordModel result) {
                            if (result != null) {
                                if(result.statusCode == 0) {
                                    getV().showTransferRecords(result.transferModels);
                                }
                                Logger.log("talk","查看我的转账详情成功 ："+ result.toString());
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
