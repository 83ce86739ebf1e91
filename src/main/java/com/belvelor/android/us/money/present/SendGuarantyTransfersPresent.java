/*
 * Drives the guaranty transfer screen. Six network calls act on one transfer, each identified by
 * transId and the IM message id it came from. All six send the same two-field JSON body and, on
 * status 0, pass the returned transferModel to bindTransferInfo. When one fails, it asks the
 * activity for a retry dialog with its own number, from 0 to 5. Two more methods fetch the current
 * exchange rate for the activity to save, and look up a local contact by official number id so a
 * chat can be opened. Every stream is bound to the activity's lifecycle.
 */
package com.belvelor.android.us.money.present;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.observer.BaseObserver;
import com.belvelor.android.us.money.SendGuarantyTransfersActivity;
import com.belvelor.android.us.money.bean.BaseReceiveTransferModel;
import com.belvelor.android.us.money.bean.BaseUserRoteModel;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.core.Logger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Description 担保转账
 **/
public class SendGuarantyTransfersPresent extends BasePresenter2<SendGuarantyTransfersActivity> {


    /**
     * 同意撤销转账
     *
     * @param transId      交易id
     * @param sourceImMsgId 来源IM消息id
     */
    public void allowRevokeTransferData(String transId, String sourceImMsgId) {

        // The catch only receives exceptions thrown while the body is built or the call is
        // subscribed. Failures emitted by the stream go to onFail.
        try {

            // The body holds exactly transId then sourceImMsgId, the same layout every transfer
            // action below uses.
            OrderedJsonObject sendJsonObject = new OrderedJsonObject();
            sendJsonObject.put("transId", transId);
            sendJsonObject.put("sourceImMsgId",sourceImMsgId);

            Logger.log("talk", "同意撤销转账  json ：" + sendJsonObject.toString());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                    , sendJsonObject.toString());

            // Like the other remote calls here, the reply passes the API transformer, then the
            // scheduler transformer, then the lifecycle binding.
            XApiManagers.getxApiServices().allowRevokeTransferData(body)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindLifecycle())
                    .subscribe(new ApiSubscriber<BaseReceiveTransferModel>() {

                        @Override
                        protected void onFail(NetError error) {

                            Logger.log("talk", "同意撤销转账失败 ：" + error.getMessage());
                            // Retry number 1 marks this call. Pull uses 0, confirm-finish 2,
                            // revoke request 3, deny-revoke 4 and returning the transfer 5.
                            getV().showRetryDialog(1);
                        }

                        @Override
                        public void onNext(BaseReceiveTransferModel baseModel) {

                            Logger.log("talk", "同意撤销转账成功 ：" + baseModel.toString());
                            // Only status 0 updates the view. Other codes are only logged.
                            if (baseModel.statusCode == 0) {
                                getV().bindTransferInfo(baseModel.transferModel);
                            }

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 确认完成转账
     *
     * @param transId      交易id
     * @param sourceImMsgId 来源IM消息id
     */
    public void confirmFinishTransferData(String transId, String sourceImMsgId) {

        try {
            OrderedJsonObject sendJsonObject = new OrderedJsonObject();
            sendJsonObject.put("transId", transId);
            sendJsonObject.put("sourceImMsgId", sourceImMsgId);

            Logger.log("talk", "确认完成转账  json ：" + sendJsonObject.toString());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                    , sendJsonObject.toString());

            XApiManagers.getxApiServices().confirmFinishTransferData(body)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindLifecycle())
                    .subscribe(new ApiSubscriber<BaseReceiveTransferModel>() {

                        @Override
                        protected void onFail(NetError error) {

                            // Loading is not touched here. Among the transfer actions, only the
                            // detail pull hides it.
                            Logger.log("talk", "确认完成转账失败 ：" + error.getMessage());
                            // Retry number 2 marks the confirm-finish call.
                            getV().showRetryDialog(2);
                        }

                        @Override
                        public void onNext(BaseReceiveTransferModel baseModel) {

                            Logger.log("talk", "确认完成转账成功 ：" + baseModel.toString());
                            if (baseModel.statusCode == 0) {
                                // The server's returned model replaces what bindTransferInfo last
                                // received, so the screen follows the transfer's new state after
                                // confirming.
                                getV().bindTransferInfo(baseModel.transferModel);
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退回转账
     *
     * @param transId      交易id
     * @param sourceImMsgId 来源IM消息id
     */
    public void denyGuarantyTransferData(String transId, String sourceImMsgId) {

        try {
            OrderedJsonObject sendJsonObject = new OrderedJsonObject();
            sendJsonObject.put("transId",transId);
            sendJsonObject.put("sourceImMsgId",sourceImMsgId);

            Logger.log("talk", "退回转账  json ：" + sendJsonObject.toString());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                    , sendJsonObject.toString());

            XApiManagers.getxApiServices().denyGuarantyTransferData(body)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindLifecycle())
                    .subscribe(new ApiSubscriber<BaseReceiveTransferModel>() {

                        @Override
                        protected void onFail(NetError error) {
                            // A failure here is logged and then reported with retry number 5.
                            Logger.log("talk", "退回转账失败 ：" + error.getMessage());
                            getV().showRetryDialog(5);
                        }

                        @Override
                        public void onNext(BaseReceiveTransferModel baseModel) {

                            // This callback skips a null model before logging, so toString is
                            // never called on null here. A null reply leaves the view untouched.
                            if (baseModel!= null){
                                Logger.log("talk", "退回转账成功 ：" + baseModel.toString());
                                if (baseModel.statusCode == 0) {
                                    getV().bindTransferInfo(baseModel.transferModel);
                                }
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 拒绝撤销转账
     *
     * @param transId      交易id
     * @param sourceImMsgId 来源IM消息id
     */
    public void denyRevokeTransferData(String transId, String sourceImMsgId) {

        try {
            OrderedJsonObject sendJsonObject = new OrderedJsonObject();
            sendJsonObject.put("transId", transId);
            sendJsonObject.put("sourceImMsgId", sourceImMsgId);

            Logger.log("talk", "查看担保转账明细  json ：" + sendJsonObject.toString());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                    , sendJsonObject.toString());

            XApiManagers.getxApiServices().denyRevokeTransferData(body)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindLifecycle())
                    .subscribe(new ApiSubscriber<BaseReceiveTransferModel>() {

                        @Override
                        protected void onFail(NetError error) {

                            Logger.log("talk", "查看担保转账明细失败 ：" + error.getMessage());
                            // Retry number 4 marks the call that denies a revoke request.
                            getV().showRetryDialog(4);
                        }

                        @Override
                        public void onNext(BaseReceiveTransferModel baseModel) {

                            Logger.log("talk", "查看担保转账明细成功 ：" + baseModel.toString());
                            if (baseModel.statusCode == 0) {
                                getV().bindTransferInfo(baseModel.transferModel);
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询当前汇率
     */
    public void findUserRateInfoData() {

        try {

            // The rate query takes no request body; only the call itself is sent.
            XApiManagers.getxApiServices().findUserRateInfoData()
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindLifecycle())
                    .subscribe(new ApiSubscriber<BaseUserRoteModel>() {

                        @Override
                        protected void onFail(NetError error) {

                            // A failure hides loading and logs the error, and no rate is saved.
                            getV().hideLoading();
                            Logger.log("talk", "查询当前最新汇率失败 ：" + error.getMessage());

                        }

                        @Override
                        public void onNext(BaseUserRoteModel baseModel) {

                            // A null model is skipped. Otherwise the rate is saved only on status
                            // 0, but the model is logged for any status.
                            if (baseModel != null) {

                                if (baseModel.statusCode == 0) {
                                    getV().saveExchangeRate(baseModel.rateModelBean);
                                }
                                Logger.log("talk", "查询当前最新汇率成功 ：" + baseModel.toString());
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 通过官方号id查询联系人信息
     * @param officialNumberLongId 官方号id
     */
    public void getOfficialNumberInfo(String officialNumberLongId) {

        // Reads from the local database instead of the network, so the API transformers are not
        // used and the threads are set directly: the query runs on the io scheduler and results
        // arrive on the Android main thread, where the view may be touched. Unlike the other
        // methods, there is no try/catch around this chain.
        DatabaseManager.getInstance().getAddressBookDao()
                .queryByOfficialNumber(officialNumberLongId)
                .compose(getV().bindLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AddressBookEntity>() {
                    @Override
                    public void onSuccess(AddressBookEntity entity) {

                        // A null entity opens nothing.
                        if (entity != null)
                            getV().openChatWithContact(entity);
                    }

                    // Query errors end in this empty handler, so the view gets no callback when
                    // the lookup fails.
                    @Override
                    public void onError(Throwable ex) {

                    }
                });

    }


    /**
     * 拉取担保转账明细
     *
     * @param transId      交易id
     * @param sourceImMsgId 来源IM消息id
     */
    public void pullGuarantyTransferData(String transId, String sourceImMsgId) {

        try {


            // The detail pull sends the same transId and sourceImMsgId body as the actions that
            // change the transfer.
            OrderedJsonObject sendJsonObject = new OrderedJsonObject();
            sendJsonObject.put("transId", transId);
            sendJsonObject.put("sourceImMsgId",sourceImMsgId);

            Logger.log("talk", "查看担保转账明细  json ：" + sendJsonObject.toString());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                    , sendJsonObject.toString());

            XApiManagers.getxApiServices().pullGuarantyTransferData(body)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindLifecycle())
                    .subscribe(new ApiSubscriber<BaseReceiveTransferModel>() {

                        @Override
                        protected void onFail(NetError error) {

                            Logger.log("talk", "查看担保转账明细失败 ：" + error.getMessage());
                            // On failure loading is hidden before the retry dialog with number 0
                            // is requested.
                            getV().hideLoading();
                            getV().showRetryDialog(0);

                        }

                        @Override
                        public void onNext(BaseReceiveTransferModel baseModel) {

                            Logger.log("talk", "查看担保转账明细成功 ：" + baseModel.toString());
                            // Loading is hidden before the status check, so it goes away for any
                            // status code, not only for status 0.
                            getV().hideLoading();
                            if (baseModel.statusCode == 0) {
                                getV().bindTransferInfo(baseModel.transferModel);
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 申请撤销转账
     *
     * @param transId      交易id
     * @param sourceImMsgId 来源IM消息id
     */

    public void revokeTransferData(String transId, String sourceImMsgId) {

        try {

            OrderedJsonObject sendJsonObject = new OrderedJsonObject();
            sendJsonObject.put("transId",transId);
            sendJsonObject.put("sourceImMsgId", sourceImMsgId);

            Logger.log("talk", "申请撤销转账  json ：" + sendJsonObject.toString());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                    , sendJsonObject.toString());

            XApiManagers.getxApiServices().revokeTransferData(body)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindLifecycle())
                    .subscribe(new ApiSubscriber<BaseReceiveTransferModel>() {

                        @Override
                        protected void onFail(NetError error) {

                            Logger.log("talk", "申请撤销转账失败 ：" + error.getMessage());
                            // Retry number 3 marks the request to revoke the transfer.
                            getV().showRetryDialog(3);
                        }

                        @Override
                        public void onNext(BaseReceiveTransferModel baseModel) {

                            Logger.log("talk", "申请撤销转账成功 ：" + baseModel.toString());
                            // Status 0 passes the updated transferModel to bindTransferInfo. Any
                            // other code is only logged.
                            if (baseModel.statusCode == 0) {
                                getV().bindTransferInfo(baseModel.transferModel);
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
