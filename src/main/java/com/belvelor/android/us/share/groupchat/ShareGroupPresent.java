/*
 * Fetches the logged-in user's group chats from the network and hands them to the share screen as
 * MyGroupChatEntity rows. getUid reads the stored login uid, and loadNetAllGroupChat stops early
 * when that uid is empty. Otherwise it posts a JSON body, maps the reply into rows tagged with
 * that uid, and delivers them on the main thread. The view gets the list through initGroupAdapter
 * when there are rows. When the request fails or yields no rows, the view is told to show its
 * empty state instead.
 */
package com.belvelor.android.us.share.groupchat;

import android.text.TextUtils;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.addressbook.bean.AllGroupChatBean;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.room.entity.MyGroupChatEntity;
import com.belvelor.android.us.observer.BaseDisposableObserver;
import com.belvelor.android.us.share.ShareGroupActivity;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareGroupPresent extends BasePresenter2<ShareGroupActivity> {

  /**
   * Tag used for every log line written by this presenter.
   */
  private String logTag = "Share";

  /**
   * The default passed to getString is null, so this returns null when no login uid has been
   * saved.
   */
  public String getUid() {
    return PreferenceHelper.getInstance(getV()).getString("user_login_uid", null);
  }

  /**
   * 从接口获取所有群
   */
  public void loadNetAllGroupChat() {
    // Both paging values are sent as 0 in the request body.
    int page = 0;
    int pageSize = 0;
    // Final so the mapping function below can stamp the same uid onto every entity it builds.
    final String uid = getUid();
    // TextUtils.isEmpty covers both null and the empty string, so a missing login ends the call
    // before any request is made and leaves the view unchanged.
    if (TextUtils.isEmpty(uid)) {
      LogUtils.info(logTag, "error uid is null");
      return;
    }
    JSONObject json = new JSONObject();
    try {
      json.putOpt("page", page);
      json.putOpt("pageSize", pageSize);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // The JSON object is sent as the raw request body with a UTF-8 JSON content type.
    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
    XApiManagers.getxApiServices().getAllGroupChat(body)
        .compose(RxSchedulers.getApiTransformer())
        .map(new Function<AllGroupChatBean, List<MyGroupChatEntity>>() {
          @Override
          public List<MyGroupChatEntity> apply(AllGroupChatBean allGroupChatBean) throws Exception {
            List<MyGroupChatEntity> list = new ArrayList<>();
            // A non-zero statusCode or a null data list gives an empty list rather than an error,
            // and onNext turns that empty list into the empty state.
            if (allGroupChatBean.statusCode == 0) {
              List<AllGroupChatBean.AllGroupChatInfo> data = allGroupChatBean.getData();
              if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                  AllGroupChatBean.AllGroupChatInfo item = data.get(i);
                  MyGroupChatEntity groupChatEntity = new MyGroupChatEntity();
                  groupChatEntity.setGroupName(item.getGroupName());
                  groupChatEntity.setGroupId(item.getGroupId());
                  groupChatEntity.setProfilePhoto(item.getProfilePhoto());
                  groupChatEntity.setMemberTotal(item.getMemberTotal());
                  // Each row is tagged with the uid read before the request, not with anything
                  // from the reply.
                  groupChatEntity.setUid(uid);
                  list.add(groupChatEntity);
                }
              }
            }
            return list;
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(getV().bindToLifecycle())
        .subscribe(new BaseDisposableObserver<List<MyGroupChatEntity>>() {
          @Override
          public void onError(Throwable e) {
            LogUtils.error(logTag, "loadNetAllGroupChat error = " + e.getMessage());
            // A failed request shows the same empty state as a reply with no groups.
            getV().showEmptyState(true);
          }

          @Override
          public void onNext(List<MyGroupChatEntity> list) {
            if (list != null && list.size() > 0) {
              LogUtils.info(logTag, "loadNetAllGroupChat list size = " + list.size());
              // The adapter is filled before the empty state is hidden.
              getV().initGroupAdapter(list);
              getV().showEmptyState(false);
            } else {
              LogUtils.info(logTag, "loadNetAllGroupChat list size = 0");
              getV().showEmptyState(true);
            }
          }
        });
  }
}
