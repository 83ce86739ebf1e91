/*
 * Manages the user's blacklist through three independent server calls. Removing and adding an
 * entry each post a JSON body with the caller's uid and the target uid; fetching returns the
 * current list for a uid. Each call goes through the shared API and scheduler transformers and is
 * bound to the UserBlackListActivity lifecycle. After a successful add or remove, a local
 * broadcast with the friends-list sync action tells other components about the change. The fetch
 * drives the view directly, choosing between showing the entries and an empty state.
 */
package com.belvelor.android.us.user.present;

import com.belvelor.core.Logger;
import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.user.UserBlackListActivity;
import com.belvelor.android.us.user.bean.UserBlackListBean;
import com.belvelor.android.us.utils.BaseSuccessModel;
import com.belvelor.android.us.utils.LocalBroadcastUtils;
import com.belvelor.android.us.utils.OrderedJsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UserBlackListPresent extends BasePresenter2<UserBlackListActivity> {
    /**
     * 从黑名单删除好友
     */
    public void removeBlackListFriendsData(String uId, String key) {
        try {
            // uid is put first and blackUid second. The key argument is sent as blackUid and names
            // the user to take off the list.
            OrderedJsonObject json = new OrderedJsonObject();
            json.put("uid", uId);
            json.put("blackUid", key);
            Logger.log("talk", "重置 US 号码 json ：" + json.toString());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
            XApiManagers.getxApiServices().deleteBlackListData(body)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            // A failed removal is only logged, so the user sees nothing.
                            Logger.log("talk", "移出黑名单失败 ：" + error.getMessage().toString());
                        }

                        @Override
                        public void onNext(BaseSuccessModel orResetKeyBean) {
                            // A nonzero status on removal is dropped silently. Adding instead
                            // toasts the server's statusMsg.
                            if (orResetKeyBean.statusCode == 0) {
                                ToastUtils.show(getV(), "已将好友移除黑名单");
                                // The broadcast carries only the action, with null extras, so
                                // receivers learn that the list changed but not which entry.
                                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.SYNC_FRIENDS_LIST_ACTION", null);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加黑名单
     */
    public void addBlackListFriendsData(String uId, String key) {
        try {
            // The payload has the same shape as the removal request; only the endpoint called
            // below differs.
            OrderedJsonObject json = new OrderedJsonObject();
            json.put("uid", uId);
            json.put("blackUid", key);
            Logger.log("talk", "重置 US 号码 json ：" + json.toString());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
            XApiManagers.getxApiServices().addBlackListData(body)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            // Failed adds are only logged, under the same message text as
                            // removals.
                            Logger.log("talk", "移出黑名单失败 ：" + error.getMessage().toString());
                        }

                        @Override
                        public void onNext(BaseSuccessModel orResetKeyBean) {
                            // Status 0 confirms with a fixed toast and broadcasts the sync action.
                            // Any other status shows the server's statusMsg instead.
                            if (orResetKeyBean.statusCode == 0) {
                                ToastUtils.show(getV(), "已将好友添加黑名单");
                                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.SYNC_FRIENDS_LIST_ACTION", null);
                            } else {
                                ToastUtils.show(getV(), orResetKeyBean.statusMsg);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the uid as a path or query value rather than a JSON body, and hands the result to the
     * view instead of returning it.
     */
    public void getBlackListFriendsData(String uId) {
        try {
            XApiManagers.getxApiServices().getBlackListData(uId)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<UserBlackListBean>() {
                        @Override
                        protected void onFail(NetError error) {
                            Logger.log("talk", "获取黑名单好友列表失败 ：" + error.getMessage().toString());
                        }

                        @Override
                        public void onNext(UserBlackListBean userBlackListBean) {
                            // On status 0, a non-empty userItemBeans goes to showBlackList and an
                            // empty one switches the view to its empty state. isEmpty is called
                            // directly, so a status-0 response must include the list.
                            if (userBlackListBean.statusCode == 0) {
                                if (!userBlackListBean.userItemBeans.isEmpty()) {
                                    getV().showBlackList(userBlackListBean.userItemBeans);
                                } else {
                                    getV().showEmptyState();
                                }
                            } else {
                                // A nonzero status shows statusMsg and leaves the current list on
                                // screen unchanged.
                                ToastUtils.show(getV(), userBlackListBean.statusMsg);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
