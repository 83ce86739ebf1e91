/*
 * Fetches the logged-in member's account details by posting the stored uid. When the reply has
 * status 0 and a non-null account bean, it passes that bean to the activity through
 * showNewsAccountCount. Network failures and other status codes are only logged. getUid uses the
 * bound activity itself as the Context, so it must be called while a view is attached.
 */
package com.belvelor.android.us.user.present;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.user.ModifyAccountActivity;
import com.belvelor.android.us.user.bean.UserNewsAccountBean;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 我的账户
 */
public class EditModifyAccountPresent extends BasePresenter2<ModifyAccountActivity> {

    public String getUid() {

        // Defaults to null when no uid is stored, in which case null is what goes into the request
        // body.
        return PreferenceHelper.getPreferences(getV()).getString("user_login_uid", null);
    }

    /**
     * 查询会员详细信息
     */
    public void findNewsAccountData() {
        try {

            OrderedJsonObject json = new OrderedJsonObject();
            json.put("uid", getUid());

            Logger.log("talk", "查询会员详细信息 json ：" + json.toString());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());

            XApiManagers.getxApiServices().findNewsAccountData(body)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())         //切回主线程处理数据
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<UserNewsAccountBean>() {
                        @Override
                        protected void onFail(NetError error) {
                            Logger.log("talk", "查询会员详细信息失败 ：" + error.getMessage());
                        }

                        @Override
                        public void onNext(UserNewsAccountBean bean) {
                            if (bean != null) {

                                // Both conditions are needed: a zero status without an account
                                // bean leaves the view unchanged.
                                if (bean.statusCode == 0 && bean.accountBean != null) {

                                    getV().showNewsAccountCount(bean.accountBean);

                                }
                                // The reply is logged for every non-null bean, whatever its
                                // status; a null bean is silently skipped.
                                Logger.log("talk", "查询会员详细信息成功 ：" + bean.toString());
                            }
                        }
                    });
        } catch (Exception e) {
            // Exceptions while building the request are printed, and the view is never updated.
            e.printStackTrace();
        }

    }

}
