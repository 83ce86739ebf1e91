/*
 * Changes the user-centre background image in two server round trips around an OSS upload.
 * loadImgOssClient first asks the server for upload credentials for the uid. It then passes the
 * local file and those credentials to OssUploader, naming the object after the current time in
 * milliseconds. When the uploader returns a URL, updaterUserInfoData saves it as photoUrl and, on
 * status 0, hands it to the view's onImageUploaded. Most failure paths hide the loading indicator
 * and show a toast. The success path in this class does not call hideLoading.
 */
package com.belvelor.android.us.user.present;

import android.content.Context;
import android.os.Build;

import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.Logger;
import com.belvelor.oss.upload.OssUploader;
import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.user.UserChangeBGActivity;
import com.belvelor.android.us.utils.BaseSuccessModel;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.android.us.utils.OssModel;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UserChangeBGPresent extends BasePresenter2<UserChangeBGActivity> {
    /**
     * Returns an empty string, not null, when no uid is stored, unlike getUid in the subscription
     * presenter.
     */
    public String getUid() {
        return PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid", "");
    }


    /**
     * imgPath and mContext are captured by the anonymous callbacks below, so they must stay
     * effectively final. imgPath is read again after the upload for deletion.
     */
    public void loadImgOssClient(Context mContext, final String imgPath, String uid) {
        Logger.log("talk", "用户上传图像 loadImgOssClient imgPath ：" + imgPath);
        try {
            OrderedJsonObject json = new OrderedJsonObject();
            json.put("uid", uid);
            // type is sent as the string "1", not as a number.
            json.put("type", "1");
            Logger.log("talk", "上传图片 json ：" + json.toString());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
            XApiManagers.getxApiServices().loadImgOssClient(body)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<OssModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            // If the credential request fails, the chain stops here: no upload is
                            // attempted and the loading indicator is cleared.
                            Logger.log("talk", "用户注册失败 ：" + error.getMessage());
                            getV().hideLoading();
                            getV().showToast(getV(), "图片上传失败，请检查网络");
                        }

                        @Override
                        public void onNext(OssModel ossModel) {
                            if (ossModel != null) {
                                if (ossModel.statusCode == 0) {
                                    Logger.log("talk", "用户上传图像 OSS ：" + ossModel.toString());
                                    // The object name is the millisecond time plus ".jpg", so a
                                    // clock value of 123456 gives "123456.jpg". The folder is the
                                    // server's keyFolder with "user/" appended: keyFolder "bg/"
                                    // becomes "bg/user/". The three credential values from the
                                    // token model are passed in the order the uploader expects.
                                    OssUploader.getInstance().uploadImageByDate(mContext, new OssUploader.UploadCallback() {
                                        @Override
                                        public void successImg(String imgUrl) {
                                            // A null URL counts as a failed upload. A non-null URL
                                            // starts the second server call, which saves it as the
                                            // background.
                                            if (imgUrl != null) {
                                                updaterUserInfoData(imgUrl);
                                            } else {
                                                getV().hideLoading();
                                                getV().showToast(getV(), "图片上传失败，请检查网络");
                                            }
                                            // On Android 10 (API 29, Q) and above, the local file
                                            // at imgPath is deleted after either branch, whether
                                            // or not a URL came back. On older versions the file
                                            // is kept.
                                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                                                File imageFile = new File(imgPath);
                                                imageFile.delete();
                                            }
                                        }

                                        public void successVideo(String videoUrl) {

                                        }

                                        // No upload progress is reported to the view.
                                        @Override
                                        public void inProgress(long total, long current) {
                                        }
                                    }, System.currentTimeMillis() + ".jpg", imgPath, ossModel.ossTokenModel.endpoint, ossModel.ossTokenModel.bucketName, ossModel.ossTokenModel.keyFolder + "user/", ossModel.ossTokenModel.AccessKeyId, ossModel.ossTokenModel.AccessKeySecret, ossModel.ossTokenModel.AccessKeySecurityTokenSecret);

                                } else {
                                    // A nonzero credential status shows the server's statusMsg and
                                    // skips the upload.
                                    getV().hideLoading();
                                    getV().showToast(getV(), ossModel.statusMsg);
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
     * 更新用户中心背景信息
     */
    public void updaterUserInfoData(final String profilePhoto) {
        Logger.log("talk", "更新用户中心背景 ");
        try {
            OrderedJsonObject json = new OrderedJsonObject();
            // The body holds only photoUrl. No uid is sent, unlike the credential request.
            json.put("photoUrl", profilePhoto);
            Logger.log("talk", "更新用户中心背景 json ：" + json.toString());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
            XApiManagers.getxApiServices().updaterUserInfoBackgroundData(body)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            Logger.log("talk", "更新用户中心背景信息失败 ：" + error.getMessage().toString());
                            getV().hideLoading();
                            getV().showToast(getV(), "图片上传失败，请检查网络");
                        }

                        @Override
                        public void onNext(BaseSuccessModel baseSuccessModel) {
                            Logger.log("talk", "更新用户中心背景信息成功 ：" + baseSuccessModel.toString());
                            // Only status 0 reaches onImageUploaded. Every other status clears the
                            // loading state and shows statusMsg.
                            if (baseSuccessModel.statusCode == 0) {
                                getV().onImageUploaded(profilePhoto);
                            } else {
                                getV().hideLoading();
                                getV().showToast(getV(), baseSuccessModel.statusMsg);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
