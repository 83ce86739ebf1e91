/*
 * Turns the avatar frame that AvatarLoadCallback filled into an image and starts the upload. It
 * captures the frame with captureView, saves it under a timestamp name, then hands the file path,
 * the user id and the selected contacts to the presenter's loadImgOssClient.
 */
package com.belvelor.android.us.addressbook;

import android.graphics.Bitmap;

import com.belvelor.android.us.addressbook.present.NewGroupChatPresent;
import com.belvelor.android.us.utils.TimeUtil;
import com.belvelor.core.utils.image.BitmapUtils;

class AvatarUploadTask implements Runnable {

    final AvatarLoadCallback callback;

    AvatarUploadTask(AvatarLoadCallback callback) {

        this.callback = callback;

    }

    @Override
    public void run() {
        Bitmap bitmap = callback.activity.captureView(callback.avatarLayout);

        String timestamp = TimeUtil.getCompactTimestamp();

        // The file name is the compact timestamp, so each capture gets a new file. The value 100
        // is passed as the save quality argument.
        String imagePath = BitmapUtils.saveBitmap(bitmap, BitmapUtils.getImageDir(callback.context), timestamp, 100);

        ((NewGroupChatPresent) callback.activity.getPresenter()).loadImgOssClient(callback.context, imagePath, ((NewGroupChatPresent) callback.activity.getPresenter()).getUid(), callback.dataList);

    }

}
