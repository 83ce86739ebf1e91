/*
 * Sends accept, refuse and detail requests for a transfer on behalf of CollectionTransferActivity.
 * Each comes in a group form and a non-group form that differ only in the endpoint called. Every
 * method posts a JSON body holding transId, and the receive calls also add sourceImMsgId. The body
 * goes through the shared API service with the API, scheduler and view-lifecycle transformers. The
 * view is updated only when the reply's statusCode is 0: deny calls open the transfer detail with
 * "退款成功", receive calls open it with "收款成功", and pull calls pass transferModel to
 * showReceiveModel.
 */
package com.belvelor.android.us.money.present;

import com.belvelor.core.Logger;
import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.money.CollectionTransferActivity;
import com.belvelor.android.us.money.bean.BaseReceiveTransferModel;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.utils.OrderedJsonObject;

import okhttp3.RequestBody;

public class CollectionTransferPresent  extends BasePresenter2<CollectionTransferActivity> {

    /**
     * Group form of the refusal. A successful reply opens the detail with the refund message, and
     * a failure is only logged, with no change to the view.
     */
    public void denyGroupTransfer(String transId){
        try {
            OrderedJsonObject msgObj = new OrderedJsonObject();
            msgObj.put("transId",transId);

            Logger.log("talk","查看转账明细  json ："+ msgObj.toString());
            RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"),msgObj.toString());

            XApiManagers.getxApiServices().
                    denyGroupTransfer(requestBody)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseReceiveTransferModel>(){

                        @Override
                        protected void onFail(NetError error) {
                            Logger.log("talk","查看转账明细失败 ："+ error.getMessage());

                        }

                        @Override
                        public void onNext(BaseReceiveTransferModel baseReceiveTransferModel) {
                            Logger.log("talk","查看转账明细成功 ："+ baseReceiveTransferModel.toString());
                            // Any non-zero statusCode leaves the activity unchanged apart from the
                            // log line.
                            if(baseReceiveTransferModel.statusCode == 0){
                                getV().openTransferDetail("退款成功");
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Non-group refusal. Same body and handling as denyGroupTransfer, but it calls the
     * denyTransferData endpoint.
     */
    public void denyTransferData(String transId){
        try {
            OrderedJsonObject msgObj = new OrderedJsonObject();
            msgObj.put("transId",transId);

            Logger.log("talk","查看转账明细  json ："+ msgObj.toString());
            RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"),msgObj.toString());

            XApiManagers.getxApiServices().
                    denyTransferData(requestBody)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseReceiveTransferModel>(){

                        @Override
                        protected void onFail(NetError error) {
                            Logger.log("talk","查看转账明细失败 ："+ error.getMessage());

                        }

                        @Override
                        public void onNext(BaseReceiveTransferModel baseReceiveTransferModel) {
                            Logger.log("talk","查看转账明细成功 ："+ baseReceiveTransferModel.toString());
                            if(baseReceiveTransferModel.statusCode == 0){
                                getV().openTransferDetail("退款成功");
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Loads the group transfer details. Unlike the deny and receive calls, this one hides the
     * loading indicator on both failure and success, so whoever started the loading relies on one
     * of these callbacks to end it.
     */
    public void pullGroupTransferData(String transId){
        try {
            OrderedJsonObject msgObj = new OrderedJsonObject();
            msgObj.put("transId",transId);

            Logger.log("talk","查看转账明细  json ："+ msgObj.toString());
            RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"),msgObj.toString());

            XApiManagers.getxApiServices().
                    pullGroupTransferData(requestBody)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseReceiveTransferModel>(){

                        @Override
                        protected void onFail(NetError error) {
                            Logger.log("talk","查看转账明细失败 ："+ error.getMessage());
                            // Failure hides the loading indicator without showing any detail.
                            getV().hideLoading();
                        }

                        @Override
                        public void onNext(BaseReceiveTransferModel baseReceiveTransferModel) {
                            Logger.log("talk","查看转账明细成功 ："+ baseReceiveTransferModel.toString());
                            // Loading is hidden before the status check, so it ends even when
                            // statusCode is non-zero and no model is shown.
                            getV().hideLoading();
                            if(baseReceiveTransferModel.statusCode == 0){
                                 getV().showReceiveModel(baseReceiveTransferModel.transferModel);
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Non-group detail query. Same loading and status handling as pullGroupTransferData, against
     * the pullTransferData endpoint.
     */
    public void pullTransferData(String transId){
        try {
            OrderedJsonObject msgObj = new OrderedJsonObject();
            msgObj.put("transId",transId);

            Logger.log("talk","查看转账明细  json ："+ msgObj.toString());
            RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"),msgObj.toString());

            XApiManagers.getxApiServices().
                    pullTransferData(requestBody)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseReceiveTransferModel>(){

                        @Override
                        protected void onFail(NetError error) {
                            Logger.log("talk","查看转账明细失败 ："+ error.getMessage());
                            getV().hideLoading();
                        }

                        @Override
                        public void onNext(BaseReceiveTransferModel baseReceiveTransferModel) {
                            Logger.log("talk","查看转账明细成功 ："+ baseReceiveTransferModel.toString());
                            getV().hideLoading();
                            if(baseReceiveTransferModel.statusCode == 0){
                                // Only statusCode 0 hands transferModel to the activity. Other
                                // codes just end the loading state.
                                getV().showReceiveModel(baseReceiveTransferModel.transferModel);
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Accepts a group transfer. The body carries transId and then sourceImMsgId, for example keys
     * transId "t1" and sourceImMsgId "m1".
     */
    public void receiveGroupTransfer(String transId,String sourceImMsgId){
        try {
            OrderedJsonObject msgObj = new OrderedJsonObject();
            msgObj.put("transId",transId);
            // sourceImMsgId is sent as given. Only the two receive calls include this key.
            msgObj.put("sourceImMsgId",sourceImMsgId);

            Logger.log("talk","查看转账明细  json ："+ msgObj.toString());
            RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"),msgObj.toString());

            XApiManagers.getxApiServices().
                    receiveGroupTransfer(requestBody)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseReceiveTransferModel>(){

                        @Override
                        protected void onFail(NetError error) {
                            Logger.log("talk","查看转账明细失败 ："+ error.getMessage());

                        }

                        @Override
                        public void onNext(BaseReceiveTransferModel baseReceiveTransferModel) {
                            Logger.log("talk","查看转账明细成功 ："+ baseReceiveTransferModel.toString());
                            if(baseReceiveTransferModel.statusCode == 0){
                                // A successful reply opens the detail with the collection message.
                                // Failures are only logged, and no loading state is changed.
                                getV().openTransferDetail("收款成功");
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Non-group acceptance with the same two keys and handling as receiveGroupTransfer, sent to
     * the receiveTransferData endpoint.
     */
    public void receiveTransferData(String transId,String sourceImMsgId){
        try {
            OrderedJsonObject msgObj = new OrderedJsonObject();
            msgObj.put("transId",transId);
            msgObj.put("sourceImMsgId",sourceImMsgId);

            Logger.log("talk","查看转账明细  json ："+ msgObj.toString());
            RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"),msgObj.toString());

            XApiManagers.getxApiServices().
                    receiveTransferData(requestBody)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseReceiveTransferModel>(){

                        @Override
                        protected void onFail(NetError error) {
                            Logger.log("talk","查看转账明细失败 ："+ error.getMessage());

                        }

                        @Override
                        public void onNext(BaseReceiveTransferModel baseReceiveTransferModel) {
                            Logger.log("talk","查看转账明细成功 ："+ baseReceiveTransferModel.toString());
                            if(baseReceiveTransferModel.statusCode == 0){
                                getV().openTransferDetail("收款成功");
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
