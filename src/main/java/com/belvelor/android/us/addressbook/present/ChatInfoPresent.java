/*
 * Presenter behind ChatInfoActivity that reads contact, group and member data from the local Room
 * DAOs and sends chat settings to the server as JSON. The settings cover mute, pin, screenshot
 * blocking, timed message clearing, the saved-group flag and leaving a group. Most methods first
 * read the logged-in uid through getUid and return early, without any view callback, when it is
 * empty. Database streams run on the io scheduler, deliver on the main thread and are bound to the
 * view's lifecycle, so they stop with the screen. After a server success (statusCode 0), other
 * parts of the app are kept in step by local broadcasts and, for mute and pin, by a local write
 * through updateDBData.
 */
package com.belvelor.android.us.addressbook.present;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.addressbook.ChatInfoActivity;
import com.belvelor.android.us.room.dao.AddressBookDao;
import com.belvelor.android.us.room.dao.GroupChatDao;
import com.belvelor.android.us.room.dao.GroupChatMembersDao;
import com.belvelor.android.us.room.dao.MessageDao;
import com.belvelor.android.us.observer.BaseDisposableObserver;
import com.belvelor.android.us.observer.BaseObserver;
import com.belvelor.android.us.net.XFriendsApiManagers;
import com.belvelor.android.us.room.bean.GroupChatMembersBean;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.GroupChatEntity;
import com.belvelor.android.us.utils.BaseSuccessModel;
import com.belvelor.android.us.utils.LocalBroadcastUtils;
import com.belvelor.android.us.utils.MsgJsonUtils;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bound to one ChatInfoActivity through BasePresenter2; getV() returns it and serves as callback
 * target, lifecycle source for bindToLifecycle, and Context for preferences and toasts.
 */
public class ChatInfoPresent extends BasePresenter2<ChatInfoActivity> {
    private static final String TAG = "ChatInfoPresent";

