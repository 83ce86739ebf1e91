/*
 * Supports the one-tap screen that collects red packets and transfers in a group chat.
 * findUserRateInfoData fetches the exchange rate and gives it to the activity together with the
 * caller's amount. updateAllEnvelStates rewrites the extra field of matching chat records in the
 * local database. oneKeyToGetTranfersToEvenolpeQuest posts the selected messages as one batch
 * request. The network calls are bound to the activity lifecycle, and the database update is bound
 * until the activity is destroyed. getUid supplies the logged-in uid used by the database update.
 */
package com.belvelor.android.us.money.present;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.room.dao.ChatRecordDao;
import com.belvelor.android.us.observer.BaseObserver;
import com.belvelor.android.us.money.OneKeyToGetActivity;
import com.belvelor.android.us.money.bean.BaseUserRoteModel;
import com.belvelor.android.us.money.bean.OneKeyToGetMoneyModel;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class OneKeyToGetPresent extends BasePresenter2<OneKeyToGetActivity> {

    /**
     * 查询当前汇率
     */
    public void findUserRateInfoData(String money) {

        try {
            Logger.log("talk", "查询当前最新汇率 总额 ：" + money);
            XApiManagers.getxApiServices().findUserRateInfoData()
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseUserRoteModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            getV().hideLoading();
                            Logger.log("talk", "查询当前最新汇率失败 ：" + error.getMessage());
                        }

                        @Override
                        public void onNext(BaseUserRoteModel baseUserRoteModel) {
                            // Loading is hidden first, so it clears for any non-null or null
                            // response, even one with a non-zero statusCode.
                            getV().hideLoading();
                            if (baseUserRoteModel != null) {

                                if (baseUserRoteModel.statusCode == 0) {
                                    getV().showUsdtAmount(baseUserRoteModel.rateModelBean, money);
                                }

                                Logger.log("talk", "查询当前最新汇率成功 ：" + baseUserRoteModel.toString());
                            }

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the uid stored under "user_login_uid", with null as the default, using the activity as
     * the preferences context.
     */
    public String getUid() {
        return PreferenceHelper.getInstance(getV()).getString("user_login_uid", null);
    }

    /**
     * 更新所有红包的状态
     */
    public void updateAllEnvelStates(int sendUid, String conversationId, String groupId, String extra) {
        // If the DAO is null, the update is skipped without any log or callback.
        final ChatRecordDao chatRecordDao = DatabaseManager.getInstance().getChatRecordDao();
        if (chatRecordDao != null) {
            // The update runs on the IO scheduler and is disposed when the activity reaches
            // DESTROY. No observeOn is applied, so the callbacks below run off the main thread and
            // only log. The value from getUid() is passed as the last DAO argument.
            chatRecordDao.updateExtra(sendUid, conversationId, groupId, extra, getUid())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .compose(getV().bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new BaseObserver<Integer>() {
                        @Override
                        public void onError(Throwable e) {
                            Logger.print("talk", "class = " + e.getClass() + ", error = " + e.getMessage());
                        }

                        @Override
                        public void onSuccess(Integer r) {
                            Logger.print("talk", "更新了一条会话的状态 = " + r);
                        }
                    });
        }
    }

    /**
     * 一键领取转账接口、设置请求参数
     */
    public void oneKeyToGetTranfersToEvenolpeQuest(String groupId, List<ChatRecordEntity> msgSet
            , List<ChatRecordEntity> remaining) {
        try {
            OrderedJsonObject json = new OrderedJsonObject();
            json.put("groupId", groupId);
            JSONArray jsonArray = new JSONArray();
            // Each message in msgSet becomes one array item holding its transId and its message
            // id, sent as sourceImMsgId. An empty msgSet sends an empty reqBatchRecvRedTransfer
            // array.
            int size = msgSet.size();
            for (int i = 0; i < size; i++) {
                JSONObject itemJson = new JSONObject();
                itemJson.put("transId", msgSet.get(i).getTransId());
                itemJson.put("sourceImMsgId", msgSet.get(i).getMsgId());
                // msgType 9 maps to type 2 and subType 3; every other msgType maps to type 1 and
                // subType 2. For example, a type-9 message followed by a type-5 message gives
                // items (2,3) then (1,2).
                if (msgSet.get(i).getMsgType() == 9) {
                    itemJson.put("type", 2);
                    itemJson.put("subType", 3);
                } else {
                    itemJson.put("type", 1);
                    itemJson.put("subType", 2);
                }

                jsonArray.put(itemJson);
            }
            json.put("reqBatchRecvRedTransfer", jsonArray);
            Logger.log("talk", "一键领取 json ：" + json.toString());

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());

            XApiManagers.getxApiServices().oneKeyToGetMoneyData(requestBody)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<OneKeyToGetMoneyModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            // On failure only the loading view is hidden. Neither bindData nor
                            // showEmptyState is called.
                            getV().hideLoading();
                            Logger.log("talk", "红包记录失败 ：" + error.getMessage());
                        }

                        @Override
                        public void onNext(OneKeyToGetMoneyModel oneKeyToGetMoneyModel) {

                            Logger.log("talk", "一键领取成功 ：" + oneKeyToGetMoneyModel.toString());
                            getV().hideLoading();
                            // For a non-zero statusCode nothing is bound once loading is hidden.
                            // For statusCode 0, an empty itemModels list shows the empty state
                            // instead of binding.
                            if (oneKeyToGetMoneyModel.statusCode == 0) {

                                if (!oneKeyToGetMoneyModel.itemModels.isEmpty()) {

                                    getV().bindData(oneKeyToGetMoneyModel.itemModels, remaining);

                                } else {
                                    getV().showEmptyState();
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
