/*
 * Drives the send-red-envelope screen: it loads the current exchange rate and the wallet details
 * for a friend or a group, then submits a single or group red packet. Each request method builds a
 * JSON body, posts it through the service from XApiManagers, composes the API transformer,
 * scheduler and the view's lifecycle binding, and subscribes. Each callback then turns the
 * response status code into calls on the view. The presenter keeps no state of its own, so every
 * result travels back only through the view returned by getV().
 */
package com.belvelor.android.us.money.present;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.money.SendRedEnvelopeActivity;
import com.belvelor.android.us.money.bean.BaseUserRoteModel;
import com.belvelor.android.us.money.bean.BaseWalletModel;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.utils.BaseSuccessModel;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.core.Logger;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Every callback reaches the view through getV() at the moment the response arrives, not at the
 * moment of the call, and the same view supplies the lifecycle binding for each chain.
 */
public class SendRedEnvelopePresent extends BasePresenter2<SendRedEnvelopeActivity> {

    /**
     * Takes no arguments and sends no body; only a response with statusCode 0 hands rateModelBean
     * to saveExchangeRate, and any other code is only logged.
     */
    public void findUserRateInfoData() {
        try {
            // The same three compose steps, in the same order, are used by every request in this
            // class; the call only starts once subscribe is reached.
            XApiManagers.getxApiServices().findUserRateInfoData()
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindLifecycle())
                    .subscribe(new ApiSubscriber<BaseUserRoteModel>() {

                        @Override
                        protected void onFail(NetError error) {
                            // A transport failure shows the network error dialog and hides the
                            // loading indicator, then logs the error message.
                            getV().showNetworkErrorDialog();
                            getV().hideLoading();
                            Logger.log("talk", "查询当前最新汇率失败 ：" + error.getMessage());
                        }

                        @Override
                        public void onNext(BaseUserRoteModel result) {
                            // A null result skips everything here, including the success log line.
                            if (result != null) {
                                if (result.statusCode == 0){
                                    getV().saveExchangeRate(result.rateModelBean);
                                }
                                Logger.log("talk", "查询当前最新汇率成功 ：" + result.toString());
                            }
                        }
                    });
        } catch (Exception e) {
            // Any exception while building or subscribing the request is printed and swallowed, so
            // callers get neither a return value nor an exception either way.
            e.printStackTrace();
        }
    }

    /**
     * Group variant of getWalletInfo; it differs only in sending groupId instead of friendsUid and
     * in calling getWalletGroupInfo on the service.
     */
    public void getWalletGroupInfo(String groupId, String restrictionType) {
        try {
            OrderedJsonObject json = new OrderedJsonObject();
            json.put("groupId", groupId);
            // currencyType is always the string "1", while restrictionType is passed through
            // unchanged from the caller.
            json.put("currencyType", "1");
            json.put("restrictionType", restrictionType);
            Logger.log("talk", "群红包/转账-查询交易信息 json ：" + json.toString());
            // The body is the same JSON string that was logged, sent as UTF-8 JSON.
            RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
            XApiManagers.getxApiServices().getWalletGroupInfo(jsonBody)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindLifecycle())
                    .subscribe(new ApiSubscriber<BaseWalletModel>() {

                        @Override
                        protected void onFail(NetError error) {
                            getV().showNetworkErrorDialog();
                            getV().hideLoading();
                            Logger.log("talk", "群红包/转账-查询交易信息失败 ：" + error.getMessage());
                        }

                        @Override
                        public void onNext(BaseWalletModel result) {
                            if (result != null) {
                                // The loading indicator is hidden only for a non-null result; a
                                // null result leaves it as it is.
                                getV().hideLoading();
                                // Status 0 updates the wallet view; 60002 exits with a fixed
                                // message about the recipient's account; 60001 exits with the
                                // server's statusMsg; any other code shows the network error
                                // dialog. For example, code 60001 with statusMsg "X" ends in
                                // showErrorAndExit("X").
                                switch (result.statusCode){
                                    case 0:
                                        getV().updateWalletInfo(result.walletModelBean);
                                        break;
                                    case 60001:
                                    case 60002:
                                        if (result.statusCode == 60002){
                                            getV().showErrorAndExit("对方账户异常，暂时无法接受红包。");
                                        } else{
                                            getV().showErrorAndExit(result.statusMsg);
                                        }
                                        break;
                                    default:
                                        getV().showNetworkErrorDialog();
                                        break;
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
     * Queries wallet details for a transfer to one friend; the group and friend queries feed the
     * same view callbacks, so the screen handles both results the same way.
     */
    public void getWalletInfo(String friendsUid, String restrictionType) {
        try {
            OrderedJsonObject json = new OrderedJsonObject();
            json.put("friendsUid", friendsUid);
            json.put("currencyType", "1");
            json.put("restrictionType", restrictionType);
            Logger.log("talk", "红包/转账-查询交易信息 json ：" + json.toString());
            RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
            XApiManagers.getxApiServices().getWalletInfo(jsonBody)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindLifecycle())
                    .subscribe(new ApiSubscriber<BaseWalletModel>() {

                        @Override
                        protected void onFail(NetError error) {
                            getV().showNetworkErrorDialog();
                            getV().hideLoading();
                            Logger.log("talk", "红包/转账-查询交易信息失败 ：" + error.getMessage());
                        }

                        @Override
                        public void onNext(BaseWalletModel result) {
                            if (result != null) {
                                getV().hideLoading();
                                // Same status mapping as the group query: 0 updates, 60001 and
                                // 60002 exit with a message, everything else shows the network
                                // error dialog.
                                switch (result.statusCode){
                                    case 0:
                                        getV().updateWalletInfo(result.walletModelBean);
                                        break;
                                    case 60001:
                                    case 60002:
                                        if (result.statusCode == 60002){
                                            getV().showErrorAndExit("对方账户异常，暂时无法接受红包。");
                                        } else{
                                            getV().showErrorAndExit(result.statusMsg);
                                        }
                                        break;
                                    default:
                                        getV().showNetworkErrorDialog();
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
     * Sends a red packet to one recipient; amount and description are passed through as strings
     * with no checks here.
     */
    public void sendSingleRedPacket(String payPassword, String recvUid, String sendAmount, String describe) {
        try {
            OrderedJsonObject json = new OrderedJsonObject();
            json.put("currencyType", "1");
            // Only the hash of a fixed prefix joined to the password goes into the body. A null
            // payPassword does not throw: Java string concatenation turns it into the text "null"
            // after the prefix.
            String payPasswordHash = CommonUtils2.hash("YOUR_PAY_PASSWORD_SALT" + payPassword);
            json.put("payPassword", payPasswordHash);
            json.put("recvUid", recvUid);
            json.put("sendAmount", sendAmount);
            json.put("describe", describe);
            // the password hash is masked before logging
            String logJson = payPasswordHash == null ? json.toString() : json.toString().replace(payPasswordHash, "******");
            // The masking uses String.replace, which swaps every occurrence of the hash; the
            // request body below is still built from the unmasked json string.
            Logger.log("talk", "红包 json ：" + logJson);
            RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
            XApiManagers.getxApiServices().sendSingleRedPacket(jsonBody)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindLifecycle())
                    .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            // On transport failure the user gets a toast and the password dialog
                            // is refreshed, which none of the status-code paths in onNext do.
                            getV().showToast(getV(), "网络异常，请求失败！");
                            getV().hideLoading();
                            getV().refreshPasswordDialog();
                            Logger.log("talk", "红包失败 ：" + error.getMessage());
                        }

                        @Override
                        public void onNext(BaseSuccessModel result) {
                            // Unlike the wallet queries, loading is hidden before the null check,
                            // so even a null result clears the indicator.
                            getV().hideLoading();
                            if (result != null) {
                                // 0 reports success; 10004 and 10008 pass statusMsg to the
                                // password dialog callbacks; 9002 shows it in a message dialog.
                                // Other codes have no case and no default, so only the log line
                                // runs.
                                switch (result.statusCode){
                                    case 0:
                                        getV().onSendSuccess();
                                        break;
                                    case 10004:
                                        getV().updatePasswordDialogMessage(result.statusMsg);
                                        break;
                                    case 10008:
                                        getV().showPasswordErrorDialog(result.statusMsg);
                                        break;
                                    case 9002:
                                        getV().showMessageDialog(result.statusMsg);
                                        break;
                                }

                                Logger.log("talk", "红包成功 ：" + result.toString());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a group packet; sendCounter and redPacketType are sent as the caller's strings,
     * unparsed and unchecked.
     */
    public void sendGroupRedPacket(String recvGroupId, String payPassword, String sendAmount, String sendCounter, String describe, String redPacketType, List<String> exclusiveAccountIdList) {
        try {
            OrderedJsonObject json = new OrderedJsonObject();
            json.put("recvGroupId", recvGroupId);
            json.put("currencyType", "1");
            // Same hashing as sendSingleRedPacket, including the "null" text when payPassword is
            // null.
            String payPasswordHash = CommonUtils2.hash("YOUR_PAY_PASSWORD_SALT" + payPassword);
            json.put("payPassword", payPasswordHash);
            json.put("sendAmount", sendAmount);
            json.put("redPacketType", redPacketType);
            json.put("sendCounter", sendCounter);
            json.put("describe", describe);
            // Both a null list and an empty list leave the exclusiveAccountIdList key out of the
            // body entirely.
            if (exclusiveAccountIdList != null && exclusiveAccountIdList.size() > 0){
                json.put("exclusiveAccountIdList", exclusiveAccountIdList);
            }
            // the password hash is masked before logging
            String logJson = payPasswordHash == null ? json.toString() : json.toString().replace(payPasswordHash, "******");
            // Logs the masked copy; the body sent below keeps the real hash.
            Logger.log("talk", "群红包 json ：" + logJson);
            RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
            XApiManagers.getxApiServices().sendGroupRedPacket(jsonBody)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindLifecycle())
                    .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            getV().showToast(getV(), "网络异常，请求失败！");
                            getV().hideLoading();
                            getV().refreshPasswordDialog();
                            Logger.log("talk", "群红包失败 ：" + error.getMessage());
                        }

                        @Override
                        public void onNext(BaseSuccessModel result) {
                            getV().hideLoading();
                            if (result != null) {
                                // Same mapping as the single packet: unknown codes only hide
                                // loading and reach the log line.
                                switch (result.statusCode){
                                    case 0:
                                        getV().onSendSuccess();
                                        break;
                                    case 10004:
                                        getV().updatePasswordDialogMessage(result.statusMsg);
                                        break;
                                    case 10008:
                                        getV().showPasswordErrorDialog(result.statusMsg);
                                        break;
                                    case 9002:
                                        getV().showMessageDialog(result.statusMsg);
                                        break;
                                }

                                Logger.log("talk", "群红包成功 ：" + result.toString());
                            }
                        }
                    });
        } catch (Exception e) {
            // Setup errors are printed and swallowed here too, so no dialog or toast appears for
            // them.
            e.printStackTrace();
        }
    }
}
