/*
 * Drives the guaranteed-transfer screen. It loads the exchange rate, fetches wallet and
 * restriction information for the receiving friend, and submits the transfer itself. Each method
 * posts to one endpoint and runs the result through the API and scheduler transformers and the
 * activity lifecycle binding. It then maps statusCode values to calls on
 * GuarantyTransfersActivity. Failures in the rate and wallet lookups offer a network retry, while
 * a failed transfer shows a toast and closes both loading views. The class keeps no fields; each
 * call carries what it needs in its arguments.
 */
package com.belvelor.android.us.money.present;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.money.GuarantyTransfersActivity;
import com.belvelor.android.us.money.bean.BaseUserRoteModel;
import com.belvelor.android.us.money.bean.BaseWalletModel;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.utils.BaseSuccessModel;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.core.Logger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GuarantyTransfersPresent extends BasePresenter2<GuarantyTransfersActivity> {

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
                            // A failed rate lookup shows the retry view first and then hides the
                            // loading indicator, so the user is left with a way to reload.
                            getV().showNetworkErrorRetry();
                            getV().hideLoading();
                            Logger.log("talk", "查询当前最新汇率失败 ：" + error.getMessage());
                        }

                        @Override
                        public void onNext(BaseUserRoteModel baseUserRoteModel) {
                            if (baseUserRoteModel != null) {

                                if (baseUserRoteModel.statusCode == 0) {

                                    // The rate is stored on the activity rather than shown.
                                    // saveExchangeRate is not called for a non-zero statusCode.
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
     * 担保转账-查询交易信息
     *
     * @param friendsUid      对方uid
     * @param restrictionType 限制类型
     */
    public void getWalletInfo(String friendsUid, String restrictionType) {

        try {
            OrderedJsonObject json = new OrderedJsonObject();
            json.put("friendsUid", friendsUid);
            // currencyType is fixed at "1" for every wallet query. Only friendsUid and
            // restrictionType come from the caller.
            json.put("currencyType", "1");
            json.put("restrictionType", restrictionType);
            Logger.log("talk", "担保转账-查询交易信息 json ：" + json.toString());
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
            XApiManagers.getxApiServices().getWalletInfo(requestBody)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseWalletModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            getV().showNetworkErrorRetry();
                            getV().hideLoading();
                            Logger.log("talk", "红包/转账-查询交易信息失败 ：" + error.getMessage());
                        }

                        @Override
                        public void onNext(BaseWalletModel baseWalletModel) {
                            if (baseWalletModel != null) {
                                // The loading indicator is hidden before the status checks, so it
                                // clears for every non-null response, whatever its code.
                                getV().hideLoading();
                                if (baseWalletModel.statusCode == 0) {
                                    getV().showWalletInfo(baseWalletModel.walletModelBean);

                                } else if (baseWalletModel.statusCode == 60001 || baseWalletModel.statusCode == 60002) {
                                    if (baseWalletModel.statusCode == 60002){
                                        getV().showFinishDialog("对方账户异常，暂时无法接受红包。");
                                    }else {
                                        getV().showFinishDialog(baseWalletModel.statusMsg);
                                    }
                                } else {
                                    // Any other non-zero code is handled like a network failure
                                    // and offers the retry view.
                                    getV().showNetworkErrorRetry();
                                }
                                Logger.log("talk", "红包/转账-查询交易信息成功 ：" + baseWalletModel.toString());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 担保转账
     */
    public void guarantyTransfer(String payPassword, String recvUid, String transferAmount) {
        // The body carries a fixed currencyType "1" and a fixed description. recvUid and
        // transferAmount are passed through as strings exactly as the caller gives them.
        try {
            OrderedJsonObject json = new OrderedJsonObject();
            json.put("currencyType", "1");
            json.put("describe", "US担保转账");
            // The pay password is prefixed with a constant and hashed with CommonUtils2.hash. Only
            // the hash goes into the body, so the plain password is never placed in the JSON.
            String encryptedPassword = CommonUtils2.hash("<PAY_PASSWORD_SALT>" + payPassword);
            json.put("payPassword", encryptedPassword);
            json.put("recvUid", recvUid);
            json.put("transferAmount", transferAmount);
            // the password hash is masked in the log
            Logger.log("talk", "担保转账 json ：" + json.toString().replace(String.valueOf(encryptedPassword), "******"));
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
            XApiManagers.getxApiServices().guarantyTransferInfoData(requestBody)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            // The toast uses the activity itself as its context. Both the inline
                            // loading view and the loading dialog are dismissed on failure.
                            getV().showToast(getV(), "网络异常，请求失败！");
                            getV().hideLoading();
                            getV().hideLoadingDialog();
                            Logger.log("talk", "转账失败 ：" + error.getMessage());
                        }

                        @Override
                        public void onNext(BaseSuccessModel baseSuccessModel) {
                            // The loading view is hidden before the null check, so even a null
                            // response clears it. The loading dialog is not closed on this path.
                            getV().hideLoading();

                            if (baseSuccessModel != null) {

                                if (baseSuccessModel.statusCode == 0) {
                                    getV().onTransferSuccess();
                                } else if (baseSuccessModel.statusCode == 10004) {
                                    getV().updateLoadingMessage(baseSuccessModel.statusMsg);
                                }else if (baseSuccessModel.statusCode == 10008) {
                                    getV().showPasswordError(baseSuccessModel.statusMsg);
                                }else if (baseSuccessModel.statusCode == 9002) {
                                    getV().showAlert(baseSuccessModel.statusMsg);
                                }
                                // This success-tagged log runs for every non-null response,
                                // including the error codes handled above.
                                Logger.log("talk", "转账成功 ：" + baseSuccessModel.toString());
                            }

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
