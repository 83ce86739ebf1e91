/*
 * Sends feedback and complaint forms and uploads attached images for UserFeedBackActivity, then
 * reports each result back to that view. Attaching an image takes two steps: loadImgOssClient
 * first asks the server for OSS upload credentials with type "2", then passes the local file and
 * those credentials to OssUploader, whose success callback puts the returned URL into a view slot.
 * putComplaintData and userFeedBackData each build one JSON body and post it. On statusCode 0,
 * each closes the screen with a toast. Every request is tied to the view's lifecycle, and each
 * method catches exceptions thrown while the request is built and subscribed.
 */
package com.belvelor.android.us.user.present;

import android.content.Context;
import android.os.Build;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.user.UserFeedBackActivity;
import com.belvelor.android.us.utils.BaseSuccessModel;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.android.us.utils.OssModel;
import com.belvelor.core.Logger;
import com.belvelor.oss.upload.OssUploader;

import java.io.File;
import java.util.List;

import okhttp3.RequestBody;

public class UserFeedBackPresent extends BasePresenter2<UserFeedBackActivity> {

    /**
     * 获取OSS客户端
     */
    public void loadImgOssClient(Context mContext, String imgPaths, String uid) {
        // The try only covers building the body and subscribing; network errors arrive later
        // through onFail rather than this catch.
        try {
            OrderedJsonObject jsonObject = new OrderedJsonObject();
            jsonObject.put("uid", uid);
            // This screen asks for type "2", while UserInfoPresent asks for "1" and appends
            // "user/" to the key folder.
            jsonObject.put("type", "2");
            Logger.log("talk", "上传图片 json ：" + jsonObject.toString());
            RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            // The chain applies the API transformer, then the scheduler transformer, then the
            // view's lifecycle binding, so callbacks stop once the view's lifecycle ends.
            XApiManagers.getxApiServices().loadImgOssClient(body).compose(RxSchedulers.getApiTransformer()).compose(RxSchedulers.getScheduler()).compose(getV().bindToLifecycle()).subscribe(new ApiSubscriber<OssModel>() {
                @Override
                protected void onFail(NetError error) {
                    // A failed credential request is only logged, so the view gets no notice and
                    // no slot is filled.
                    Logger.log("talk", "用户注册失败 ：" + error.getMessage());
                }

                @Override
                public void onNext(OssModel mOssModel) {
                    // A null model skips the upload silently, and a nonzero statusCode skips it
                    // with only a log line.
                    if (null != mOssModel) {
                        if (mOssModel.statusCode == 0) {
                            Logger.log("talk", "用户上传图像 OSS ：" + mOssModel.toString());

                            // The object is named after the current millisecond (at millisecond
                            // 1234567 it is "1234567.jpg"); the file path and the credential
                            // fields from ossTokenModel are passed unchanged, with keyFolder used
                            // as-is.
                            OssUploader.getInstance().uploadImageByDate(
                                    mContext,
                                    new OssUploader.UploadCallback() {

                                        @Override
                                        public void inProgress(long progress, long zong) {
                                        }

                                        @Override
                                        public void successImg(String imgUrl) {
                                            Logger.log("talk", "用户上传图像 OSS 成功：" + imgUrl);
                                            // A null URL returns before the slot is filled and
                                            // before the local file is deleted.
                                            if (null == imgUrl) {
                                                return;
                                            }
                                            // The slot is filled before the file is deleted, so
                                            // the view gets the remote URL even if deletion fails.
                                            getV().setImageToSlot(imgUrl);
                                            // On API 29+ the local image file is removed once uploaded
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                // imgPaths is used as one file path here, the same
                                                // path that was handed to the uploader.
                                                File file = new File(imgPaths);
                                                if (file.exists()) {
                                                    // The delete result is ignored; below API 29 the
                                                    // local file is always kept.
                                                    file.delete();
                                                }
                                            }
                                        }

                                        // Video results are ignored because only images are
                                        // uploaded here.
                                        public void successVideo(String videoUrl) {

                                        }
                                    },
                                    System.currentTimeMillis() + ".jpg",
                                    imgPaths,
                                    mOssModel.ossTokenModel.endpoint,
                                    mOssModel.ossTokenModel.bucketName,
                                    mOssModel.ossTokenModel.keyFolder,
                                    mOssModel.ossTokenModel.AccessKeyId,
                                    mOssModel.ossTokenModel.AccessKeySecret,
                                    mOssModel.ossTokenModel.AccessKeySecurityTokenSecret
                            );
                        } else {
                            // A nonzero statusCode is only logged; the view is not told and
                            // nothing is uploaded.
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
     * 投诉
     */
    public void putComplaintData(String uid, String userName,
                                 String description,
                                 int type,
                                 int classify,
                                 String defendantId,
                                 String defendantName,
                                 List<String> images) {
        try {
            OrderedJsonObject jsonObject = new OrderedJsonObject();
            jsonObject.put("uid", uid);
            jsonObject.put("userName", userName);
            jsonObject.put("description", description);
            // -1 means "not given": the key is left out, and any other value is sent as a string,
            // so type 3 becomes "3".
            if (type != -1) {
                jsonObject.put("type", "" + type);
            }
            if (classify != -1) {
                jsonObject.put("classify", "" + classify);
            }
            jsonObject.put("defendantId", defendantId);
            jsonObject.put("defendantName", defendantName);
            // A null or empty list leaves out the "images" key entirely instead of sending an
            // empty array.
            if (null != images && images.size() > 0) {
                jsonObject.put("images", images);
            }
            Logger.log("talk", "投诉 json ：" + jsonObject.toString());
            RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            // Only the URLs collected through setImageToSlot are sent, so uploads must finish
            // before this call to be included.
            XApiManagers.getxApiServices().putComplaintData(body).compose(RxSchedulers.getApiTransformer()).compose(RxSchedulers.getScheduler()).compose(getV().bindToLifecycle()).subscribe(new ApiSubscriber<BaseSuccessModel>() {
                @Override
                protected void onFail(NetError error) {
                    Logger.log("talk", "投诉 失败 ：" + error.getMessage().toString());
                }

                @Override
                public void onNext(BaseSuccessModel mModel) {
                    Logger.log("talk", "投诉 成功 ：" + mModel.toString());
                    // Both branches close the screen: success uses a fixed toast, and any nonzero
                    // code shows the server's statusMsg instead.
                    if (mModel.statusCode == 0) {
                        getV().finishWithToast("投诉成功！");
                    } else {
                        getV().finishWithToast(mModel.statusMsg);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户意见反馈
     */
    public void userFeedBackData(String uid, String feedbackId, int type, String imputtxt, String number, List<String> pictureList) {
        try {
            OrderedJsonObject jsonObject = new OrderedJsonObject();
            jsonObject.put("uid", uid);
            // The feedbackId argument fills "description" and imputtxt fills "userName", so
            // callers must pass arguments in the declared order.
            jsonObject.put("description", feedbackId);
            // As in putComplaintData, a type of -1 omits the key.
            if (type != -1) {
                jsonObject.put("type", "" + type);
            }
            jsonObject.put("userName", imputtxt);
            jsonObject.put("mobilePhone", number);
            if (null != pictureList && pictureList.size() > 0) {
                jsonObject.put("images", pictureList);
            }
            Logger.log("talk", "更新用户昵称信息 json ：" + jsonObject.toString());

            RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            XApiManagers.getxApiServices().userFeedBackData(body).compose(RxSchedulers.getApiTransformer()).compose(RxSchedulers.getScheduler()).compose(getV().bindToLifecycle()).subscribe(new ApiSubscriber<BaseSuccessModel>() {
                @Override
                protected void onFail(NetError error) {
                    Logger.log("talk", "意见反馈失败 ：" + error.getMessage().toString());
                }

                @Override
                public void onNext(BaseSuccessModel mModel) {
                    Logger.log("talk", "意见反馈成功 ：" + mModel.toString());
                    // A nonzero statusCode does nothing: the screen stays open and no message is
                    // shown.
                    if (mModel.statusCode == 0) {
                        getV().finishWithToast("提交反馈成功！");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
