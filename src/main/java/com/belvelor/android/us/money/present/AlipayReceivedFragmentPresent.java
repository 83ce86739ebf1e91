/*
 * Loads the red-packet record list for AliPayReceivedFragment. It posts a JSON body with a date
 * condition and a record type through the shared API service. A reply with statusCode 0 hands its
 * recordRedPacketModel to the fragment's showRedPacketRecords. Failures and other status codes are
 * only logged.
 */
package com.belvelor.android.us.money.present;

import com.belvelor.core.Logger;
import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.money.bean.BaseRedPacketRecordModel;
import com.belvelor.android.us.money.fragment.AliPayReceivedFragment;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.utils.OrderedJsonObject;

import okhttp3.RequestBody;

public class AlipayReceivedFragmentPresent extends BasePresenter2<AliPayReceivedFragment> {
    /**
     * The fragment passes its selectedData as dateCondition and its title as recordType.
     */
    public void redPacketRecordData(String dateCondition,String recordType){
        try {
            OrderedJsonObject msgObj = new OrderedJsonObject();
            msgObj.put("dateCondition",dateCondition);
            msgObj.put("recordType",recordType);

            Logger.log("talk","红包记录 json ："+ msgObj.toString());
            RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"),msgObj.toString());

            XApiManagers.getxApiServices().
                    alipayRedPacketRecordData(requestBody)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseRedPacketRecordModel>(){

                        @Override
                        protected void onFail(NetError error) {
                            Logger.log("talk","红包记录失败 ："+ error.getMessage());

                        }

                        @Override
                        public void onNext(BaseRedPacketRecordModel baseRedPacketRecordModel) {
                            Logger.log("talk","红包记录成功 ："+ baseRedPacketRecordModel.toString());
                            // The nested model is passed on as it is. showRedPacketRecords treats
                            // a null recordRedPacketModel as nothing to show.
                            if(baseRedPacketRecordModel.statusCode == 0){
                                getV().showRedPacketRecords(baseRedPacketRecordModel.recordRedPacketModel);
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
