/*
 * Presenter for a group administrator's red-packet receiving switch. setReceRedpacket posts the
 * group id, the current uid and the receRedpacket value to the group-setting endpoint. It reports
 * the outcome through onReceRedpacketSet: the requested value on success, -1 otherwise.
 */
package com.belvelor.android.us.addressbook.present;

import android.text.TextUtils;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.addressbook.GroupAdminRedEnvelopesActivity;
import com.belvelor.android.us.net.XFriendsApiManagers;
import com.belvelor.android.us.utils.BaseSuccessModel;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>discription：群管理员红包设置</p>
 */
public class GroupAdminRedEnvelopesPresent extends BasePresenter2<GroupAdminRedEnvelopesActivity> {
    private static final String TAG = "GroupAdminRedEnvelopesPresent";

    /**
     * Reads the logged-in uid stored under "user_login_uid", or null when nothing is stored.
     */
    public String getUid() {
        return PreferenceHelper.getInstance(getV()).getString("user_login_uid", null);
    }


    /**
     * 设置是否能接收红包
     *
     * @param groupId      群id
     * @param receRedpacket 是否能接收红包
     */
    public void setReceRedpacket(String groupId, final int receRedpacket) {
        // Without a stored uid the request is skipped and the view gets no callback.
        String userUid = getUid();
        if (TextUtils.isEmpty(userUid)) {
            Logger.e(TAG, "error uid is null ");
            return;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("groupId", groupId);
            object.put("uid", userUid);
            object.put("receRedpacket", receRedpacket);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        XFriendsApiManagers.getxFriendsApiManagers().setGroupChatSetting(requestBody)
                .compose(RxSchedulers.getApiTransformer())
                .compose(RxSchedulers.getScheduler())
                //跟随生命周期
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        Logger.i(TAG, "setReceRedpacket class = " +
                                String.valueOf(e.getClass()) + ", message = " +
                                e.getMessage());
                        // A network failure reports -1 in place of the requested value.
                        getV().onReceRedpacketSet(-1);
                    }

                    @Override
                    public void onNext(BaseSuccessModel data) {

                       // Example: receRedpacket 1 with statusCode 0 calls onReceRedpacketSet(1),
                       // while any non-zero status calls onReceRedpacketSet(-1).
                       if(data.statusCode==0){
                           Logger.i(TAG, "设置成功 statusCode = "+data.statusCode+", receRedpacket = "+receRedpacket);
                           getV().onReceRedpacketSet(receRedpacket);
                       }else{
                           Logger.i(TAG, "设置失败 statusCode = "+data.statusCode+", receRedpacket = -1");
                           getV().onReceRedpacketSet(-1);
                       }

                    }
                });
    }
}
