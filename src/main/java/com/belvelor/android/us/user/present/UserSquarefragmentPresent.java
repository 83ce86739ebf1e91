/*
 * Presenter for the square fragment: it loads the followed-content feed, publishes and deletes
 * posts, and fills in display names from the local address book. After a successful post,
 * publishMsgData chains into getFounceMsgData(1). On any publish failure it hands the post to the
 * view as a local entry instead. searchFriendsData takes a page that has already been fetched,
 * overwrites each post's userName from matching contacts, and then passes the page to
 * showReleaseData. The network calls share the scheduler, API and lifecycle transformers, and each
 * one treats only statusCode 0 as success.
 */
package com.belvelor.android.us.user.present;

import android.text.TextUtils;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.room.dao.AddressBookDao;
import com.belvelor.android.us.observer.BaseDisposableObserver;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.user.bean.BaseReleaseBean;
import com.belvelor.android.us.user.fragment.UserSquareFragment;
import com.belvelor.android.us.utils.BaseSuccessModel;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.core.LogUtils.Logger;
import com.belvelor.core.PreferenceHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class UserSquarefragmentPresent extends BasePresenter2<UserSquareFragment> {
    private static final String TAG = "UserReleasePresent";

    /**
     * Requests one page of the followed feed with a fixed page size of 50. The page number is
     * passed back to showReleaseData along with the data.
     */
    public void getFounceMsgData(int page) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("page", page);
            jsonObject.put("pageSize", 50);
            Logger.debug("talk", "获取关注内容列表 json ：" + jsonObject.toString());
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            XApiManagers.getxApiServices().getFouceMsgData(requestBody)
                    .compose(RxSchedulers.getScheduler())
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseReleaseBean>() {
                        @Override
                        protected void onFail(NetError e) {
                            Logger.debug("talk", "获取关注内容列表列表失败 ：" + e.getMessage().toString());
                        }

                        @Override
                        public void onNext(BaseReleaseBean mBaseReleaseBean) {
                            Logger.debug("talk", "获取关注内容列表列表成功 ：" + mBaseReleaseBean.toString());
                            // For a nonzero statusCode the view is not called, and onFail above
                            // only logs, so a failure leaves it uncalled too.
                            if (mBaseReleaseBean.statusCode == 0)
                                getV().showReleaseData(mBaseReleaseBean.totalDataBean, page);
                        }

                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void publishMsgData(final String msg, final ArrayList<String> imgs, int type) {
        try {
            OrderedJsonObject jsonObject = new OrderedJsonObject();
            jsonObject.put("content", msg);
            // imageList is left out of the body entirely when the list is null or empty, rather
            // than sent as an empty array.
            if (imgs != null && !imgs.isEmpty())
                jsonObject.put("imageList", imgs);
            // type is sent as a string, so 2 becomes "2".
            jsonObject.put("type", String.valueOf(type));
            Logger.debug("talk", "发布信息 json ：" + jsonObject.toString());
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            XApiManagers.getxApiServices().sendSquareMsgData(requestBody)
                    .compose(RxSchedulers.getScheduler())
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                        @Override
                        protected void onFail(NetError e) {
                            Logger.debug("talk", "发布信息失败 ：" + e.getMessage().toString());
                            // A failed request still shows the post locally, through
                            // addLocalRelease with the same text and images.
                            getV().addLocalRelease(msg, imgs);
                        }

                        @Override
                        public void onNext(BaseSuccessModel mBaseSuccessModel) {
                            Logger.debug("talk", "发布信息成功 ：" + mBaseSuccessModel.toString());
                            // Success reloads the first page, so the new post arrives from the
                            // server. Any nonzero code falls back to the local entry, the same as
                            // a network failure.
                            if (mBaseSuccessModel.statusCode == 0)
                                getFounceMsgData(1);
                            else
                                getV().addLocalRelease(msg, imgs);
                        }

                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除消息
     */
    public void deleteMsgData(String msgId, int position) {
        try {
            OrderedJsonObject jsonObject = new OrderedJsonObject();
            jsonObject.put("msgId", msgId);
            Logger.debug("talk", "删除信息 json ：" + jsonObject.toString());
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            XApiManagers.getxApiServices().deleteSquareMsgData(requestBody)
                    .compose(RxSchedulers.getScheduler())
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                        @Override
                        protected void onFail(NetError e) {
                            Logger.debug("talk", "发布信息失败 ：" + e.getMessage().toString());
                        }

                        @Override
                        public void onNext(BaseSuccessModel mBaseSuccessModel) {
                            Logger.debug("talk", "发布信息成功 ：" + mBaseSuccessModel.toString());
                            // onDeleteSuccess receives the same position the caller passed, and
                            // only on statusCode 0; failures and other codes are only logged.
                            if (mBaseSuccessModel.statusCode == 0)
                                getV().onDeleteSuccess(position);

                        }

                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 查找对应的好友数据
     */
    public void searchFriendsData(final BaseReleaseBean.TotalDataBean totalDataBean, List<String> friendsList, final int page) {
        // Without an address-book DAO the method returns early, and showReleaseData is never
        // called for this page.
        AddressBookDao addressDao = DatabaseManager.getInstance().getAddressBookDao();
        if (addressDao == null) return;
        // Queries the current uid's contacts whose numbers are in friendsList on an io thread and
        // delivers on the main thread. Each emission runs onNext again on the same totalDataBean.
        addressDao.observeByUidAndNumbers(getUid(),friendsList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getV().bindToLifecycle())
                .subscribe(new BaseDisposableObserver<List<AddressBookEntity>>() {
                    @Override
                    public void onError(Throwable e) {
                        Logger.info(TAG, "searchAddressBooks class = " + String.valueOf(e.getClass())
                                + "，error = " + e.getMessage());
                    }

                    @Override
                    public void onNext(List<AddressBookEntity> addressBookEntities) {
                        // With no matches the names stay as the server sent them, and the page is
                        // still shown below.
                        if (addressBookEntities != null && addressBookEntities.size() > 0) {
                            Logger.info(TAG, "searchFriendsData data = " + addressBookEntities.get(0).toString());
                            // Each post's uid is compared against every contact's friendsUid. The
                            // inner loop stops at the first match, so each post takes its name
                            // from at most one contact.
                            for (int i = 0; i < totalDataBean.releaseBeans.size(); i++) {
                                String friendsId = totalDataBean.releaseBeans.get(i).uid;
                                for (int j = 0; j < addressBookEntities.size(); j++) {
                                    if (friendsId.equals(addressBookEntities.get(j).getFriendsUid())) {
                                        // A non-empty remark wins over the username. With remark
                                        // "" and username u1 the name becomes u1; with remark r1
                                        // it becomes r1.
                                        totalDataBean.releaseBeans.get(i).userName = TextUtils.isEmpty(addressBookEntities.get(j).getRemark())  ?addressBookEntities.get(j).getUsername(): addressBookEntities.get(j).getRemark();
                                        break;
                                    }
                                }
                            }

                        }
                        // The bean is changed in place and then shown, so any other holder of the
                        // same bean sees the rewritten names too.
                        getV().showReleaseData(totalDataBean, page);
                    }

                });
    }

    /**
     * Returns the stored uid, or an empty string when none is stored; searchFriendsData passes it
     * to the query without checking it.
     */
    public String getUid() {
        return PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid", "");
    }
}
