/*
 * Receives the result of one image upload to object storage. It appends the returned URL to the
 * subscriber's shared list, and once every local path has a URL it hides loading and publishes the
 * post.
 */
package com.belvelor.android.us.user;

import com.belvelor.core.Logger;
import com.belvelor.oss.upload.OssUploader;

class OssUploadListener implements OssUploader.UploadCallback {
    final OssUploadSubscriber subscriber;

    OssUploadListener(OssUploadSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void successImg(String url) {
        Logger.log("talk", "用户上传图像 OSS 成功：" + url);
        // One listener is created per upload, but all of them append to the same subscriber list,
        // so the URLs are in the order the callbacks arrive, not the order of imgPaths.
        subscriber.imgs.add(url);
        // The post is published only by the callback whose append makes the counts equal. With
        // three paths, the third success sees 3 == 3 and calls publishRelease.
        if (subscriber.imgs.size() == subscriber.imgPaths.size()) {
            subscriber.activity.hideLoading();
            subscriber.activity.publishRelease(subscriber.imgs);
        }

        Logger.log("talk", "用户上传图像 OSS 成功 imgs.size() ：" + subscriber.imgs.size());
        Logger.log("talk", "用户上传图像 OSS 成功 imgPaths.size()：" + subscriber.imgPaths.size());
        Logger.log("talk", "用户上传图像 OSS 成功 (imgs.size() == imgPaths.size())：" + (subscriber.imgs.size() == subscriber.imgPaths.size()));
    }

    @Override
    public void inProgress(final long uploadProgress, final long total) {
    }
}
