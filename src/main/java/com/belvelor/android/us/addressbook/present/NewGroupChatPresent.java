/*
 * Backs the new-group-chat screen by listing the user's cached contacts with some of them
 * pre-checked, uploading an optional group avatar, creating the group on the server, and reporting
 * whether the user already has any group chat. The avatar flow is chained: loadImgOssClient
 * requests upload credentials, MyOSSUtilsForUpImage uploads the file with them, and successImg
 * passes the resulting URL and the member list to the view's createGroup. createGroupChat posts
 * the creator and the members and closes the creating dialog once a response arrives; most failure
 * paths in the upload and creation steps close the dialog too. The user's id, nickname and avatar
 * are all read from preferences under user_login_* keys.
 */
package com.belvelor.android.us.addressbook.present;

import android.content.Context;
import android.text.TextUtils;

import com.belvelor.core.LogUtils.Logger;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.oss.upload.OssUploader;
import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.android.baselibs.mvp.BasePresenter;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.addressbook.NewGroupChatActivity;
import com.belvelor.android.us.addressbook.bean.AllGroupChatBean;
import com.belvelor.android.us.addressbook.bean.NewGroupChatBean;
import com.belvelor.android.us.room.dao.AddressBookDao;
import com.belvelor.android.us.observer.BaseDisposableObserver;
import com.belvelor.android.us.observer.BaseObserver;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.net.XFriendsApiManagers;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.utils.AddressBookUtils;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.android.us.utils.OssModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewGroupChatPresent extends BasePresenter<NewGroupChatActivity> {
    private static final String TAG = "NewGroupChatPresent";

    String groupName = "";

    /**
     * 上传图片到OSS返回URL
     */
    private void MyOSSUtilsForUpImage(Context context, OssModel ossModel, List<AddressBookEntity> data, String filePath) {
        // The object is named from the current time in milliseconds plus ".jpg" and is stored
        // under the credential's keyFolder with "chat/" appended, using the endpoint, bucket and
        // temporary keys returned by loadImgOssClient.
        OssUploader.getInstance().uploadImageByDate(context, new OssUploader.UploadCallback() {
                    public void successVideo(String url) {
                    }

                    @Override
                    public void successImg(String url) {
                        Logger.error("talk", "获取要上传的图片地址：" + url);
                        // On success the view receives both the original member list and the
                        // uploaded image URL.
                        getV().createGroup(data, url);
                    }

                    // Upload progress is ignored, so no progress is shown while the image uploads.
                    @Override
                    public void inProgress(long currentSize, long totalSize) {
                    }
                }, System.currentTimeMillis() + ".jpg", filePath, ossModel.ossTokenModel.endpoint,
                ossModel.ossTokenModel.bucketName, ossModel.ossTokenModel.keyFolder + "chat/",
                ossModel.ossTokenModel.AccessKeyId, ossModel.ossTokenModel.AccessKeySecret,
                ossModel.ossTokenModel.AccessKeySecurityTokenSecret);
    }

    /**
     * Builds the create request from the stored uid and nickname, the given avatar and one member
     * object per selected contact, then reports the server's answer to the view.
     */
    public void createGroupChat(List<AddressBookEntity> data, String avatar) {
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.error(TAG, "error uid is null ");
            // The dialog is closed here because no request will be sent that could close it later.
            getV().dismissCreatingDialog();
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("username", getUserName());
            // If avatar is null, org.json removes the key instead of writing null, so the body
            // then has no profilePhoto.
            jsonObject.put("profilePhoto", avatar);

            JSONArray jsonArray = new JSONArray();
            // Each selected contact becomes a member with appendSource 1 and its friend uid,
            // username and photo; the creator is sent only in the top-level fields and is not
            // added to members.
            for (int i = 0; i < data.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("appendSource", 1);
                object.put("profilePhoto", data.get(i).getProfilePhoto());
                object.put("uid", data.get(i).getFriendsUid());
                object.put("username", data.get(i).getUsername());
                jsonArray.put(object);
            }

            jsonObject.put("members", jsonArray);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString()
        );
        XFriendsApiManagers.getxFriendsApiManagers()
                .createGroupChat(requestBody)
                .compose(RxSchedulers.getApiTransformer())
                .compose(RxSchedulers.getScheduler())
                .doOnNext(new Consumer<NewGroupChatBean>() {
                    @Override
                    public void accept(NewGroupChatBean bean) throws Exception {
                        getV().dismissCreatingDialog();
                    }
                })
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<NewGroupChatBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        Logger.info(TAG, "loadBooksData = " + error.getMessage());
                        getV().dismissCreatingDialog();
                    }

                    @Override
                    public void onNext(NewGroupChatBean bean) {
                        // A non-zero status shows the server's statusMsg as a toast; status 0 with
                        // null data produces no callback.
                        if (bean.statusCode == 0) {
                            NewGroupChatBean.NewGroupChatInfo result = bean.getData();
                            if (result != null) {
                                getV().onCreateGroupSuccess(result);
                            }
                        } else {
                            ToastUtils.showToast(getV(), bean.statusMsg);
                        }
                    }
                });
    }

    /**
     * 从数据库获取已经缓存的联系人
     */
    public void loadDBBooksData(String infos) {
        String uid = getUid();
        // Without a uid the contact list is left unchanged.
        if (TextUtils.isEmpty(uid)) {
            Logger.error(TAG, "error uid is null ");
            return;
        }

        AddressBookDao addressBookDao = DatabaseManager.getInstance().getAddressBookDao();
        if (addressBookDao != null) {
            addressBookDao.findAllByUid(uid)
                    .map(new Function<List<AddressBookEntity>, List<AddressBookEntity>>() {
                        @Override
                        public List<AddressBookEntity> apply(List<AddressBookEntity> list) throws Exception {
                            // updateShowFuLayout runs on every list, including an empty one,
                            // before the pre-check step.
                            AddressBookUtils.updateShowFuLayout(list);
                            if (list.size() > 0) {
                                // infos is a JSON array of objects with a "uid" field; every
                                // contact whose friend uid matches is marked with otherState 1 and
                                // checked, e.g. [{"uid":"u7"}] checks the contact whose friend uid
                                // is "u7".
                                if (!TextUtils.isEmpty(infos)) {
                                    // Malformed JSON, or an entry without "uid", throws inside map
                                    // and ends in onError, which hides the list.
                                    JSONArray jsonArray = new JSONArray(infos);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = (JSONObject) jsonArray.get(i);
                                        // This uid shadows the signed-in user's uid from the outer
                                        // method for the rest of the loop.
                                        String uid = object.getString("uid");
                                        for (int j = 0; j < list.size(); j++) {
                                            if (uid.equals(list.get(j).getFriendsUid())) {
                                                list.get(j).setOtherState(1);
                                                list.get(j).setCheckedState(true);
                                            }
                                        }
                                    }
                                }
                            }
                            return list;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<List<AddressBookEntity>>() {
                        @Override
                        public void onError(Throwable e) {
                            getV().setListVisible(false);
                            Logger.error(TAG, "loadDBBooksData = " + e.getMessage());
                        }

                        @Override
                        public void onSuccess(List<AddressBookEntity> list) {
                            // A non-empty list is shown with its checked flags restored; an empty
                            // one hides the list.
                            if (list != null && list.size() > 0) {
                                getV().setListVisible(true);
                                getV().restoreCheckedState(list);
                            } else {
                                getV().setListVisible(false);
                                Logger.info(TAG, "loadDBBooksData list size = 0");
                            }
                        }
                    });
        }
    }

    /**
     * 获取OSS上传凭证后上传图片
     */
    public void loadImgOssClient(Context context, String filePaths, String uid, List<AddressBookEntity> data) {
        try {
            OrderedJsonObject jsonObject = new OrderedJsonObject();
            jsonObject.put("uid", uid);
            jsonObject.put("type", "1");   //1是图片
            Logger.error("talk", "上传图片 json ：" + jsonObject.toString());
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    jsonObject.toString());
            // This call has no lifecycle binding, so its callbacks can still reach the view after
            // the screen is gone.
            XApiManagers.getxApiServices()
                    .loadImgOssClient(requestBody)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .subscribe(new ApiSubscriber<OssModel>() {
                        @Override
                        protected void onFail(NetError e) {
                            Logger.error("talk", "上传图片失败 ：" + e.getMessage());
                            getV().dismissCreatingDialog();
                        }

                        @Override
                        public void onNext(OssModel ossModel) {
                            // A null model leaves the creating dialog as it is; a non-zero status
                            // closes it without uploading.
                            if (ossModel != null) {
                                if (ossModel.statusCode == 0) {
                                    Logger.error("talk", "上传图像 OSS ：" + ossModel.toString());
                                    MyOSSUtilsForUpImage(context, ossModel, data, filePaths);
                                } else {
                                    Logger.error("talk", "用户上传图像 OSS 失败：" + ossModel.toString());
                                    getV().dismissCreatingDialog();
                                }
                            }
                        }
                    });
        } catch (Exception ex) {
            // Errors in building the request close the dialog so the user is not left waiting.
            ex.printStackTrace();
            getV().dismissCreatingDialog();
        }
    }

    /**
     * 查询是否已有群聊
     */
    public void loadNetAllGroupChat() {
        // The uid is only checked for presence here; the request itself sends only paging.
        if (TextUtils.isEmpty(getUid())) {
            Logger.info(TAG, "error uid is null");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // Page 1 with size 1 is enough to learn whether at least one group chat exists.
            jsonObject.putOpt("page", 1);
            jsonObject.putOpt("pageSize", 1);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString()
        );
        XApiManagers.getxApiServices()
                .getAllGroupChat(requestBody)
                .compose(RxSchedulers.getApiTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getV().bindToLifecycle())
                .subscribe(new BaseDisposableObserver<AllGroupChatBean>() {
                    @Override
                    public void onError(Throwable e) {
                        Logger.error(TAG, "loadNetAllGroupChat = " + e.getMessage());
                        // On failure the switch is hidden, just as when no group exists.
                        getV().setSwitchVisible(false);
                    }

                    @Override
                    public void onNext(AllGroupChatBean data) {
                        if (data.getData() != null && data.getData().size() > 0) {
                            // The switch is shown only when the server returns at least one group.
                            getV().setSwitchVisible(true);
                        } else {
                            getV().setSwitchVisible(false);
                        }
                    }
                });
    }

    /**
     * 得到apiserver版本号
     */
    public Integer getVersion() {
        return 0;
    }

    /**
     * 获取用户头像
     */
    public String getUserAvatar() {
        // Defaults to "" when unset, unlike getUid, which returns null.
        return PreferenceHelper.getInstance(getV()).getString("user_login_avatar", "");
    }

    /**
     * 获取用户名称
     */
    public String getUserName() {
        // The stored nickname, or "" when unset, passed through CommonUtils2.formatUserName.
        return CommonUtils2.keepAsIs(PreferenceHelper.getInstance(getV()).getString("user_login_nickname", ""));
    }

    /**
     * 获取用户id
     */
    public String getUid() {
        // Null when unset; createGroupChat and loadDBBooksData then stop before doing any work.
        return PreferenceHelper.getInstance(getV()).getString("user_login_uid", null);
    }
}
