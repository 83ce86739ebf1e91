package com.belvelor.android.us.user.present;

import android.content.Context;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.user.UserInfoActivity;
import com.belvelor.android.us.utils.BaseSuccessModel;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.android.us.utils.OssModel;
import com.belvelor.core.Logger;
import com.belvelor.oss.upload.OssUploader;

import okhttp3.RequestBody;

/**
 * Presenter for the profile screen. It uploads a new photo and then saves its URL through the
 * attached UserInfoActivity.
 */
public class UserInfoPresent extends BasePresenter2<UserInfoActivity> {


    /**
     * Two-step flow. First it fetches upload credentials with type "1", then it uploads imgPath.
     * On success the resulting URL goes to the view's saveUserInfo.
     */
    public void loadImgOssClient(Context mContext, String imgPath, String uid) {
        Logger.log("talk", "用户上传图像 loadImgOssClient imgPath ：" + imgPath);
        try {
            OrderedJsonObject jsonObject = new OrderedJsonObject();
            jsonObject.put("uid", uid);
            jsonObject.put("type", "1");
            Logger.log("talk", "上传图片 json ：" + jsonObject.toString());
            RequestBody body = RequestBody.create(okhttp3.MediaType.d("application/json; charset=utf-8"), jsonObject.toString());
            XApiManagers.getxApiServices().loadImgOssClient(body).g(RxSchedulers.getApiTransformer()).g(RxSchedulers.getScheduler()).g(getV().bindToLifecycle()).Q(new ApiSubscriber<OssModel>() {
                @Override
                protected void onFail(NetError error) {
                    Logger.log("talk", "用户注册失败 ：" + error.getMessage());
                }

                @Override
                public void onNext(OssModel mOssModel) {
                    // A non-zero statusCode shows the server's statusMsg as a toast. A null model
                    // does nothing.
                    if (null != mOssModel) {
                        if (mOssModel.statusCode == 0) {
                            Logger.log("talk", "用户上传图像 OSS ：" + mOssModel.toString());
                            OssUploader.getInstance().uploadImageByDate(
                                    mContext,
                                    new OssUploader.UploadCallback() {

                                        @Override
                                        public void inProgress(long progress, long zong) {
                                        }

                                        @Override
                                        public void successImg(String imgUrl) {
                                            // Only the URL is passed on. The local file at imgPath
                                            // is kept here, unlike the feedback upload, which
                                            // deletes it on newer API levels.
                                            getV().saveUserInfo(imgUrl);
                                        }

                                        public void successVideo(String videoUrl) {

                                        }
                                    },
                                    System.currentTimeMillis() + ".jpg",
                                    imgPath,
                                    mOssModel.ossTokenModel.endpoint,
                                    mOssModel.ossTokenModel.bucketName,
                                    mOssModel.ossTokenModel.keyFolder + "user/",
                                    mOssModel.ossTokenModel.AccessKeyId,
                                    mOssModel.ossTokenModel.AccessKeySecret,
                                    mOssModel.ossTokenModel.AccessKeySecurityTokenSecret
                            );
                        } else {
                            getV().showToast(getV(), mOssModel.statusMsg);
                            Logger.log("talk", "用户上传图像 OSS 失败：" + mOssModel.toString());
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新用户信息
     */
    public void updaterUserInfoData(String uid, String profilePhoto) {
        // Sends only uid and profilePhoto, so other profile fields are not part of this request.
        Logger.log("talk", "更新用户信息 ");
        try {
            OrderedJsonObject jsonObject = new OrderedJsonObject();
            jsonObject.put("uid", uid);
            jsonObject.put("profilePhoto", profilePhoto);
            Logger.log("talk", "更新用户昵称信息 json ：" + jsonObject.toString());
            RequestBody body = RequestBody.create(okhttp3.MediaType.d("application/json; charset=utf-8"), jsonObject.toString());
            XApiManagers.getxApiServices().updaterUserInfoData(body).g(RxSchedulers.getApiTransformer()).g(RxSchedulers.getScheduler()).g(getV().bindToLifecycle()).Q(new ApiSubscriber<BaseSuccessModel>() {
                @Override
                protected void onFail(NetError error) {
                    Logger.log("talk", "更新用户昵称信息失败 ：" + error.getMessage().toString());
                }

                @Override
                public void onNext(BaseSuccessModel mModel) {
                    Logger.log("talk", "更新用户昵称信息成功 ：" + mModel.toString());
                    // The broadcast goes out only on statusCode 0 and carries the same uid and
                    // photo that were sent. A failure or non-zero code is only logged.
                    if (mModel.statusCode == 0) {
                        getV().syncUserInfoBroadcast(uid, profilePhoto);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
