/*
 * Asks the server for red packet records that match a date condition and a record type, and hands
 * the result to the received-records fragment. The request and the response are both logged under
 * the "talk" tag. The reply stream is bound to the fragment's lifecycle, and only a status 0 reply
 * reaches the view.
 */
package com.belvelor.android.us.money.present;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.money.bean.BaseRedPacketRecordModel;
import com.belvelor.android.us.money.fragment.ReceivedFragment;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.core.Logger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Description  已收
 **/
public class ReceivedFragmentPresent extends BasePresenter2<ReceivedFragment> {


    /**
     * 查询收发红包记录
     *
     * @param dateCondition 查询条件
     * @param recordType    记录类型
     */
    public void redPacketRecordData(String dateCondition, String recordType) {

        // The catch only sees exceptions thrown while the body is built or the call is subscribed.
        // Errors emitted later by the stream go to onFail instead.
        try {
            OrderedJsonObject sendJsonObject = new OrderedJsonObject();
            sendJsonObject.put("dateCondition", dateCondition);
            // currencyType is always sent as "1". Only the date condition and the record type
            // change from one call to the next.
            sendJsonObject.put("currencyType", "1");
            sendJsonObject.put("recordType", recordType);
            Logger.log("talk", "红包记录 json ：" + sendJsonObject.toString());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                    , sendJsonObject.toString());

            // The response passes the API transformer, then the scheduler transformer, then the
            // fragment lifecycle binding, in that order.
            XApiManagers.getxApiServices().redPacketRecordData(body)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindFragmentLifecycle())
                    .subscribe(new ApiSubscriber<BaseRedPacketRecordModel>() {

                        @Override
                        protected void onFail(NetError error) {

                            // A failed request is only logged, and the fragment receives no
                            // callback.
                            Logger.log("talk", "红包记录失败 ：" + error.getMessage());
                        }

                        @Override
                        public void onNext(BaseRedPacketRecordModel baseModel) {

                            Logger.log("talk", "红包记录成功 ：" + baseModel.toString());
                            // For any non-zero status code the model is logged but not passed to
                            // the fragment.
                            if (baseModel.statusCode == 0) {
                                getV().showRedPacketRecords(baseModel.recordRedPacketModel);
                            }
                        }

                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
