/*
 * Serves the QR code screen with three separate network calls: downloading an image and handing
 * the decoded bitmap to the activity, requesting a group-chat QR code, and resetting the user's
 * own QR code info. The group and reset calls share the API transformer, scheduler and lifecycle
 * binding used across these presenters. The download instead runs on an io thread, delivers on a
 * new thread, and is not bound to the activity's lifecycle. The view's display methods run only on
 * success; failures are logged, and a non-zero group QR status becomes a toast.
 */
package com.belvelor.android.us.user.present;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.addressbook.bean.GChatQRCodeBean;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.net.XFriendsApiManagers;
import com.belvelor.android.us.user.ModifyQrCodeActivity;
import com.belvelor.android.us.user.bean.UserQrCodeBean;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.core.LogUtils.Logger;
import com.belvelor.core.PreferenceHelper;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyQrCodePresent extends BasePresenter2<ModifyQrCodeActivity> {

  private static final String TAG = "ModifyQrCodePresent";

  /**
   * The url is passed straight to the API service's downloadImg call, and the whole response body
   * is read into memory before decoding.
   */
  public void downloadImg(String url) {
    XApiManagers.getxApiServices()
        .downloadImg(url)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.newThread())
        .subscribe(
            new DisposableObserver<ResponseBody>() {
              @Override
              public void onComplete() {
                Logger.info("talk", "开始下载图片");
              }

              @Override
              public void onError(Throwable e) {
                // An error is logged and the download is not issued again.
                Logger.error(TAG, "downloadImg = " + e.getMessage());
              }

              @Override
              public void onNext(ResponseBody body) {
                Bitmap bitmap = null;
                try {
                  byte[] bys = body.bytes();
                  Logger.info("talk", "开始下载图片 bys ：" + bys.length);
                  // decodeByteArray returns null for bytes it cannot decode, in which case the
                  // view is not called.
                  bitmap = BitmapFactory.decodeByteArray(bys, 0, bys.length);
                  if (bitmap != null) {
                    // This runs on the new thread chosen by observeOn, not the main thread. The
                    // bitmap is recycled right after this call returns, so saveQrCodeBitmap must
                    // finish using the pixels before it returns.
                    getV().saveQrCodeBitmap(bitmap);
                  }
                } catch (IOException e) {
                  e.printStackTrace();
                }
                if (bitmap != null) {
                  bitmap.recycle();
                }
              }
            });
  }

  /**
   * A JSONException while filling the body is only printed; the request is still sent with
   * whatever fields were added before it.
   */
  public void getGChatQRCode(String inviterId, String groupName, String groupId, String avatar) {
    JSONObject object = new JSONObject();
    try {
      object.put("uid", inviterId);
      object.put("groupName", groupName);
      object.put("groupId", groupId);
      object.put("username", avatar);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    RequestBody body =
        RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            object.toString());

    XFriendsApiManagers.getxFriendsApiManagers()
        .getGChatQRCode(body)
        .compose(RxSchedulers.getApiTransformer())
        .compose(RxSchedulers.getScheduler())
        .compose(getV().bindToLifecycle())
        .subscribe(
            new ApiSubscriber<GChatQRCodeBean>() {
              @Override
              protected void onFail(NetError e) {
                Logger.error(TAG, "loadBooksData = " + e.getMessage());
              }

              @Override
              public void onNext(GChatQRCodeBean response) {
                if (response.statusCode == 0) {
                  getV().showGroupQrCode(response.getData());
                } else {
                  ToastUtils.showToast(getV(), response.statusMsg);
                }
              }
            });
  }

  /**
   * Here the preferences are opened with the activity as context; the uid is null when none is
   * stored.
   */
  public String getUid() {
    return PreferenceHelper.getInstance(getV())
        .getString("user_login_uid", null);
  }

  /**
   * The server answers with fresh QR info for the given uid. The view is updated only when
   * statusCode is 0 and a user item is present; otherwise nothing reaches it.
   */
  public void resetQrCodeInfoData(String uid) {

    try {

      OrderedJsonObject json = new OrderedJsonObject();
      json.put("uid", uid);

      Logger.info("talk", "重置二维码信息 json ：" + json.toString());
      RequestBody body =
          RequestBody.create(
              MediaType.parse("application/json; charset=utf-8"),
              json.toString());
      XApiManagers.getxApiServices()
        .resetQrCodeInfoData(body)
          .compose(RxSchedulers.getApiTransformer())
          .compose(RxSchedulers.getScheduler())
          .compose(getV().bindToLifecycle())
          .subscribe(
              new ApiSubscriber<UserQrCodeBean>() {
                @Override
                protected void onFail(NetError e) {
                  Logger.info("talk", "获取二维码信息失败 ：" + e.getMessage().toString());
                }

                @Override
                public void onNext(UserQrCodeBean response) {
                  if (response.statusCode == 0) {
                    Logger.info("talk", "获取二维码信息成功 ：" + response.toString());
                      if(response.userItemBean!=null){
                        getV().showUserQrCode(response.userItemBean);
                      }
                  }
                }
              });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
