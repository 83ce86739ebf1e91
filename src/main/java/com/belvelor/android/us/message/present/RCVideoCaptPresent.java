/*
 * Presenter for the video-capture screen: it loads one contact from the local address book by the
 * login uid and a session id and passes it to the view's bindContact. A missing uid, a null DAO, a
 * null entity or an error all end without a view callback; only the last two are logged.
 */
package com.belvelor.android.us.message.present;

import android.text.TextUtils;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.us.room.dao.AddressBookDao;
import com.belvelor.android.us.observer.BaseObserver;
import com.belvelor.android.us.message.RCVideoCaptActivity;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RCVideoCaptPresent extends BasePresenter2<RCVideoCaptActivity> {
    private static final String TAG = "RCVideoCaptPresent";

    public RCVideoCaptPresent() {
    }

    /**
     * 单聊（本地数据的AddressBookEntity）
     */
    public void getSingleChatInfo(String sessionId) {
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        /*查找本地数据库的好友信息*/
        AddressBookDao addressBookDao = DatabaseManager.getInstance().getAddressBookDao();
        if (addressBookDao != null) {
            // The session id is used as the number argument, the result arrives once through
            // onSuccess, and no bindToLifecycle step is composed here.
            addressBookDao.findByUidAndNumber(uid, sessionId)//AddressBookEntity
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<AddressBookEntity>() {
                        @Override
                        public void onSuccess(AddressBookEntity data) {
                            // A null entity only logs; bindContact is never called with null.
                            if (data != null) {
                                getV().bindContact(data);
                            } else {
                                Logger.error(TAG, "getSingleChatInfo entity is null");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.error(TAG, "getSingleChatInfo class = " + String.valueOf(e.getClass()) + "，error = " + e.getMessage());
                        }
                    });
        }
    }

    public String getUid() {
        // Returns null when no uid is stored, which the empty check in getSingleChatInfo rejects.
        return PreferenceHelper.getInstance(getV()).getString("user_login_uid", null);
    }
}
