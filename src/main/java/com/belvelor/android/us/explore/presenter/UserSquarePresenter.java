/*
 * Fetches the square list on each call and hands it to the square activity's showSquareList when
 * the reply succeeds.
 */
package com.belvelor.android.us.explore.presenter;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.us.explore.UserSquareActivity;
import com.belvelor.android.us.explore.model.SquareListResponse;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.core.Logger;

public class UserSquarePresenter extends BasePresenter2<UserSquareActivity> {
    public void loadSquareList() {
        // Any exception thrown while building or subscribing the request is printed and swallowed,
        // so the caller never sees it.
        try {
            XApiManagers.getxApiServices()
                    .getSquareMsgData()
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<SquareListResponse>() {
                        @Override
                        public void onNext(SquareListResponse response) {
                            Logger.debug("talk", "获取广场内容列表成功 ：" + response.toString());
                            // The list is shown only when statusCode is 0 and squareList is
                            // present. Any other code, or a null list, leaves the screen unchanged
                            // and appears only in the debug line above.
                            if (response.statusCode == 0 && response.squareList != null) {
                                getV().showSquareList(response.squareList);
                            }
                        }

                        @Override
                        protected void onFail(NetError error) {
                            // Failures are only logged; the activity is not told, so it keeps
                            // whatever it last showed.
                            Logger.debug("talk", "获取广场内容列表失败 ：" + error.getMessage().toString());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
