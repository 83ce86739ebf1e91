/*
 * Sends group and one-to-one red packets paid through Alipay and routes the server's reply to the
 * sending activity. Each method builds an ordered JSON request with the stored login uid as the
 * sender, posts it, and binds the stream to the activity's lifecycle. Both methods handle the
 * reply the same way: loading is hidden first, status 0 passes the Alipay order data to the
 * activity for payment, and two other status codes open dialogs that show the server's message. A
 * network failure shows a generic toast and also hides loading.
 */
package com.belvelor.android.us.money.present;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.money.SendAliPayRedEnvelopeActivity;
import com.belvelor.android.us.money.bean.AlipaySendRedPacketModel;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Description 发送红包
 **/
public class SendAlipayRedEnvelopePresent extends BasePresenter2<SendAliPayRedEnvelopeActivity> {

    /**
     * Reads the logged-in uid from preferences under "user_login_uid". It returns null when
     * nothing is stored under that key.
     */
    public String getUid() {
        return PreferenceHelper.getInstance(getV()).getString("user_login_uid", null);
    }

    /**
     * 发送群红包
     *
     * @param recvGroupId           发送[群组]账号id
     * @param sendAmount            发送金额
     * @param sendCounter           红包个数
     * @param describe              描述备注
     * @param redPacketType         红包类型
     * @param exclusiveAccountIdSet 红包专属账号集合，为空时不传
     */
    public void sendGroupRedPacket(String recvGroupId, String sendAmount, String sendCounter, String describe,
                                   String redPacketType, List<String> exclusiveAccountIdSet) {

        try {
            OrderedJsonObject sendJsonObject = new OrderedJsonObject();
            sendJsonObject.put("recvGroupId", recvGroupId);
            // The sender id comes from getUid on every call, never from the caller's arguments.
            sendJsonObject.put("sendUid", getUid());
            sendJsonObject.put("sendAmount", sendAmount);
            sendJsonObject.put("redPacketType", redPacketType);
            sendJsonObject.put("sendCounter", sendCounter);
            sendJsonObject.put("describe", describe);
            // The exclusive list is sent only when it holds at least one entry, and it goes out
            // under the key exclusiveAccountIdList. A null or empty list leaves that key out of
            // the JSON entirely.
            if (exclusiveAccountIdSet != null && exclusiveAccountIdSet.size() > 0)
                sendJsonObject.put("exclusiveAccountIdList", exclusiveAccountIdSet);

            Logger.log("talk", "群红包 json ：" + sendJsonObject.toString());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                    , sendJsonObject.toString());

            // The reply passes the API transformer, then the scheduler transformer, then the
            // activity's lifecycle binding.
            XApiManagers.getxApiServices().sendGroupAlipayRedPacket(body)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindLifecycle())
                    .subscribe(new ApiSubscriber<AlipaySendRedPacketModel>() {

                        @Override
                        protected void onFail(NetError error) {

                            // On failure the user sees a fixed network-error toast and loading is
                            // dismissed. The NetError text itself only reaches the log.
                            getV().showToast(getV(), "网络异常，请求失败！");
                            getV().hideLoading();
                            Logger.log("talk", "群红包失败 ：" + error.getMessage());
                        }

                        @Override
                        public void onNext(AlipaySendRedPacketModel baseModel) {

                            // Loading is hidden before the status is checked, so it is dismissed
                            // for every status code, including codes with no matching branch.
                            getV().hideLoading();
                            Logger.log("talk", "群红包成功 ：" + baseModel.toString());
                            int statusCode = baseModel.statusCode;
                            // Status 0 passes alipaySendRedModel to the activity to start payment.
                            // 10008 opens the password error dialog and 9002 a plain message
                            // dialog, both showing statusMsg. Any other code shows nothing beyond
                            // hiding loading.
                            if (statusCode == 0) {
                                getV().payWithAlipay(baseModel.alipaySendRedModel);
                            } else if (statusCode == 10008) {
                                getV().showPasswordErrorDialog(baseModel.statusMsg);
                            } else if (statusCode == 9002) {
                                getV().showMessageDialog(baseModel.statusMsg);
                            }
                        }
                    });

        } catch (Exception e) {
            // Exceptions thrown while building or subscribing are printed here, and nothing is
            // shown to the user.
            e.printStackTrace();
        }
    }

    /**
     * 发送单人红包
     *
     * @param recvUid    接收[人]账号id
     * @param sendAmount 发出金额
     * @param describe   描述备注
     */
    public void sendSingleRedPacket(String recvUid, String sendAmount, String describe) {

        try {
            OrderedJsonObject sendJsonObject = new OrderedJsonObject();
            // The single-packet body has no count and no packet type. It carries only sender,
            // receiver, amount and remark, in that order.
            sendJsonObject.put("sendUid", getUid());
            sendJsonObject.put("recvUid", recvUid);
            sendJsonObject.put("sendAmount", sendAmount);
            sendJsonObject.put("describe", describe);

            Logger.log("talk", "红包 json ：" + sendJsonObject.toString());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                    , sendJsonObject.toString());

            XApiManagers.getxApiServices().sendSingleAlipayRedPacket(body)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindLifecycle())
                    .subscribe(new ApiSubscriber<AlipaySendRedPacketModel>() {

                        @Override
                        protected void onFail(NetError error) {

                            getV().showToast(getV(), "网络异常，请求失败！");
                            getV().hideLoading();
                            Logger.log("talk", "红包失败 ：" + error.getMessage());
                        }

                        @Override
                        public void onNext(AlipaySendRedPacketModel baseModel) {

                            // As with the group request, loading goes away before any status
                            // branch runs.
                            getV().hideLoading();
                            Logger.log("talk", "红包成功 ：" + baseModel.toString());
                            int statusCode = baseModel.statusCode;
                            // The status routing matches the group request: 0 starts Alipay
                            // payment, while 10008 and 9002 open dialogs that show statusMsg.
                            if (statusCode == 0) {
                                getV().payWithAlipay(baseModel.alipaySendRedModel);
                            } else if (statusCode == 10008) {
                                getV().showPasswordErrorDialog(baseModel.statusMsg);
                            } else if (statusCode == 9002) {
                                getV().showMessageDialog(baseModel.statusMsg);
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
