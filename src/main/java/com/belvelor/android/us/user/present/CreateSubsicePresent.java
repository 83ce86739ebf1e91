/*
 * Creates a subscription account and uploads its avatar for the bound activity, using two
 * independent request flows. createSubsiceData posts the description, photo URL, name and square
 * flag, then either opens the square screen or shows the server's message. loadOssClient asks the
 * server for upload credentials for the current uid, and on success showSuccessOssModel uploads
 * the local image with them. The resulting URL is handed to the view through setAvatarUrl. Each
 * request is bound to the activity lifecycle, so replies are dropped once the view is gone.
 */
package com.belvelor.android.us.user.present;

import android.content.Context;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.user.CreateSubsiceActivity;
import com.belvelor.android.us.user.bean.FindSubscribeInfoBean;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.android.us.utils.OssModel;
import com.belvelor.core.Logger;
import com.belvelor.oss.upload.OssUploader;
import com.belvelor.core.PreferenceHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 创建订阅号
 * 1:创建订阅号资料
 */
public class CreateSubsicePresent extends BasePresenter2<CreateSubsiceActivity> {

    /**
     * 创建订阅号资料
     */
    public void createSubsiceData(String avatarUrl, String subName, String subDistrict, int toSquare) {
        try {

            JSONObject json = new JSONObject();
            // The description field is filled from the subDistrict argument, and username from
            // subName.
            json.put("description", subDistrict);
            json.put("profilePhoto", avatarUrl);
            json.put("username", subName);
            // toSquare is sent as a JSON number, not a string.
            json.put("toSquare", toSquare);

            Logger.log("talk", "创建订阅号 json ：" + json.toString());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());

            XApiManagers.getxApiServices().createSubscribeData(body)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())         //切回主线程处理数据
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<FindSubscribeInfoBean>()
                    {
                        @Override
                        protected void onFail(NetError error) {
                            Logger.log("talk", "创建订阅号失败 ：" + error.getMessage());
                        }

                        @Override
                        public void onNext(FindSubscribeInfoBean bean) {
                            Logger.log("talk", "创建订阅号信息成功 ：" + bean.toString());
                            // Status 0 opens the square screen and 1000 shows the server's
                            // statusMsg as a toast; any other code is only logged.
                            if (bean.statusCode == 0) {
                                getV().openMySquare();

                            } else if (bean.statusCode == 1000) {
                                getV().showToast(getV(), bean.statusMsg);
                            }
                        }
                    });

        } catch (Exception e) {
            // Exceptions while building the JSON are printed, and no request is made.
            e.printStackTrace();

        }

    }

    public String getUid() {

        // Returns null when no uid is stored, so the request body and the upload file name both
        // see null; string concatenation then yields "null.jpg".
        return PreferenceHelper.getPreferences(BassApp.getAppContext()).getString("user_login_uid", null);
    }

    /**
     * 加载 ossClient
     */
    public void loadOssClient(final Context mContext, final String imgPath) {

        try {

            OrderedJsonObject json = new OrderedJsonObject();
            json.put("uid", getUid());
            // The type is sent as the string "8", not a number.
            json.put("type", "8");

            Logger.log("talk", "上传图片 json ：" + json.toString());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());

            XApiManagers.getxApiServices().loadImgOssClient(body)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())         //切回主线程处理数据
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<OssModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            // Failure is only logged; the view gets no callback, and no upload
                            // starts.
                            Logger.log("talk", "用户注册失败 ：" + error.getMessage());
                        }

                        @Override
                        public void onNext(OssModel ossModel) {
                            // A null model or a non-zero status ends the flow with at most a log
                            // line, and no upload is attempted.
                            if (ossModel != null) {
                                if (ossModel.statusCode == 0) {
                                    Logger.log("talk", "用户上传图像 OSS ：" + ossModel.toString());
                                    showSuccessOssModel(mContext, ossModel.ossTokenModel, imgPath);
                                } else {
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
     * Does nothing when the token is null. Otherwise it starts an upload whose object name is the
     * uid plus ".jpg", so for uid 42 every call uses "42.jpg". The endpoint, bucket, folder, key
     * id, secret and security token are passed in that order.
     */
    public void showSuccessOssModel(Context mContext, OssModel.OssTokenModel ossTokenModel, String imgPath) {

        if (ossTokenModel != null) {
            OssUploader.getInstance().uploadImage(mContext, new OssUploader.UploadCallback() {
                // Upload progress is ignored.
                @Override
                public void inProgress(long Per, long total) {

                }

                @Override
                public void successImg(String urlImg) {
                    Logger.log("talk", "用户上传图像 OSS 成功：" + urlImg);
                    // The uploaded image URL becomes the view's avatar URL; failure has no
                    // callback here.
                    getV().setAvatarUrl(urlImg);
                }

                public void successVideo(String urlImg) {

                }
            }, getUid() + ".jpg", imgPath, ossTokenModel.endpoint, ossTokenModel.bucketName, ossTokenModel.keyFolder, ossTokenModel.AccessKeyId, ossTokenModel.AccessKeySecret, ossTokenModel.AccessKeySecurityTokenSecret);
        }
    }


}
