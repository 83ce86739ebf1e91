/*
 * Fetches one page of the messages a subscribed user has released and passes it to the view. The
 * request body carries subscribeUid, page and a fixed pageSize of 20. On statusCode 0 the page's
 * data goes to showReleaseData together with the page number that was asked for. Failures and
 * other status codes only log.
 */
package com.belvelor.android.us.addressbook.present;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.addressbook.SubscribeContextActivity;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.user.bean.BaseReleaseBean;
import com.belvelor.core.Logger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class SubscribeContextPresent extends BasePresenter2<SubscribeContextActivity> {

    private static final String TAG = "UserReleasePresent";

    public void getReleaseMsgListData(String subscribeUid, int page){
        try {
            JSONObject json = new JSONObject();
            json.put("subscribeUid",subscribeUid);
            json.put("page", page);
            // The page size is fixed at 20 and cannot be set by the caller.
            json.put("pageSize", 20);
            Logger.info("talk","获取订阅人的消息列表 json ："+json.toString());
            RequestBody body = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),json.toString());
            XApiManagers.getxApiServices().getReleaseMsgListData(body)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseReleaseBean>() {
                        @Override
                        protected void onFail(NetError error) {
                            Logger.info("talk","获取订阅人的消息列表失败 ："+error.getMessage().toString());
                        }

                        @Override
                        public void onNext(BaseReleaseBean baseReleaseBean) {
                            Logger.info("talk","获取订阅人的消息列表成功 ："+baseReleaseBean.toString());
                            if (baseReleaseBean.statusCode == 0){
                                // The requested page number goes back with the data, so the view
                                // can tell which page this reply answers.
                                getV().showReleaseData(baseReleaseBean.totalDataBean, page);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
