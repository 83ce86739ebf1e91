/*
 * Drives the send-transfer screen. It loads the latest exchange rate, fetches the wallet data
 * needed before a one-to-one or group transfer, and submits single or group transfers, reporting
 * each outcome to the attached SendTransferActivity through getV(). Each request with parameters
 * puts its fields into an OrderedJsonObject and sends the JSON string as an okhttp RequestBody.
 * Every Observable goes through the API transformer, then the scheduler transformer, then the
 * view's lifecycle binding, and an ApiSubscriber splits the reply into onFail and onNext. A
 * statusCode of 0 counts as success in every onNext; each method maps the other codes to its own
 * view actions. The presenter declares no fields, so its calls share no state and need no set
 * order.
 */
package com.belvelor.android.us.money.present;

import android.content.Context;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.money.SendTransferActivity;
import com.belvelor.android.us.money.bean.BaseUserRoteModel;
import com.belvelor.android.us.money.bean.BaseWalletModel;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.utils.BaseSuccessModel;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.core.Logger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SendTransferPresent extends BasePresenter2<SendTransferActivity> {

    /**
     * 查询当前最新汇率
     */
    public void findUserRateInfoData() {
        // This catch only sees exceptions thrown synchronously while the chain is built and
        // subscribed; anything the Observable emits as an error goes to the subscriber instead.
        try {

            XApiManagers.getxApiServices()
                    .findUserRateInfoData()
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseUserRoteModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            // A failed rate lookup shows the same retry dialog and hides loading,
                            // exactly as a failed wallet lookup does.
                            getV().showNetworkRetryDialog();
                            getV().hideLoading();
                            Logger.log("talk","查询当前最新汇率失败 ："+error.getMessage());
                        }

                        @Override
                        public void onNext(BaseUserRoteModel result) {
                            // A non-zero statusCode is only logged: no dialog appears, loading is
                            // left as it was, and the view keeps any rate it already had.
                            if (result != null) {
                                if(result.statusCode == 0) {
                                    getV().saveExchangeRate(result.rateModelBean);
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
     * Group wallet lookup: with groupId "g1" and restrictionType "2" the body holds groupId "g1",
     * currencyType "1" and restrictionType "2". Both arguments are passed through unchanged, with
     * no check here.
     */
    public void getWalletGroupInfo(String groupId, String restrictionType){
        try {
            OrderedJsonObject json = new OrderedJsonObject();
            json.put("groupId", groupId);
            json.put("currencyType", "1");
            json.put("restrictionType", restrictionType);

            Logger.log("talk","群红包/转账-查询交易信息 json ："+json.toString());

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());


            XApiManagers.getxApiServices()
                    .getWalletGroupInfo(body)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseWalletModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            getV().showNetworkRetryDialog();
                            getV().hideLoading();
                            Logger.log("talk","群红包/转账-查询交易信息失败 ："+error.getMessage());
                        }

                        @Override
                        public void onNext(BaseWalletModel result) {
                            if (result != null) {
                                // Loading is hidden for any non-null reply before the status is
                                // checked, so the success path and the retry path both end the
                                // loading state; a null reply changes nothing on screen.
                                getV().hideLoading();
                                // Only statusCode 0 hands walletModelBean to the view; every other
                                // code gets the same retry dialog as a network failure.
                                if(result.statusCode == 0) {
                                    getV().setWalletModel(result.walletModelBean);
                                }else {
                                    getV().showNetworkRetryDialog();
                                }
                                Logger.log("talk", "群红包/转账-查询交易信息成功 ：" + result.toString());
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * One-to-one wallet lookup: the body has the same shape as in getWalletGroupInfo, but it is
     * keyed by friendsUid instead of groupId, and onNext tells more status codes apart.
     */
    public void getWalletInfo(String friendsUid, String restrictionType){
        try {
            OrderedJsonObject json = new OrderedJsonObject();
            json.put("friendsUid", friendsUid);
            json.put("currencyType", "1");
            json.put("restrictionType", restrictionType);

            Logger.log("talk","红包/转账-查询交易信息 json ："+json.toString());

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());


            XApiManagers.getxApiServices()
                    .getWalletInfo(body)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseWalletModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            getV().showNetworkRetryDialog();
                            getV().hideLoading();
                            Logger.log("talk","红包/转账-查询交易信息失败 ："+error.getMessage());
                        }

                        @Override
                        public void onNext(BaseWalletModel result) {
                            if (result != null) {
                                getV().hideLoading();
                               // 0 passes walletModelBean to the view. 60002 shows a fixed message
                               // that the other party's account cannot receive red packets for
                               // now, then closes the screen. 60001 shows the server's statusMsg
                               // and also closes. Any other code falls back to the retry dialog.
                               // For example, a reply with statusCode 60001 never reaches
                               // setWalletModel, so the screen ends without wallet data.
                               switch (result.statusCode){
                                   case 0:
                                       getV().setWalletModel(result.walletModelBean);
                                       break;
                                   case 60002:
                                       getV().showErrorAndFinish("对方账户异常，暂时无法接受红包。");
                                       break;
                                   case 60001:
                                       getV().showErrorAndFinish(result.statusMsg);
                                       break;
                                   default:
                                       getV().showNetworkRetryDialog();
                                       break;
                               }

                                Logger.log("talk", "红包/转账-查询交易信息成功 ：" + result.toString());
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 群转账
     */
    public void sendGroupTransfer(String groupId, String payPassword, String recvUid, String transferAmount) {
        // Group transfer: the body holds groupId, currencyType "1", the hashed pay password,
        // recvUid and transferAmount. The amount is sent as the caller's string, with no parsing
        // or range check here.
        try {
            OrderedJsonObject json = new OrderedJsonObject();
            json.put("groupId", groupId);
            json.put("currencyType", "1");
            // A fixed string is put before the pay password and the result is passed through
            // CommonUtils2.hash, so only the hash goes into the body. sendSingleTransfer builds it
            // the same way, so both transfer kinds send the same value for the same password.
            json.put("payPassword", CommonUtils2.hash("PAY_PASSWORD_SALT_PLACEHOLDER" + payPassword));
            json.put("recvUid", recvUid);
            json.put("transferAmount", transferAmount);

            // the request json carries the pay password hash, so only the non-secret fields are logged
            Logger.log("talk", "群转账 recvUid ：" + recvUid + " transferAmount ：" + transferAmount);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());


            XApiManagers.getxApiServices()
                    .sendGroupTransfer(body)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            // The cast to Context requires the attached view to be a Context.
                            // Clearing the loading text afterwards keeps text set by an earlier
                            // 10004 reply from lingering.
                            getV().showToast((Context) getV(), "网络异常，请求失败！");
                            getV().hideLoading();
                            getV().clearLoadingText();
                            Logger.log("talk","群转账失败 ："+error.getMessage());
                        }

                        @Override
                        public void onNext(BaseSuccessModel result) {
                            // Loading is hidden before the null check, so even a null reply ends
                            // the loading state.
                            getV().hideLoading();
                            if (result != null) {
                                // 0 reports success. 10004 puts statusMsg into the loading text,
                                // 10008 shows statusMsg as a password error, and 9002 shows
                                // statusMsg as a plain message. Any other code matches no case and
                                // is only logged. For example, statusCode 10008 routes to
                                // showPasswordError and never to showTransferSuccess.
                                switch (result.statusCode) {
                                    case 0: {
                                        // 转账成功
                                        getV().showTransferSuccess();
                                    }
                                    break;
                                    case 10004: {
                                        getV().updateLoadingText(result.statusMsg);
                                    }
                                    break;
                                    case 10008: {
                                        getV().showPasswordError(result.statusMsg);
                                    }
                                    break;
                                    case 9002: {
                                        getV().showMessage(result.statusMsg);
                                    }
                                }
                                Logger.log("talk", "群转账息成功 ：" + result.toString());
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 单转账
     */
    public void sendSingleTransfer(String payPassword, String recvUid, String transferAmount) {
        // Single transfer: the body is the same as in sendGroupTransfer minus groupId, so recvUid
        // alone identifies the receiver.
        try {
            OrderedJsonObject json = new OrderedJsonObject();
            json.put("currencyType", "1");
            json.put("payPassword", CommonUtils2.hash("PAY_PASSWORD_SALT_PLACEHOLDER" + payPassword));
            json.put("recvUid", recvUid);
            json.put("transferAmount", transferAmount);

            // the request json carries the pay password hash, so only the non-secret fields are logged
            Logger.log("talk", "转账 recvUid ：" + recvUid + " transferAmount ：" + transferAmount);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());


            XApiManagers.getxApiServices()
                    .sendSingleTransfer(body)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            getV().showToast((Context) getV(), "网络异常，请求失败！");
                            getV().hideLoading();
                            getV().clearLoadingText();
                            Logger.log("talk","转账失败 ："+error.getMessage());
                        }

                        @Override
                        public void onNext(BaseSuccessModel result) {
                            getV().hideLoading();
                            if (result != null) {
                                // This switch is identical to the one in sendGroupTransfer; keep
                                // the two in step when adding or changing a status code.
                                switch (result.statusCode) {
                                    case 0: {
                                        // 转账成功
                                        getV().showTransferSuccess();
                                    }
                                    break;
                                    case 10004: {
                                        getV().updateLoadingText(result.statusMsg);
                                    }
                                    break;
                                    case 10008: {
                                        getV().showPasswordError(result.statusMsg);
                                    }
                                    break;
                                    case 9002: {
                                        getV().showMessage(result.statusMsg);
                                    }
                                }
                                Logger.log("talk", "转账成功 ：" + result.toString());
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
