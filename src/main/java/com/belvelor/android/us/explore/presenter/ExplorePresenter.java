/*
 * Sends a click report for an explore tile: the numeric type is wrapped in a JSON object and
 * posted through reportHits, and the outcome is only logged.
 */
package com.belvelor.android.us.explore.presenter;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.us.explore.fragment.ExploreFragment;
import com.belvelor.android.us.net.XFriendsApiManagers;
import com.belvelor.android.us.utils.BaseSuccessModel;
import com.belvelor.core.Logger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ExplorePresenter extends BasePresenter2<ExploreFragment> {

    /**
     * 上报用户点击事件
     *
     * @param type 点击事件类型
     */
    public void reportClickEvent(final int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            // For type 1000 the body is {"type":1000}; if a JSONException were thrown it would be
            // printed and an empty object sent instead.
            jsonObject.putOpt("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // The request is tied to the fragment through bindToLifecycle, so a report still pending
        // when the fragment goes away is not delivered. Success and failure are both only logged,
        // and nothing is retried or shown to the user.
        XFriendsApiManagers.getxFriendsApiManagers().reportHits(body)
                .compose(RxSchedulers.getApiTransformer())
                .compose(RxSchedulers.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        Logger.info("ExplorePresent", "reportHits class = " + error.getClass() + ", error = " + error.getMessage());
                    }

                    @Override
                    public void onNext(BaseSuccessModel baseSuccessModel) {
                        Logger.info("ExplorePresent", "reportHits 点击事件上报成功 type = " + type);
                    }
                });
    }
}
