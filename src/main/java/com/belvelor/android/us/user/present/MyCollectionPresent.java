/*
 * Backs the collection list screen: it loads collected items page by page, deletes one by message
 * id, and looks up the local chat record of a file before the activity opens or downloads it. The
 * two network calls share the API transformer, scheduler and lifecycle binding. The record lookup
 * reads the Room database on an io thread and delivers on the main thread. Page number and list
 * position are captured in the callbacks, so the view can match each result to the request that
 * caused it.
 */
package com.belvelor.android.us.user.present;

import android.text.TextUtils;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.message.bean.BaseFileBean;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.observer.BaseObserver;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.user.MyCollectionActivity;
import com.belvelor.android.us.user.bean.BaseCollectionModel;
import com.belvelor.android.us.utils.BaseSuccessModel;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.core.LogUtils.Logger;
import com.belvelor.core.PreferenceHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MyCollectionPresent extends BasePresenter2<MyCollectionActivity> {

  private static final String TAG = "MyCollectionPresent";

  /**
   * position is the caller's list index at request time. The item is removed only when the server
   * returns statusCode 0, and a failed delete leaves the list unchanged.
   */
  public void delUserColloctionInfoData(String msgId, int position) {

    Logger.info("talk", "我的收藏 ");

    try {

      OrderedJsonObject orderedJsonObject = new OrderedJsonObject();
      orderedJsonObject.put("msgId", msgId);

      Logger.info("talk", "刪除我的收藏 json ：" + orderedJsonObject.toString());
      RequestBody requestBody =
          RequestBody.create(
              MediaType.parse("application/json; charset=utf-8"), orderedJsonObject.toString());
      XApiManagers.getxApiServices()
          .userDeleteColloctionInfoData(requestBody)
          .compose(RxSchedulers.getApiTransformer())
          .compose(RxSchedulers.getScheduler())
          .compose(getV().bindToLifecycle())
          .subscribe(
              new ApiSubscriber<BaseSuccessModel>() {
                @Override
                protected void onFail(NetError e) {
                  Logger.info("talk", "刪除我的收藏失败 ：" + e.getMessage().toString());
                }

                @Override
                public void onNext(BaseSuccessModel response) {
                  Logger.info("talk", "刪除我的收藏成功 ：" + response.toString());
                  if (response.statusCode == 0) {
                    getV().removeItem(position);
                  }
                }
              });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Every value, including page and the fixed page size of 50, is sent as a string, and type is
   * always "0".
   */
  public void findUserColloctionInfoData(int page) {

    Logger.info("talk", "我的收藏 ");

    try {

      OrderedJsonObject orderedJsonObject = new OrderedJsonObject();
      orderedJsonObject.put("type", "0");
      orderedJsonObject.put("page", String.valueOf(page));
      orderedJsonObject.put("pageSize", "50");

      Logger.info("talk", "我的收藏 json ：" + orderedJsonObject.toString());
      RequestBody requestBody =
          RequestBody.create(
              MediaType.parse("application/json; charset=utf-8"), orderedJsonObject.toString());
      XApiManagers.getxApiServices()
          .userColloctionInfoData(requestBody)
          .compose(RxSchedulers.getApiTransformer())
          .compose(RxSchedulers.getScheduler())
          .compose(getV().bindToLifecycle())
          .subscribe(
              new ApiSubscriber<BaseCollectionModel>() {
                @Override
                protected void onFail(NetError e) {
                  Logger.info("talk", "我的收藏失败 ：" + e.getMessage().toString());
                  // Both a network failure and a response without collection data call
                  // updatePageState with the same page, so the view gets a callback for each
                  // failed or empty load.
                  getV().updatePageState(page);
                }

                @Override
                public void onNext(BaseCollectionModel response) {
                  Logger.info("talk", "我的收藏成功 ：" + response.toString());
                    if (response.collectionModels!= null) {
                        // The total from the response is passed along with this page's item list.
                        getV().showCollectionData(page,response.collectionModels.total,response.collectionModels.collectionModelList);
                    }else {
                      getV().updatePageState(page);
                    }
                }
              });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * An empty or missing uid stops the lookup before the database is touched.
   */
  public void getByMIdMessage(BaseFileBean model) {
    String uid = getUid();
    if (TextUtils.isEmpty(uid)) {
      Logger.info(TAG, "error uid is null ");
      return;
    }

    // The record is searched by the login uid and the file's id.
    DatabaseManager.getInstance()
        .getChatRecordDao()
        .findFirstByConversation(uid, model.getId())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(getV().bindToLifecycle())
        .subscribe(
            new BaseObserver<ChatRecordEntity>() {
              @Override
              public void onError(Throwable throwable) {
                // Any lookup error is turned into a call with a null record, so the view still
                // gets exactly one callback and must accept null.
                getV().openFileOrDownload(null, model);
              }

              @Override
              public void onSuccess(ChatRecordEntity chatRecordEntity) {
                getV().openFileOrDownload(chatRecordEntity, model);
              }
            });
  }

  /**
   * Returns an empty string rather than null when no uid is stored.
   */
  public String getUid() {
    return PreferenceHelper.getInstance(BassApp.getAppContext())
        .getString("user_login_uid", "");
  }
}
