/*
 * Fetches the claim details and claim state of a red packet for AliPayEnvelopeDetailsActivity.
 * Each method builds a JSON body and posts it through the shared API service. The call passes
 * through the API transformer, the scheduler transformer and the view's lifecycle transformer. The
 * packet model reaches bindRedPacketData only when statusCode is 0. The group variant also sends
 * the packet type and calls a different endpoint. Failures and other status codes are only logged.
 */
package com.belvelor.android.us.money.present;

import com.belvelor.core.Logger;
import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.money.AliPayEnvelopeDetailsActivity;
import com.belvelor.android.us.money.bean.BaseReceiveRedPacketModel;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.utils.OrderedJsonObject;

import okhttp3.RequestBody;

public class AlipayEnvelopeDetailsPresent extends BasePresenter2<AliPayEnvelopeDetailsActivity> {

    /**
     * Puts transId, redPacketType and a fixed mergeImMsg of "1" into the body. For example, ids
     * "t1" and type "3" give keys transId "t1", redPacketType "3" and mergeImMsg "1".
     */
    public void pullGroupRedPacketData(String redPacketId,String redPacketType){
        try {
            OrderedJsonObject msgObj = new OrderedJsonObject();
            msgObj.put("transId",redPacketId);
            msgObj.put("redPacketType",redPacketType);
            msgObj.put("mergeImMsg","1");

            Logger.log("talk","查看群红包的领取详情和领取状态 json ："+ msgObj.toString());
            RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"),msgObj.toString());

            XApiManagers.getxApiServices().
                    pullGroupAlipayRedPacketData(requestBody)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseReceiveRedPacketModel>(){

                        @Override
                        protected void onFail(NetError error) {
                            Logger.log("talk","查看群红包的领取详情和领取状态失败 ："+ error.getMessage());

                        }

                        @Override
                        public void onNext(BaseReceiveRedPacketModel baseReceiveRedPacketModel) {
                            Logger.log("talk","查看群红包的领取详情和领取状态成功 ："+ baseReceiveRedPacketModel.toString());

                            // With a non-zero statusCode, only the log line above runs and the
                            // view receives nothing.
                            if(baseReceiveRedPacketModel.statusCode == 0){
                                getV().bindRedPacketData(baseReceiveRedPacketModel.receiveRedPacketModel);
                            }

                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Follows the same flow as the group variant without redPacketType, and calls the non-group
     * endpoint.
     */
    public void pullRedPacketData(String redPacketId){
        try {
            OrderedJsonObject msgObj = new OrderedJsonObject();
            msgObj.put("transId",redPacketId);
            msgObj.put("mergeImMsg","1");

            Logger.log("talk","查看红包的领取详情和领取状态 json ："+ msgObj.toString());
            RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"),msgObj.toString());

            XApiManagers.getxApiServices().
                    pullAlipayRedPacketData(requestBody)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseReceiveRedPacketModel>(){

                        @Override
                        protected void onFail(NetError error) {
                            Logger.log("talk","查看红包的领取详情和领取状态失败 ："+ error.getMessage());

                        }

                        @Override
                        public void onNext(BaseReceiveRedPacketModel baseReceiveRedPacketModel) {
                            Logger.log("talk","查看红包的领取详情和领取状态成功 ："+ baseReceiveRedPacketModel.toString());
                            // Only statusCode 0 updates the activity. Any other code is visible
                            // only in the log.
                            if(baseReceiveRedPacketModel.statusCode == 0){
                                getV().bindRedPacketData(baseReceiveRedPacketModel.receiveRedPacketModel);
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
