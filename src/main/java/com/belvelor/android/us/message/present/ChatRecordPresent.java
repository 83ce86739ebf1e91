/*
 * Presenter for the chat-record screen, with two independent flows that each report back to the
 * bound ChatRecordActivity on the main thread. getByMIdMessage looks up the first locally stored
 * chat record for the logged-in uid and a file bean's id, then hands that record, or null on
 * failure, to openFileOrBrowse. msgMergeForwardData posts a JSON request that either creates a
 * merged forward (action "1") or queries one by mergeId, and passes the returned content string to
 * loadMergeData. Both subscriptions go through the view's bindToLifecycle transformer.
 */
package com.belvelor.android.us.message.present;

import android.text.TextUtils;

import com.belvelor.core.Logger;
import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.observer.BaseObserver;
import com.belvelor.android.us.message.ChatRecordActivity;
import com.belvelor.android.us.message.bean.BaseFileBean;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.utils.AddMergeMsgModel;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.core.PreferenceHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ChatRecordPresent extends BasePresenter2<ChatRecordActivity> {
    private static final String TAG = "ChatRecordPresent";

    /**
     * 根据消息id查询聊天记录
     */
    public void getByMIdMessage(final BaseFileBean model) {
        // An empty uid ends the call silently, so the view gets no openFileOrBrowse callback at
        // all in that case.
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.info(TAG, "error uid is null ");
            return;
        }
        // The lookup runs on the io scheduler and is observed on the main thread, because both
        // callbacks call straight into view methods.
        DatabaseManager.getInstance().getChatRecordDao().findFirstByConversation(uid, model.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getV().bindToLifecycle())
                .subscribe(new BaseObserver<ChatRecordEntity>() {
                    @Override
                    public void onSuccess(ChatRecordEntity value) {
                        getV().openFileOrBrowse(value, model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure from the lookup still opens the item, passing a null record
                        // so the view has to fall back on the BaseFileBean alone.
                        getV().openFileOrBrowse(null, model);
                    }
                });
    }

    /**
     * Defaults to "" rather than null, so the TextUtils.isEmpty check in getByMIdMessage covers
     * both a missing and a blank uid.
     */
    public String getUid() {
        return PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid", "");
    }

    /**
     * 获取合并转发数据
     *
     * @param action  1：合并转发（需要 content，recvId，sendId，type）
     *                其他：查询（需要 mergeId ）
     * @param content 合并转发时需要传
     * @param mergeId 查询时需要传
     * @param recvId  接收者uid 合并转发时需要传
     * @param sendId  发送者uid 合并转发时需要传
     * @param type    消息类型 合并转发时需要传
     */
    public void msgMergeForwardData(String action, String content, String mergeId, String recvId, String sendId, int type) {
        try {

            // The loading dialog is shown first, and every exit hides it again: onFail, onNext
            // whatever the status code, and the catch block for exceptions thrown while building
            // the request.
            getV().showLoading(0, "请稍后...");
            OrderedJsonObject params = new OrderedJsonObject();
            params.put("action", action);
            // Only the exact string "1" builds a merge-forward body; any other value sends just
            // action plus mergeId. A null action throws here and lands in the catch block.
            if (action.equals("1")) {
                params.put("content", content);
                params.put("recvId", recvId);
                params.put("sendId", sendId);
                // The numeric type is sent as a string value, for example 5 becomes "5".
                params.put("type", "" + type);
            } else {
                params.put("mergeId", mergeId);

            }
            Logger.info(TAG, "合并转发查询：" + params.toString());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
            XApiManagers.getxApiServices().msgMergeForwardData(body).compose(RxSchedulers.getApiTransformer()).compose(RxSchedulers.getScheduler()).compose(getV().bindToLifecycle()).subscribe(new ApiSubscriber<AddMergeMsgModel>() {
                @Override
                protected void onFail(NetError error) {
                    getV().hideLoading();
                    //加载失败
                    getV().loadMergeData("");
                    Logger.info(TAG, "合并转发查询失败 ：" + error.getMessage().toString());
                }

                @Override
                public void onNext(AddMergeMsgModel model) {
                    getV().hideLoading();
                    Logger.info(TAG, "合并转发查询成功 ：" + model.toString());
                    // Only statusCode 0 reaches loadMergeData. Any other code hides the loading
                    // dialog but leaves the view without data, unlike onFail, which passes an
                    // empty string.
                    if (model.statusCode == 0) {


                        getV().loadMergeData(model.dataModel.content);


                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            getV().hideLoading();
        }
    }
}
