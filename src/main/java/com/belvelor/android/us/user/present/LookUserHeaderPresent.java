/*
 * Fetches an image by url for the header-viewing activity and hands the decoded Bitmap to the
 * view. A getUid helper reads the stored login uid. The download subscribes on the io scheduler,
 * delivers on a new thread and decodes the whole body with BitmapFactory. It recycles the bitmap
 * right after showHeaderImg returns, so the view must use or copy it within that call.
 */
package com.belvelor.android.us.user.present;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.user.LookUserHeaderActivity;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

public class LookUserHeaderPresent extends BasePresenter2<LookUserHeaderActivity> {
    private static final String TAG = "LookUserHeaderPresent";

    public String getUid(){
        // Reads user_login_uid, using the activity as the context.
        return PreferenceHelper.getInstance(getV()).getString("user_login_uid",null);
    }

    public void downloadImg(final String url) {
        // Unlike HomeUserPresent.downloadImg, this chain makes a single attempt, with no retry and
        // no lifecycle binding.
        XApiManagers.getxApiServices().downloadImg(url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(new DisposableObserver<ResponseBody>() {
                    @Override
                    public void onComplete() {
                        Logger.log("talk", "开始下载图片");
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Any error is logged and does not tell the view.
                        Logger.log(TAG, "downloadImg failed: " + e);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        Bitmap btp = null;
                        try {
                            byte[] bys = responseBody.bytes();
                            Logger.log("talk", "开始下载图片 bys ：" + bys.length);
                            // A null decode result, e.g. from an empty body, skips showHeaderImg
                            // without any notice to the view.
                            btp = BitmapFactory.decodeByteArray(bys, 0, bys.length);
                            if (btp != null) {
                                getV().showHeaderImg(btp);
                            }
                        } catch (IOException e) {
                            // A read failure is only printed, so the view gets no callback.
                            e.printStackTrace();
                        }
                        if (btp != null) btp.recycle();
                    }
                });

    }
}
