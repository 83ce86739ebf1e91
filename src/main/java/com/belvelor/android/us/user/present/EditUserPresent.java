/*
 * Handles avatar upload and user registration for the edit-user screen. loadImgOssClient requests
 * upload credentials for a caller-supplied uid. It then uploads the local image under a timestamp
 * name into the returned key folder plus "user/", and reports the URL through onAvatarUploaded.
 * registerUserData posts the phone, country code, avatar URL, name, optional gender, device and
 * channel along with a salted hash of the password; on success it saves the returned user through
 * the view. Errors on both paths go to showErrorAndResetAvatar, and registration also hides the
 * loading indicator.
 */
package com.belvelor.android.us.user.present;

import android.content.Context;
import android.os.Build;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.user.EditUserActivity;
import com.belvelor.android.us.user.bean.UserBean;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.android.us.utils.OssModel;
import com.belvelor.core.Logger;
import com.belvelor.oss.upload.OssUploader;
import com.belvelor.core.PreferenceHelper;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 1:修改用户信息
 * 2:修改用户头像
 */
public class EditUserPresent extends BasePresenter2<EditUserActivity> {


    /**
     * 加载 ossClient
     */
    public void loadImgOssClient(final Context mContext, final String imgPath, String uid) {

        try {

            OrderedJsonObject json = new OrderedJsonObject();
            // The uid comes from the caller rather than from preferences.
            json.put("uid", uid);
            json.put("type", "1");

            Logger.log("talk", "上传图片 json ：" + json.toString());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());

            XApiManagers.getxApiServices().loadImgOssClient(body)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())         //切回主线程处理数据
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<OssModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            Logger.log("talk", "用户注册失败 ：" + error.getMessage());
                            // A network failure shows a fixed message and resets the avatar on the
                            // view.
                            getV().showErrorAndResetAvatar("请求网络异常");
                        }

                        @Override
                        public void onNext(OssModel ossModel) {
                            if (ossModel != null) {
                                if (ossModel.statusCode == 0) {
                                    Logger.log("talk", "用户上传图像 OSS ：" + ossModel.toString());
                                    // The object name is the current time in milliseconds plus
                                    // ".jpg", so successive uploads get distinct names even for
                                    // the same user.
                                    OssUploader.getInstance().uploadImageByDate(mContext, new OssUploader.UploadCallback() {
                                        @Override
                                        public void inProgress(long Per, long total) {

                                        }

                                        @Override
                                        public void successImg(String urlImg) {
                                            // The URL reaches the view before the local file is
                                            // touched.
                                            getV().onAvatarUploaded(urlImg);
                                            // Only on Android 10 (API 29) and above is the local
                                            // image at imgPath deleted after a successful upload;
                                            // the boolean result of delete is ignored.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                File file = new File(imgPath);
                                                file.delete();
                                            }
                                        }

                                        public void successVideo(String urlImg) {

                                        }
                                    }, System.currentTimeMillis() + ".jpg", imgPath, ossModel.ossTokenModel.endpoint, ossModel.ossTokenModel.bucketName, ossModel.ossTokenModel.keyFolder + "user/", ossModel.ossTokenModel.AccessKeyId, ossModel.ossTokenModel.AccessKeySecret, ossModel.ossTokenModel.AccessKeySecurityTokenSecret);
                                } else {
                                    // A non-zero status shows the server's statusMsg and resets
                                    // the avatar.
                                    getV().showErrorAndResetAvatar(ossModel.statusMsg);
                                    Logger.log("talk", "用户上传图像 OSS 失败：" + ossModel.toString());
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 注册用户数据
     */
    public void registerUserData(String mMobile, String mPassword, String avatarUrl, String mUserName, String gender, String password) {
        try {
            // Falls back to country code "86" when none is stored.
            String countryCode = PreferenceHelper.getPreferences(getV()).getString("user_country_code", "86");

            OrderedJsonObject json = new OrderedJsonObject();
            json.put("mobilePhone", mMobile);
            json.put("countryCode", countryCode);
            json.put("profilePhoto", avatarUrl);
            json.put("username", mUserName);
            // securityCode is filled from the mPassword argument, while the separate password
            // argument is hashed further down.
            json.put("securityCode", mPassword);

            // The gender key is left out entirely when gender is null.
            if (gender != null) {
                json.put("gender", gender);

            }

            // The device string joins the two CommonUtils2 values with a comma.
            json.put("device", CommonUtils2.getDeviceBrandModel() + "," + CommonUtils2.getOsVersion());
            json.put("channel", CommonUtils2.getChannelName(getV()));


            Logger.log("talk", "用户注册 json ：" + json.toString());
            // 密码在打印日志之后再加入，避免写进日志
            json.put("password", CommonUtils2.hash("PASSWORD_SALT_PLACEHOLDER" + password));
            // The body is serialized after the hashed password has been added, so it includes it
            // even though the log line does not.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());

            XApiManagers.getxApiServices().registerUserData(body)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())         //切回主线程处理数据
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<UserBean>() {
                        @Override
                        protected void onFail(NetError error) {
                            Logger.log("talk", "用户注册失败 ：" + error.getMessage());
                            getV().hideLoading();
                            getV().showErrorAndResetAvatar("请求网络异常");
                        }

                        @Override
                        public void onNext(UserBean bean) {
                            if (bean != null) {
                                // Loading is hidden for every non-null reply, before the status is
                                // checked.
                                getV().hideLoading();

                                if (bean.statusCode == 0) {

                                    // Status 0 without a user item ends with no save and no error
                                    // shown.
                                    if (bean.userItemBean != null) {
                                        getV().saveLoginUser(bean.userItemBean);
                                    }
                                } else {
                                    getV().showErrorAndResetAvatar(bean.statusMsg);
                                }

                                Logger.log("talk", "用户注册成功 ：" + bean.toString());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
