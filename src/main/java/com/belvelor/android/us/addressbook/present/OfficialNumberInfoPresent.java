/*
 * Asks the server for an official account's details and hands them to the view.
 * getOfficialNumberInfo posts a JSON body whose only key is friendsUid. The reply passes through
 * the shared API and scheduler transformers and is bound to the view's lifecycle. Only a reply
 * with statusCode 0 reaches showOfficialNumberInfo. getUid reads the stored login uid, with an
 * empty string as the default.
 */
package com.belvelor.android.us.addressbook.present;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.addressbook.OfficialNumberInfoActivity;
import com.belvelor.android.us.addressbook.bean.OfficialNumberBean;
import com.belvelor.android.us.net.XFriendsApiManagers;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class OfficialNumberInfoPresent extends BasePresenter2<OfficialNumberInfoActivity> {

    private static final String TAG = "OfficialNumberInfoPresent";

    //查询官方账号信息
    public void getOfficialNumberInfo(String friendsUid) {
        JSONObject json = new JSONObject();
        try {
            // put with a String key and value is not expected to throw here; if it did, the body
            // would be sent as "{}".
            json.put("friendsUid", friendsUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json.toString());
        XFriendsApiManagers.getxFriendsApiManagers().getOfficialNumberInfo(body)
                .compose(RxSchedulers.getApiTransformer())
                .compose(RxSchedulers.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<OfficialNumberBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        // Network and API failures are only logged, and the view gets no callback.
                        Logger.error(TAG,"getOfficialNumberInfo class = " + error.getClass() + "，message = " + error.getMessage());
                    }

                    @Override
                    public void onNext(OfficialNumberBean model) {
                        // Any nonzero statusCode is ignored without a message, so the view keeps
                        // whatever it showed before.
                        if (model.statusCode == 0) {
                            getV().showOfficialNumberInfo(model.getData());
                        }
                    }
                });
    }

    public String getUid() {
        // Returns "" rather than null when no uid is stored, unlike SettingRemarksPresent.getUid.
        return PreferenceHelper.getPreferences(getV()).getString("user_login_uid", "");
    }
}