    /**
     * 查询单聊信息
     */
    public void findSingleChatInfo(String uid, int fromType) {
        // Runs a one-shot lookup of the address-book row for the pair (current uid, uid) and hands
        // the result to openSearchedFriend, passing fromType through unchanged.
        String myUid = getUid();

        // With no logged-in uid nothing is queried and the view gets no callback at all, unlike
        // the error path below, which still calls openSearchedFriend.
        if (TextUtils.isEmpty(myUid)) {
            Logger.error(TAG, "error uid is null");
            return;
        }

        AddressBookDao abcDao = DatabaseManager.getInstance().getAddressBookDao();

        // A null DAO also ends the method with no query and no view callback.
        if (abcDao != null) {
            abcDao.findByUidAndNumber(myUid, uid)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new BaseObserver<AddressBookEntity>() {
                        @Override
                        public void onError(Throwable e) {
                            Logger.error(TAG, "findSingleChatInfo class = " + String.valueOf(e.getClass()) + "，error = " + e.getMessage());
                            // Errors are not passed to the view: it is still asked to open the
                            // friend screen, with null in place of the entity, so
                            // openSearchedFriend must accept null.
                            getV().openSearchedFriend(null, fromType); //异常，返回null
                        }

                        @Override
                        public void onSuccess(AddressBookEntity addressBookEntity) {
                            getV().openSearchedFriend(addressBookEntity, fromType);
                        }
                    });
        }
    }

    /**
     * 监听单聊有关的消息
     */
    public void monitorSingleChatInfo(String friendId) {
        // Unlike findSingleChatInfo, this subscribes to a stream that keeps emitting, so the view
        // is refreshed each time the matching address-book rows change, until the lifecycle
        // binding disposes the subscription.
        String myUid = getUid();

        if (TextUtils.isEmpty(myUid)) {
            Logger.error(TAG, "error uid is null");
            return;
        }

        AddressBookDao abcDao = DatabaseManager.getInstance().getAddressBookDao();

        if (abcDao != null) {
            abcDao.observeByUidAndKeyword(myUid, friendId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new BaseDisposableObserver<List<AddressBookEntity>>() {
                        @Override
                        public void onError(Throwable e) {
                            Logger.error(TAG, "monitorSingleChatInfo class = " + String.valueOf(e.getClass()) + "，error = " + e.getMessage());
                        }

                        @Override
                        public void onNext(List<AddressBookEntity> listBeans) {
                            // Only the first matching row is shown, e.g. rows [A, B] show A; a
                            // null or empty list shows null, so showSingleChatInfo must handle
                            // null.
                            if (listBeans != null && listBeans.size() > 0) {
                                getV().showSingleChatInfo(listBeans.get(0));
                            } else {
                                getV().showSingleChatInfo(null);
                            }
                        }
                    });
        }
    }

    /**
     * 从DB获取群基本信息
     */
    public void getFromDBGCInfo(String groupId) {
        // Streams the group row for (uid, groupId); each emission is logged and replaces the group
        // info on screen through showGroupInfo.
        String uid = getUid();

        if (TextUtils.isEmpty(uid)) {
            Logger.error(TAG, "error uid is null");
            return;
        }

        // An empty or null groupId is only logged at debug level and no stream is opened.
        if (TextUtils.isEmpty(groupId)) {
            Logger.debug(TAG, "error sessionId is null ");
            return;
        }

        GroupChatDao gcDao = DatabaseManager.getInstance().getGroupChatDao();

        if (gcDao != null) {
            gcDao.observeByUidAndGroup(uid, groupId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new BaseDisposableObserver<GroupChatEntity>() {
                        @Override
                        public void onError(Throwable e) {
                            Logger.error(TAG, "getFromDBGCInfo = " + e.getMessage());
                        }

                        @Override
                        public void onNext(GroupChatEntity entity) {
                            Logger.error(TAG, "getFromDBGCInfo data = " + entity.toString());
                            getV().showGroupInfo(entity);
                        }
                    });
        }
    }

    /**
     * 从DB获取群成员信息
     */
    public void getFromDBGCMembers(String groupId) {
        // Streams the stored member list for (uid, groupId) and shows it after filtering, e.g.
        // members with operate types [1, 3, 2] reach showGroupMembers as the first and third.
        String uid = getUid();

        if (TextUtils.isEmpty(uid)) {
            Logger.error(TAG, "error uid is null");
            return;
        }

        if (TextUtils.isEmpty(groupId)) {
            Logger.debug(TAG, "error groupId is null ");
            return;
        }

        GroupChatMembersDao gcDao = DatabaseManager.getInstance().getMessageListDao();

        if (gcDao != null) {
            gcDao.observeMembers(uid, groupId)
                    //判断数据是否为空，并过滤掉操作类型为3的成员
                    // An empty emission (members not stored yet) is skipped and the stream stays
                    // open, so the members show once the database holds them.
                    .filter(new Predicate<List<GroupChatMembersBean>>() {
                        @Override
                        public boolean test(List<GroupChatMembersBean> listBeans) throws Exception {
                            return listBeans.size() > 0;
                        }
                    })
                    .map(new Function<List<GroupChatMembersBean>, List<GroupChatMembersBean>>() {

                        @Override
                        public List<GroupChatMembersBean> apply(List<GroupChatMembersBean> listBeans) throws Exception {
                            List<GroupChatMembersBean> result = new ArrayList<>();

                            for (int i = 0; i < listBeans.size(); i++) {
                                final GroupChatMembersBean entity = listBeans.get(i);

                                // The size check runs before this removal, so a list made only of
                                // operate-type-3 members passes the filter and reaches the view as
                                // an empty list.
                                if (entity.getOperateType() != 3) {
                                    result.add(entity);
                                }
                            }

                            return result;
                        }
                    })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new BaseDisposableObserver<List<GroupChatMembersBean>>() {
                        @Override
                        public void onError(Throwable e) {
                            Logger.debug(TAG, "getFromDBGCMembers = " + e.getMessage());
                        }

                        @Override
                        public void onNext(List<GroupChatMembersBean> listBeans) {
                            Logger.error(TAG, "getFromDBGCMembers list size = " + listBeans.toString());
                            getV().showGroupMembers(listBeans);
                        }
                    });
        }
    }

    /**
     * Reads the logged-in user's id from preferences under user_login_uid, using the view as
     * Context; the default is null, which each caller in this class treats the same as an empty
     * string.
     */
    public String getUid() {
        return PreferenceHelper.from(getV()).getString("user_login_uid", null);
    }

    /**
     * 是否有未领取的红包，转账
     */
    public void getUnclaimedRedEnvels(int chatType, String sessionId, String... names) {
        // Reads the latest records of the session, keeps those the current user could still claim,
        // and opens the clear-history confirmation dialog with text that depends on whether any
        // were kept; the dialog opens in both cases.
        String myUid = getUid();

        if (TextUtils.isEmpty(myUid)) {
            Logger.debug(TAG, "error uid is null ");
            return;
        }

        DatabaseManager.getInstance()
                .getChatRecordDao()
                .findLatestN(myUid, sessionId, chatType)
                .map(new Function<List<ChatRecordEntity>, List<ChatRecordEntity>>() {
                    @Override
                    public List<ChatRecordEntity> apply(List<ChatRecordEntity> listBeans) throws Exception {
                        List<ChatRecordEntity> result = new ArrayList<>();

                        // An empty record list skips the loop and yields an empty result, which
                        // leads to the plain confirmation text.
                        if (listBeans.size() > 0) {
                            for (int i = 0; i < listBeans.size(); i++) {
                                ChatRecordEntity entity = listBeans.get(i);

                                // Types 9 and 10 count only when red envelope status is 10 and the
                                // sender is someone other than the current user.
                                if (entity.getMsgType() == 9
                                        || entity.getMsgType() == 10) {

                                    //红包，转账状态为未领取，且发送人不是当前用户
                                    if (entity.getRedEnvelStatus() == 10
                                            && !TextUtils.equals(myUid, entity.getSenderUid())) {
                                        String dody = entity.getMsgJsonDody();

                                        // Outside chat type 2 every such record is kept; in chat
                                        // type 2 the record's JSON body must also point at the
                                        // current user.
                                        if (chatType != 2) {
                                            result.add(entity);
                                        } else {
                                            if (entity.getMsgType() == 9) {//如果是红包信息判断，该红包是否定向此用户
                                                // The user-id field is read as one string and
                                                // matched with contains rather than split into ids;
                                                // a null value skips the record.
                                                String userIds = MsgJsonUtils.optJsonString(dody, MsgJsonUtils.redEnvelUserIdsKey);

                                                if (userIds != null) {
                                                    if (userIds.contains(myUid)) {//该红包是定向给此用户的
                                                        result.add(entity);
                                                    }
                                                }
                                            } else {//如果是转账信息，判断是否转给此用户
                                                // Any type other than 9 in this branch is type 10,
                                                // and its receiver field must equal myUid exactly to
                                                // be kept.
                                                String recvUid = MsgJsonUtils.optJsonString(dody, MsgJsonUtils.transferRecvNameKey);

                                                if (recvUid != null) {
                                                    if (recvUid.equals(myUid)) {
                                                        result.add(entity);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {//其他类型的消息，群聊之外判断状态以及发送人是否为当前用户
                                    // Other message types count only outside chat type 2, with
                                    // status 10 or 60 and a sender other than the current user; in
                                    // chat type 2 they are never kept.
                                    if (chatType != 2
                                            && (entity.getRedEnvelStatus() == 10
                                            || entity.getRedEnvelStatus() == 60)) {

                                        if (!TextUtils.equals(myUid, entity.getSenderUid())) {
                                            result.add(entity);
                                        }
                                    }
                                }
                            }
                        }

                        return result;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(getV().bindToLifecycle())
                .subscribe(new BaseObserver<List<ChatRecordEntity>>() {
                    @Override
                    public void onError(Throwable e) {
                        Logger.error(TAG, "getUnclaimedRedEnvels class = " + String.valueOf(e.getClass()) + ", error = " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(List<ChatRecordEntity> listBeans) {
                        // One kept record is enough to switch the dialog to the warning text.
                        boolean hasUnclaimed = listBeans.size() > 0;

                        String tipsMsg;

                        if (chatType != 2) {
                            // Precondition: outside chat type 2 the caller must pass at least one
                            // name, since names[0] is read here and in the warning text.
                            tipsMsg = "" + names[0] + "的聊天记录吗？";

                            if (hasUnclaimed) {
                                tipsMsg = "你有红包或转账尚未领取，若确定清空将无法领取，同时将删除和" + names[0] + "的聊天记录！";
                            }
                        } else {
                            // For chat type 2 the names argument is not read, so it may be empty.
                            tipsMsg = "确定删除本群的聊天记录吗？";

                            if (hasUnclaimed) {
                                tipsMsg = "你有红包或转账尚未领取，若确定清空将无法领取，同时将删除本群的聊天记录！";
                            }
                        }

                        // Only tipsMsg varies between calls; every other dialog argument is fixed.
                        getV().showConfirmDialog(tipsMsg, "", "",
                                1, true);
                    }

                });
    }

    /**
     * 设置群聊禁止录屏截屏
     */
    public void setGroupChatScreenshot(String mGroupChatId, int isClick) {
        // Sends the group screenshot setting with isClick as given, plus uid and groupId, showing
        // a loading indicator until the server answers.
        String myUid = getUid();

        if (TextUtils.isEmpty(myUid)) {
            Logger.debug(TAG, "error uid is null ");
            return;
        }

        JSONObject jsonB = new JSONObject();

        try {
            jsonB.put("groupId", mGroupChatId);
            jsonB.put("uid", myUid);
            jsonB.put("screenshot", isClick);
        } catch (JSONException e) {
            // A JSON error is only printed; the request is still sent with whatever keys were put
            // before it.
            e.printStackTrace();
        }

        getV().showLoading(0, "");

        RequestBody bodyJson = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonB.toString());

        XFriendsApiManagers.getxFriendsApiManagers()
                .setGroupChatSetting(bodyJson)
                .compose(RxSchedulers.getApiTransformer())
                .compose(RxSchedulers.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        Logger.error(TAG, String.valueOf(error.getClass()) + ", error = " + error.getMessage());
                        getV().hideLoading();

                        // On a network failure, and below on a non-zero status, loading is hidden
                        // and refreshVipSettings is the only reaction to the rejected change.
                        getV().refreshVipSettings();
                    }

                    @Override
                    public void onNext(BaseSuccessModel successModel) {
                        getV().hideLoading();

                        // Status 0 means success; the broadcast carries groupId in its Bundle
                        // under the key groupId so its receiver knows which group changed.
                        if (successModel.statusCode == 0) {
                            Logger.error(TAG, "");

                            Bundle local = new Bundle();
                            local.putString("groupId", mGroupChatId);

                            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.INSERT_G_C_I_AND_M_ACTION", local);
                        } else {
                            getV().refreshVipSettings();
                        }
                    }
                });
    }

    /**
     * 设置单聊消息防扰
     */
    public void setPersonalChatmute(boolean isMute, String friendsUid) {
        // Sends mute as status 1 or 0 for friendsUid; the own uid is not in the body here, unlike
        // setGroupChatmute, and no loading indicator is shown.
        String uid = getUid();

        if (TextUtils.isEmpty(uid)) {
            Logger.debug(TAG, "error uid is null ");
            return;
        }

        if (TextUtils.isEmpty(friendsUid)) {
            Logger.debug(TAG, "error friendsUid is null ");
            return;
        }

        JSONObject jsonB = new JSONObject();

        try {
            jsonB.putOpt("friendsUid", friendsUid);
            jsonB.putOpt("status", isMute ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody bodyJson = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonB.toString());

        XFriendsApiManagers.getxFriendsApiManagers()
                .updatePersonalMute(bodyJson)
                .compose(RxSchedulers.getApiTransformer())
                .compose(RxSchedulers.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // Failures are only logged; nothing is reverted or refreshed in the view.
                        Logger.error(TAG, "setPersonalChatmute = " + error.getMessage());
                    }

                    @Override
                    public void onNext(BaseSuccessModel successModel) {
                        // On status 0 the friends-list sync is broadcast and the mute flag is
                        // written locally through updateDBData; a non-zero status changes nothing.
                        if (successModel.statusCode == 0) {
                            Logger.error(TAG, "");

                            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.SYNC_FRIENDS_LIST_ACTION", null);

                            updateDBData(uid, friendsUid, "mute", isMute);
                        }
                    }
                });
    }

    /**
     * 设置单聊消息禁止录屏截屏
     */
    public void setSingleChatScreenshot(String friendsUid, int isClick) {
        // Same flow as setGroupChatScreenshot but keyed by friendsUid and sent to
        // setSingleChatVipSetting, and success broadcasts a friends-list sync instead of the group
        // broadcast.
        String uid = getUid();

        if (TextUtils.isEmpty(uid)) {
            Logger.debug(TAG, "error uid is null ");
            return;
        }

        if (TextUtils.isEmpty(friendsUid)) {
            Logger.debug(TAG, "error friendsUid is null ");
            return;
        }

        JSONObject jsonB = new JSONObject();

        try {
            jsonB.putOpt("friendsUid", friendsUid);
            jsonB.putOpt("screenshot", isClick);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        getV().showLoading(0, "");

        RequestBody bodyJson = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonB.toString());

        XFriendsApiManagers.getxFriendsApiManagers()
                .setSingleChatVipSetting(bodyJson)
                .compose(RxSchedulers.getApiTransformer())
                .compose(RxSchedulers.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        Logger.error(TAG, String.valueOf(error.getClass()) + ", error = " + error.getMessage());
                        getV().hideLoading();

                        getV().refreshVipSettings();
                    }

                    @Override
                    public void onNext(BaseSuccessModel successModel) {
                        getV().hideLoading();

                        if (successModel.statusCode == 0) {
                            Logger.error(TAG, "");

                            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.SYNC_FRIENDS_LIST_ACTION", null);
                        } else {
                            getV().refreshVipSettings();
                        }
                    }
                });
    }

    /**
     * 设置单聊消息定时清理
     */
    public void setSingleChatMsgClear(String firendsUid, int type) {
        // Uses the same setSingleChatVipSetting endpoint as setSingleChatScreenshot but with the
        // key clearMsg, so that endpoint receives either setting depending on the key; type is
        // sent as given.
        String userUid = getUid();

        if (TextUtils.isEmpty(userUid)) {
            Logger.debug(TAG, "error uid is null ");
            return;
        }

        if (TextUtils.isEmpty(firendsUid)) {
            Logger.debug(TAG, "error friendsUid is null ");
            return;
        }

        JSONObject jsonB = new JSONObject();

        try {
            jsonB.putOpt("friendsUid", firendsUid);
            jsonB.putOpt("clearMsg", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        getV().showLoading(0, "");

        RequestBody bodyJson = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonB.toString());

        XFriendsApiManagers.getxFriendsApiManagers()
                .setSingleChatVipSetting(bodyJson)
                .compose(RxSchedulers.getApiTransformer())
                .compose(RxSchedulers.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        Logger.error(TAG, String.valueOf(error.getClass()) + ", error = " + error.getMessage());
                        getV().hideLoading();

                        getV().refreshVipSettings();
                    }

                    @Override
                    public void onNext(BaseSuccessModel successModel) {
                        getV().hideLoading();

                        // Success also asks the view to redraw its clearing option, while failure
                        // or a non-zero status reloads all settings instead.
                        if (successModel.statusCode == 0) {
                            Logger.error(TAG, "单聊消息定时清理更改成功!");

                            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.SYNC_FRIENDS_LIST_ACTION", null);

                            getV().updateMsgClearSetting(); //需要刷新界面
                        } else {
                            getV().refreshVipSettings();
                        }
                    }
                });
    }

    /**
     * 设置群聊消息防扰
     */
    public void setGroupChatmute(boolean isMute, String groupId) {
        // Sends uid, groupId and mute as status 1 or 0; no loading indicator is shown and failures
        // are only logged.
        String uid = getUid();

        if (TextUtils.isEmpty(uid)) {
            Logger.debug(TAG, "error uid is null ");
            return;
        }

        if (TextUtils.isEmpty(groupId)) {
            Logger.debug(TAG, "error groupId is null ");
            return;
        }

        JSONObject jsonB = new JSONObject();

        try {
            jsonB.putOpt("uid", uid);
            jsonB.putOpt("groupId", groupId);
            jsonB.putOpt("status", isMute ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody bodyJson = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonB.toString());

        XFriendsApiManagers.getxFriendsApiManagers()
                .updateGroupChatmute(bodyJson)
                .compose(RxSchedulers.getApiTransformer())
                .compose(RxSchedulers.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        Logger.error(TAG, "setGroupChatmute = " + error.getMessage());
                    }

                    @Override
                    public void onNext(BaseSuccessModel successModel) {
                        if (successModel.statusCode == 0) {
                            Logger.error(TAG, "");
                            // updateDBData only starts an asynchronous write on the io scheduler,
                            // so the broadcast below is not ordered after the database change.
                            updateDBData(uid, groupId, "mute", isMute);

                            Bundle local = new Bundle();
                            local.putString("groupId", groupId);

                            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.INSERT_G_C_I_AND_M_ACTION", local);
                        }
                    }
                });
    }

    /**
     * 设置置顶聊天
     */
    public void setGroupTopChat(boolean isTop, String groupId) {
        // Same flow as setGroupChatmute but through updateTopChat with the pin flag; the local
        // write also stores a pin time when isTop is true.
        String uid = getUid();

        if (TextUtils.isEmpty(uid)) {
            Logger.debug(TAG, "error uid is null ");
            return;
        }

        if (TextUtils.isEmpty(groupId)) {
            Logger.debug(TAG, "error groupId is null ");
            return;
        }

        JSONObject jsonB = new JSONObject();

        try {
            jsonB.putOpt("uid", uid);
            jsonB.putOpt("groupId", groupId);
            jsonB.putOpt("status", isTop ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody bodyJson = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonB.toString());

        XFriendsApiManagers.getxFriendsApiManagers()
                .updateTopChat(bodyJson)
                .compose(RxSchedulers.getApiTransformer())
                .compose(RxSchedulers.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        Logger.error(TAG, String.valueOf(error.getClass()) + ", error = " + error.getMessage());
                    }

                    @Override
                    public void onNext(BaseSuccessModel successModel) {
                        if (successModel.statusCode == 0) {
                            Logger.error(TAG, "");
                            updateDBData(uid, groupId, "top", isTop);

                            Bundle local = new Bundle();
                            local.putString("groupId", groupId);

                            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.INSERT_G_C_I_AND_M_ACTION", local);
                        }
                    }
                });
    }

    /**
     * 设置单聊info信息:置顶聊天
     */
    public void setPersonalTopChat(boolean isTop, String friendsUid) {
        // The body holds only friendsUid and status 1 or 0; on success the friends-list sync is
        // broadcast and the pin flag is written locally.
        String uid = getUid();

        if (TextUtils.isEmpty(uid)) {
            Logger.debug(TAG, "error uid is null ");
            return;
        }

        if (TextUtils.isEmpty(friendsUid)) {
            Logger.debug(TAG, "error friendsUid is null ");
            return;
        }

        JSONObject jsonB = new JSONObject();

        try {
            jsonB.putOpt("friendsUid", friendsUid);
            jsonB.putOpt("status", isTop ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody bodyJson = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonB.toString());

        XFriendsApiManagers.getxFriendsApiManagers()
                .updatePersonalTopChat(bodyJson)
                .compose(RxSchedulers.getApiTransformer())
                .compose(RxSchedulers.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        Logger.error(TAG, String.valueOf(error.getClass()) + ", error = " + error.getMessage());
                    }

                    @Override
                    public void onNext(BaseSuccessModel successModel) {
                        if (successModel.statusCode == 0) {
                            Logger.error(TAG, "");

                            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.SYNC_FRIENDS_LIST_ACTION", null);

                            updateDBData(uid, friendsUid, "top", isTop);
                        }
                    }
                });
    }

    /**
     * 更新"我的群聊列表"标识
     */
    public void updateMyGroup(boolean insert, String groupId) {
        // Sends insert as status 1 or 0 for the saved-group flag; groupId is sent as given, and
        // with org.json a null value leaves the groupId key out of the body.
        String uid = getUid();

        if (TextUtils.isEmpty(uid)) {
            Logger.debug(TAG, "error uid is null ");
            return;
        }

        JSONObject jsonB = new JSONObject();

        try {
            jsonB.put("uid", uid);
            jsonB.put("groupId", groupId);
            jsonB.putOpt("status", insert ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody bodyJson = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonB.toString());

        XFriendsApiManagers.getxFriendsApiManagers()
                .updateSaveGroup(bodyJson)
                .compose(RxSchedulers.getApiTransformer())
                .compose(RxSchedulers.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        Logger.error(TAG, "updateMyGroup class = " + String.valueOf(error.getClass()) + ",error = " + error.getMessage());
                    }

                    @Override
                    public void onNext(BaseSuccessModel successModel) {
                        // On success two broadcasts go out in order: a my-group-list sync, then
                        // the group broadcast carrying groupId.
                        if (successModel.statusCode == 0) {
                            Logger.debug(TAG, "updateMyGroup 我的群聊列表更新成功 = " + insert);
                            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.SYNC_MY_GROUP_CHAT_LIST_ACTION", null);

                            Bundle bundle = new Bundle();
                            bundle.putString("groupId", groupId);
                            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.INSERT_G_C_I_AND_M_ACTION", bundle);
                        }
                    }
                });
    }

    /**
     * 群聊删除以及退出群聊
     */
    public void deleteGroupChat(String groupId, boolean markSaved, int chatType) {
        // Only null is rejected here; an empty groupId still goes to the server.
        if (groupId == null) {
            Logger.error(TAG, "error groupId is null");
            return;
        }

        String uid = getUid();

        if (TextUtils.isEmpty(uid)) {
            Logger.debug(TAG, "error uid is null ");
            return;
        }

        JSONObject jsonB = new JSONObject();

        // Removes the current user from the group by listing only the own uid in membersUid, e.g.
        // uid u1 gives {"groupId":g,"uid":"u1","membersUid":["u1"]}.
        try {
            jsonB.put("groupId", groupId);
            jsonB.put("uid", uid);

            JSONArray arr = new JSONArray();
            arr.put(uid);

            jsonB.put("membersUid", arr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e(TAG, jsonB.toString());

        getV().showLoading(0, "");

        RequestBody bodyJson = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonB.toString());

        XFriendsApiManagers.getxFriendsApiManagers()
                .deleteGroupChatMember(bodyJson)
                .compose(RxSchedulers.getApiTransformer())
                .compose(RxSchedulers.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().hideLoading();

                        Logger.error(TAG, "deleteGroupChat error = " + error.getMessage());
                    }

                    @Override
                    public void onNext(BaseSuccessModel successModel) {
                        getV().hideLoading();

                        if (successModel.statusCode == 0) {
                            // markSaved only adds the my-group-list sync; the local session
                            // cleanup below runs for every success.
                            if (markSaved) {
                                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.SYNC_MY_GROUP_CHAT_LIST_ACTION", null);
                            }

                            // clearSessionInfo also calls the view's restartApp after its
                            // broadcasts.
                            clearSessionInfo(groupId, chatType);
                        } else {
                            // A non-zero status only logs statusMsg; local data is kept and
                            // loading was already hidden above.
                            Logger.error(TAG, "deleteGroupChat error = " + successModel.statusMsg);
                        }
                    }
                });

    }

    /**
     * 清空聊天记录
     */
    public void clearChatHistory(String sessionId, int chatMode) {
        // Does not call the server: deletion of the session's records is requested by local
        // broadcast with session_id and chat_type, then the chat room is told to refresh.
        if (TextUtils.isEmpty(sessionId)) {
            Logger.debug(TAG, "error sessionId is null ");
            return;
        }

        getV().showLoading(0, "");

        //删除消息记录
        Bundle local = new Bundle();
        local.putString("session_id", sessionId);
        local.putInt("chat_type", chatMode);
        LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.CLEAR_CHAT_RECORD_ACTION", local);

        //通知聊天室刷新删除消息逻辑
        LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "cn.im.intent.REFRESH_TO_CHAT_MSG_CLEAN_EVOIN_ACTION", null);

        // Loading is hidden after a fixed 500 ms, not when the deletion finishes, since the
        // broadcasts return no completion signal here; new Handler() uses the calling thread's
        // Looper, so this must run on a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getV().hideLoading();
                ToastUtils.showToast(getV(), "");
            }
        }, 500);
    }

    /**
     * 清空本地会话
     */
    public void clearSessionInfo(String sessionId, int chatMode) {
        //删除消息列表
        Bundle local = new Bundle();
        // Sends three broadcasts in order, removing the message-list entry (session_id and
        // chat_type), then group info and group members (session_id only), and finally calls the
        // view's restartApp; the group deletions are sent for any chatMode, single chats included.
        local.putString("session_id", sessionId);
        local.putInt("chat_type", chatMode);
        LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.DELETE_MESSAGE_LIST_ACTION", local);
        //清空群聊信息
        Bundle groupInfoBundle = new Bundle();
        groupInfoBundle.putString("session_id", sessionId);
        LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.DELETE_GROUP_CHAT_INFO_ACTION", groupInfoBundle);
        //清空群聊成员
        Bundle groupMembersBundle = new Bundle();
        groupMembersBundle.putString("session_id", sessionId);
        LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.DELETE_GROUP_CHAT_MEMBERS_ACTION", groupMembersBundle);
        getV().restartApp();

    }

    public Integer getVersion() {
        return 0;
    }

    /**
     * Writes a mute or top change for id into the local table; value must be a Boolean or the cast
     * throws ClassCastException, and any type other than mute or top writes nothing.
     */
    public void updateDBData(String uid, String id, String type, Object value) {//id：单聊为friendsUid,群聊为groupId
        MessageDao msDao = DatabaseManager.getInstance().getGroupChatInfoDao();

        if (msDao != null) {
            Single<Integer> integerObservable = null;

            if ("mute".equals(type)) {
                integerObservable = msDao.updateMute(uid, (Boolean) value, id);
            } else if ("top".equals(type)) {
                Boolean isTop = (Boolean) value;
                // Pinning stores the current time in milliseconds as the pin time and unpinning
                // stores 0, e.g. isTop false gives updateTop(uid, false, 0, id).
                integerObservable = msDao.updateTop(uid,
                        isTop, isTop ? System.currentTimeMillis() : 0, id);
            }

            if (integerObservable != null) {
                // Only subscribeOn is set, so the callbacks run on the io thread; they only log
                // and broadcast, with no view calls.
                integerObservable
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .compose(getV().bindToLifecycle())
                        .subscribe(new BaseObserver<Integer>() {
                            @Override
                            public void onSuccess(Integer data) {
                                // A positive count is taken as success; 0 is logged as a failed
                                // sync, with no retry.
                                if (data > 0) {
                                    Logger.error(TAG, "updateDBData " + type + "数据库同步成功");

                                    // Only a mute change sends the item-update broadcast, with
                                    // session_id set to id; a top change is only logged.
                                    if ("mute".equals(type)) {
                                        Bundle local = new Bundle();
                                        local.putString("session_id", id);

                                        LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_MESSAGE_ITEM_ACTION", local);
                                    }
                                } else {
                                    Logger.error(TAG, "updateDBData " + type + "数据库同步失败");
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                Logger.error(TAG, "数据库同步失败,error = " + t.getMessage());
                            }
                        });
            }
        }
    }

}
