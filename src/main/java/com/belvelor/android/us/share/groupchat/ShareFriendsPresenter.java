/*
 * Drives the share-to-friends screen, and every result goes to the view obtained from getV().
 * loadDBBooksData reads the user's address book, and loadGroupChatMembers reads a group's members
 * from local DAOs. Both loaders work on an io thread, compute header flags, mark or drop entries
 * and then hand the list to showListView and updateAddressBook on the main thread.
 * getRedPacketBlackList posts a groupId and passes the blacklist to setNoRedPacketUids as text.
 * downloadAndShareImage decodes a downloaded image for onShareImageReady, and rcIMLogin connects
 * to the IM service with the stored token, only logging the outcome. Both loaders return early
 * when getUid finds no stored login uid.
 */
package com.belvelor.android.us.share.groupchat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.CacheKeys;
import com.belvelor.android.us.addressbook.bean.GroupRedPacketBlacklistBean;
import com.belvelor.android.us.im.impl.RCIMResultCallback;
import com.belvelor.android.us.im.mgr.YIMClientManager;
import com.belvelor.android.us.room.dao.AddressBookDao;
import com.belvelor.android.us.room.dao.GroupChatMembersDao;
import com.belvelor.android.us.observer.BaseObserver;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.net.XFriendsApiManagers;
import com.belvelor.android.us.room.bean.GroupChatMembersBean;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.share.ShareFriendsActivity;
import com.belvelor.android.us.utils.AddressBookUtils;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.rong.imlib.RongIMClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareFriendsPresenter extends BasePresenter2<ShareFriendsActivity> {
    /**
     * Log tag for most messages here; some calls log under "talk" instead.
     */
    private String TAG = "Share";

    public void getRedPacketBlackList(String groupId) {

        // The request body is a one-field JSON object, for example {"groupId":"g1"}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("groupId", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString());
        // The chain applies the shared scheduler, the API transformer and the view's lifecycle
        // binding before subscribing.
        XFriendsApiManagers.getxFriendsApiManagers()
                .getRedPacketBlackListData(body)
                .compose(RxSchedulers.getScheduler())
                .compose(RxSchedulers.getApiTransformer())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<GroupRedPacketBlacklistBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        Logger.info("talk", "getGroupBlacklist class = " + error.getClass()
                                + ", message = " + error.getMessage());
                        // A network failure still calls setNoRedPacketUids, so the view always
                        // receives a value, here "".
                        getV().setNoRedPacketUids("");
                    }

                    @Override
                    public void onNext(GroupRedPacketBlacklistBean base) {
                        // Only statusCode 0 with a non-empty list passes ids, as the list's text,
                        // for example "[u1, u2]"; every other case passes "".
                        if (base.statusCode == 0) {
                            GroupRedPacketBlacklistBean.GroupBlacklistInfo data = base.getData();
                            if (data != null && data.getBlackIds().size() > 0) {
                                Logger.debug("发红包 - 群红包黑名单列表刷新", data.getBlackIds().toString());
                                getV().setNoRedPacketUids(data.getBlackIds().toString());
                            } else {
                                getV().setNoRedPacketUids("");
                            }
                        } else {
                            getV().setNoRedPacketUids("");
                        }
                    }
                });
    }


    /**
     * Returns null when no login uid is stored; both loaders treat that, and an empty uid, as
     * "stop here".
     */
    public String getUid() {
        return PreferenceHelper.getInstance(getV()).getString("user_login_uid", null);
    }

    /**
     * 加载通讯录数据
     */
    public void loadDBBooksData(String json) {
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.debug(TAG, "error uid is null ");
            return;
        }

        // When the DAO is null nothing runs, and the view gets no showListView call.
        AddressBookDao mDao = DatabaseManager.getInstance().getAddressBookDao();
        if (mDao != null) {
            mDao.findAllByUid(uid)
                    .map(new Function<List<AddressBookEntity>, List<AddressBookEntity>>() {
                        @Override
                        public List<AddressBookEntity> apply(List<AddressBookEntity> entities) throws Exception {
                            // Header flags are computed on the full list before marking, since
                            // marking never removes entries.
                            AddressBookUtils.updateShowFuLayout(entities);
                            if (entities.size() > 0) {
                                // json must be an array of objects with a "uid" field; for
                                // example, [{"uid":"u7"}] locks the contact whose friendsUid is u7
                                // as checked with otherState 1. A missing "uid" throws inside map
                                // and reaches onError.
                                if (!TextUtils.isEmpty(json)) {
                                    JSONArray array = new JSONArray(json);
                                    for (int a = 0; a < array.length(); a++) {
                                        JSONObject object = (JSONObject) array.get(a);
                                        String uid = object.getString("uid");
                                        // Each JSON uid is compared against every contact, so all
                                        // duplicates of a uid get marked.
                                        for (int b = 0; b < entities.size(); b++) {
                                            if (uid.equals(entities.get(b).getFriendsUid())) {
                                                entities.get(b).setOtherState(1);
                                                entities.get(b).setCheckedState(true);
                                            }
                                        }
                                    }
                                }
                            }
                            return entities;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<List<AddressBookEntity>>() {
                        @Override
                        public void onError(Throwable throwable) {
                            // Any failure, including bad JSON, hides the list.
                            getV().showListView(false);
                            Logger.debug(TAG, "loadDBBooksData = " + throwable.getMessage());
                        }

                        @Override
                        public void onSuccess(List<AddressBookEntity> list) {
                            // An empty result also hides the list rather than showing an empty
                            // one.
                            if (list != null && list.size() > 0) {
                                getV().showListView(true);
                                getV().updateAddressBook(list);
                            } else {
                                getV().showListView(false);
                                Logger.info(TAG, "loadDBBooksData list size = 0");
                            }
                        }
                    });
        }
    }

    //转换为图片并分享
    public void downloadAndShareImage(final String shareTitle, final String shareAppIcon, final String shareAppName, final int shareType,
                                      final String shareDescribe, final String shareOpenUrl, final String shareImgUrl) {
        // Downloads the image at shareImgUrl and hands the decoded bitmap to the view with the other
        // arguments unchanged.
        XApiManagers.getxApiServices().downloadImg(shareImgUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(new io.reactivex.observers.DisposableObserver<ResponseBody>() {
                    @Override
                    public void onComplete() {
                        Logger.debug("talk", "开始下载图片");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed download is logged and nothing is shared.
                        Logger.debug("talk", "downloadAndShareImage error = " + e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody okhttpResult) {
                        byte[] bytes = null;
                        Bitmap bitmap = null;
                        try {
                            // Reads the whole response body into memory before decoding it.
                            bytes = okhttpResult.bytes();
                            Logger.debug("talk", "开始下载图片 bys ："+bytes.length);
                            //通过 BitmapFactory 解码 byte[] 数组
                            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            // When decoding fails, bitmap is null, so nothing reaches the view.
                            if(bitmap != null){
                                getV().onShareImageReady(bitmap, shareTitle, shareAppIcon, shareAppName, shareType, shareDescribe, shareOpenUrl, shareImgUrl);
                            }
                        } catch (IOException e) {
                            // A read failure is only printed, and the view is not notified.
                            e.printStackTrace();
                        }
                        // The bitmap is recycled as soon as onShareImageReady returns, so onShareImageReady
                        // must finish with it before returning.
                        if(bitmap!=null) bitmap.recycle();
                    }
                });
    }


    /**
     * 加载群聊成员数据
     */
    public void loadGroupChatMembers(String groupId, String uids) {
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.debug(TAG, "error uid is null ");
            return;
        }

        // The group member DAO is obtained through getMessageListDao.
        GroupChatMembersDao groupMembersDao = DatabaseManager.getInstance().getMessageListDao();
        if (groupMembersDao != null) {
            groupMembersDao.findMembers(uid, groupId)
                    .map(new Function<List<GroupChatMembersBean>, List<AddressBookEntity>>() {
                        @Override
                        public List<AddressBookEntity> apply(List<GroupChatMembersBean> groupChatMembersBeans) throws Exception {

                            List<AddressBookEntity> list = new ArrayList<>();
                            for (int i = 0; i < groupChatMembersBeans.size(); i++) {
                                // For each member, the fields with the "a" prefix win when
                                // non-empty; for example, aremark "Bo" over remark "Bob" gives
                                // "Bo".
                                AddressBookEntity entity = new AddressBookEntity();
                                entity.setRemark(TextUtils.isEmpty(groupChatMembersBeans.get(i).getAremark()) ? groupChatMembersBeans.get(i).getRemark() : groupChatMembersBeans.get(i).getAremark());
                                entity.setUsername(TextUtils.isEmpty(groupChatMembersBeans.get(i).getAusername()) ? groupChatMembersBeans.get(i).getUsername() : groupChatMembersBeans.get(i).getAusername());
                                entity.setUpinyin(groupChatMembersBeans.get(i).getUpinyin());
                                entity.setRpinyin(groupChatMembersBeans.get(i).getRpinyin());
                                entity.setProfilePhoto(TextUtils.isEmpty(groupChatMembersBeans.get(i).getAprofile_photo()) ? groupChatMembersBeans.get(i).getProfilePhoto() : groupChatMembersBeans.get(i).getAprofile_photo());
                                entity.setFriendsUid(groupChatMembersBeans.get(i).getUid());
                                // The entity's uid is the current user, and friendsUid is the
                                // member.
                                entity.setUid(uid);
                                // The first letter comes from rpinyin, falling back to upinyin
                                // when rpinyin is empty.
                                entity.setFirstLetter(AddressBookUtils.getFirstLetter(TextUtils.isEmpty(groupChatMembersBeans.get(i).getRpinyin()) ? groupChatMembersBeans.get(i).getUpinyin() : groupChatMembersBeans.get(i).getRpinyin()));

                                //剔除好友自己
                                // uids is a list's "[a, b]" text: whole ids are matched, not parts.
                                if (!Arrays.asList(uids.replaceAll("[\\[\\]]", "").split(", ")).contains(groupChatMembersBeans.get(i).getUid())) {
                                    // Matched members are dropped from the list, unlike
                                    // loadDBBooksData, which keeps matched contacts and locks
                                    // them.
                                    list.add(entity);
                                }
                            }

                            // Header flags are computed after filtering so that they match the
                            // rows actually shown.
                            AddressBookUtils.updateShowFuLayout(list);
                            return list;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(getV().bindLifecycle())
                    .subscribe(new BaseObserver<List<AddressBookEntity>>() {
                        @Override
                        public void onError(Throwable throwable) {
                            getV().showListView(false);
                            Logger.debug(TAG, "loadGroupChatMember = " + throwable.getMessage());
                        }

                        @Override
                        public void onSuccess(List<AddressBookEntity> list) {
                            // The list comes from map and is never null, so only its size is
                            // checked.
                            if (list.size() > 0) {
                                getV().showListView(true);
                                getV().updateAddressBook(list);
                            } else {
                                getV().showListView(false);
                                Logger.info(TAG, "loadGroupChatMember list size = 0");
                            }
                        }
                    });

        }
    }

    //登录融云
    public void rcIMLogin() {

        // Falls back to "" when no token is stored; the login is attempted anyway.
        String rcImToken = PreferenceHelper.getInstance(BassApp.getAppContext()).getString(CacheKeys.rcImToken, "");
        // Each callback only logs its outcome, so the view is never told whether the login
        // succeeded.
        YIMClientManager.rcIMLogin(rcImToken, new RCIMResultCallback<String>() {
            @Override
            public void onSuccess(String userId) {
                Logger.info(TAG, "融云IM登录成功 var1 = " + userId);
            }

            @Override
            public void onDatabaseOpened() {
                Logger.info(TAG, "融云IM数据库打开成功");
            }

            @Override
            public void onFailed(RongIMClient.ConnectionErrorCode errorCode) {
                Logger.info(TAG, "融云IM登录失败 errorCode = " + errorCode);
            }
        });
    }
}
