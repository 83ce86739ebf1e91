/*
 * Handles the response to the request for storage credentials. When the response carries status
 * code 0, it starts one upload per local image path with those credentials, giving each upload its
 * own OssUploadListener. All the listeners share this subscriber's activity, path list and URL
 * list. A failed request, a null model or any other status code hides loading and shows a network
 * message.
 */
package com.belvelor.android.us.user;

import android.content.Context;

import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.us.utils.OssModel;
import com.belvelor.core.Logger;
import com.belvelor.oss.upload.OssUploader;

import java.util.ArrayList;
import java.util.List;

class OssUploadSubscriber extends ApiSubscriber<OssModel> {
    final UserReleaseActivity activity;
    final List imgPaths;
    final Context context;
    /**
     * Starts empty for each upload batch and is filled by the listeners; its size compared with
     * imgPaths decides when the batch is complete.
     */
    final ArrayList imgs;

    OssUploadSubscriber(UserReleaseActivity activity, List imgPaths, Context context, ArrayList imgs) {

        this.activity = activity;
        this.imgPaths = imgPaths;
        this.context = context;
        this.imgs = imgs;
    }

    @Override
    protected void onFail(NetError error) {
        // A request failure ends the flow here, so no upload starts and publishRelease is not
        // reached.
        Logger.log("talk", "用户注册失败 ：" + error.getMessage());
        activity.hideLoading();
        activity.showToast(activity.activity, "请检查网络后再试！");
    }

    @Override
    public void onNext(OssModel ossModel) {
        if (ossModel != null) {
            // Only status code 0 starts uploads. A null model or any other code hides loading and shows a message.
            if (ossModel.statusCode == 0) {
                Logger.log("talk", "用户上传图像 OSS ：" + ossModel.toString());
                // The loop starts every upload at once without waiting for the previous one to
                // finish.
                for (int i = 0; i < imgPaths.size(); i++) {
                    // The object key joins "release/", the current time in milliseconds, "_", the
                    // index and ".jpg". Several uploads can read the same millisecond, so the
                    // index keeps keys distinct within a batch, for example "release/<ms>_0.jpg"
                    // and "release/<ms>_1.jpg".
                    OssUploader.getInstance().uploadImageByDate(context, new OssUploadListener(this),
                            "release/" + System.currentTimeMillis() + "_" + i + ".jpg", (String) imgPaths.get(i), ossModel.ossTokenModel.endpoint
                            , ossModel.ossTokenModel.bucketName, ossModel.ossTokenModel.keyFolder, ossModel.ossTokenModel.AccessKeyId, ossModel.ossTokenModel.AccessKeySecret
                            , ossModel.ossTokenModel.AccessKeySecurityTokenSecret);
                }
            } else {
                Logger.log("talk", "用户上传图像 OSS 失败：" + ossModel.toString());
                activity.hideLoading();
                activity.showToast(activity.activity, "请检查网络后再试！");
            }
        } else {
            activity.hideLoading();
            activity.showToast(activity.activity, "请检查网络后再试！");
        }
    }
}
