/*
 * Deletes one saved item on the server by its message id and, when the reply has status code 0,
 * asks the bound activity to show its empty state. The request is a JSON body posted through the
 * shared API service. It passes through the API and scheduler transformers and is bound to the
 * activity lifecycle, so the reply is handled only while that activity is alive. getUid reads the
 * logged-in user id from preferences and returns an empty string when none is stored.
 */
package com.belvelor.android.us.user.present;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.user.CollectionBrownActivity;
import com.belvelor.android.us.utils.BaseSuccessModel;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CollectionBrownPresent extends BasePresenter2<CollectionBrownActivity> {


    /**
     * 删除我的收藏
     */
    public void delUserColloctionInfoData(final String msgId) {
        Logger.log("talk", "我的收藏 ");

        try {
            OrderedJsonObject json = new OrderedJsonObject();
            json.put("msgId", msgId);

            Logger.log("talk", "删除我的收藏 json ：" + json.toString());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());

            XApiManagers.getxApiServices().userDeleteColloctionInfoData(body)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            // A failed request is only logged; the view is not told, so the item
                            // stays on screen.
                            Logger.log("talk", "删除我的收藏失败 ：" + error.getMessage().toString());
                        }

                        @Override
                        public void onNext(BaseSuccessModel successModel) {
                            Logger.log("talk", "删除我的收藏成功 ：" + successModel.toString());

                            // Only status 0 changes the view; any other status code is logged
                            // above and otherwise ignored.
                            if (successModel.statusCode == 0) {
                                getV().showEmptyState(true);

                            }

                        }
                    });
        } catch (Exception e) {
            // An exception while building the request is printed, and no request is sent.
            e.printStackTrace();
        }

    }

    public String getUid() {

        return PreferenceHelper.getPreferences(BassApp.getAppContext()).getString("user_login_uid", "");

    }
}
