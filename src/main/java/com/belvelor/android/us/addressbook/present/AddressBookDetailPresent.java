/*
 * Loads a profile for the detail screen in two stages. First getFriendsInfo posts uid and
 * friendsUid to getPersonalRele. A friend, or the user's own uid, then goes through
 * showLocalFriend, which reads the address book row on the io scheduler, copies the server
 * relation types onto it when there are any, and binds it on the main thread. Anyone else gets the
 * server record through bindReleaseInfo. bindServerRecord is the fallback when the DAO is missing
 * or the lookup fails, and it builds an AddressBookEntity from the server info.
 */
package com.belvelor.android.us.addressbook.present;

import android.text.TextUtils;

import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.android.baselibs.mvp.BasePresenter;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.addressbook.AddressBookDetailActivity;
import com.belvelor.android.us.addressbook.bean.PersonalFriendReleBean;
import com.belvelor.android.us.net.XFriendsApiManagers;
import com.belvelor.android.us.room.dao.AddressBookDao;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

/**
 * Loads the profile shown by AddressBookDetailActivity. The server tells the relation; a friend
 * (or the user himself) is shown from the address book row, anyone else from the server record.
 */
public class AddressBookDetailPresent extends BasePresenter<AddressBookDetailActivity> {

    private static final String TAG = "AddressBookDetailPresent";

    /**
     * This defaults to "" rather than null, and the emptiness check in getFriendsInfo treats both
     * the same way.
     */
    public String getUid() {
        return PreferenceHelper.getInstance(getV()).getString("user_login_uid", "");
    }

    /**
     * 获取好友资料
     */
    public void getFriendsInfo(final String friendUid) {
        String uid = getUid();
        // Both ids are required. A missing friendUid logs the same uid message and also makes no
        // request.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(friendUid)) {
            Logger.error(TAG, "error uid is null ");
            return;
        }
        OrderedJsonObject json = new OrderedJsonObject();
        try {
            json.put("uid", uid);
            json.put("friendsUid", friendUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        XFriendsApiManagers.getxFriendsApiManagers().getPersonalRele(body)
                .compose(RxSchedulers.getApiTransformer())
                .compose(RxSchedulers.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<PersonalFriendReleBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        // Passing null info means a row that is found keeps its stored relation
                        // types. If the lookup fails, bindServerRecord returns on null and nothing
                        // is bound.
                        Logger.error(TAG, "getPersonalRele = " + error.getMessage());
                        // Offline, a friend is still shown from the address book.
                        showLocalFriend(friendUid, null);
                    }

                    @Override
                    public void onNext(PersonalFriendReleBean bean) {
                        PersonalFriendReleBean.PersonalFriendReleInfo info = bean.getData();
                        // A failed status or missing data stops here with a toast, and neither the
                        // local row nor a server record is bound.
                        if (bean.statusCode != 0 || info == null) {
                            ToastUtils.show(getV(), bean.statusMsg);
                            return;
                        }
                        // getHasFriend is a boxed Boolean, so null counts as not a friend instead
                        // of failing on unboxing. For example, hasFriend null with friendUid equal
                        // to the own uid still goes to showLocalFriend.
                        boolean friend = info.getHasFriend() != null && info.getHasFriend();
                        if (friend || friendUid.equals(getUid())) {
                            showLocalFriend(friendUid, info);
                        } else {
                            getV().bindReleaseInfo(info);
                        }
                    }
                });
    }

    /**
     * Binds the address book row of friendUid. Without one, the server record is bound as a row
     * when there is one.
     */
    private void showLocalFriend(final String friendUid, final PersonalFriendReleBean.PersonalFriendReleInfo info) {
        AddressBookDao dao = DatabaseManager.getInstance().getAddressBookDao();
        // Without a DAO the server record is bound directly. On the offline path info is null, so
        // nothing is bound.
        if (dao == null) {
            bindServerRecord(info);
            return;
        }
        // The query runs on the io scheduler and delivers on the main thread, because the consumer
        // updates the view.
        dao.findByUidAndNumber(getUid(), friendUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getV().bindToLifecycle())
                .subscribe(new Consumer<AddressBookEntity>() {
                    @Override
                    public void accept(AddressBookEntity entity) throws Exception {
                        // Only the relation types come from the server, and every other field
                        // stays as stored locally.
                        if (info != null) {
                            entity.setRelationTypes(info.getRelationTypes());
                        }
                        getV().bindAddressBookEntity(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any lookup error falls back to the server record, which binds nothing
                        // when info is null.
                        Logger.info(TAG, "findByUidAndNumber = " + throwable.getMessage());
                        bindServerRecord(info);
                    }
                });
    }

    /**
     * Maps the server fields one to one onto a new entity owned by the current uid, and
     * accountCode goes into appcode.
     */
    private void bindServerRecord(PersonalFriendReleBean.PersonalFriendReleInfo info) {
        if (info == null) {
            return;
        }
        AddressBookEntity entity = new AddressBookEntity();
        entity.setUid(getUid());
        entity.setFriendsUid(info.getFriendsUid());
        entity.setUsername(info.getUsername());
        entity.setProfilePhoto(info.getProfilePhoto());
        entity.setAppcode(info.getAccountCode());
        entity.setRelationTypes(info.getRelationTypes());
        entity.setGender(info.getGender());
        entity.setRegion(info.getRegion());
        entity.setSubscribe(info.getSubscribe());
        entity.setVipLevel(info.getVipLevel());
        getV().bindAddressBookEntity(entity);
    }
}
