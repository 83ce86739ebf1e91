/*
 * Presenter for a contact picker screen used in chat and group settings. It builds sorted contact
 * lists from a JSON string, from the local contact table or from a group's stored members, and
 * hands them to the view. It also sends group requests to the server: invite, remove, set or unset
 * admins, add red-packet senders, transfer ownership and fetch the blacklist. List work runs on
 * the io scheduler and results arrive on the main thread. Network calls show a loading state, hide
 * it on every outcome, then close the screen or show the server's statusMsg. Every call reads the
 * logged-in uid from preferences through getUid, and getGroupBlacklist fills the one mutable field
 * that its getter exposes.
 */
package com.belvelor.android.us.addressbook.present;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.addressbook.SwitchFriendsActivity;
import com.belvelor.android.us.addressbook.bean.GroupBlacklistBean;
import com.belvelor.android.us.addressbook.bean.UserInfoBean;
import com.belvelor.android.us.room.dao.AddressBookDao;
import com.belvelor.android.us.room.dao.GroupChatMembersDao;
import com.belvelor.android.us.observer.BaseDisposableObserver;
import com.belvelor.android.us.observer.BaseObserver;
import com.belvelor.android.us.message.bean.BaseTestEvent;
import com.belvelor.android.us.net.XFriendsApiManagers;
import com.belvelor.android.us.room.bean.GroupChatMembersBean;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.utils.AddressBookUtils;
import com.belvelor.android.us.utils.BaseSuccessModel;
import com.belvelor.android.us.utils.LocalBroadcastUtils;
import com.belvelor.core.LogUtils;
import com.belvelor.core.PrefsUtils;
import com.belvelor.core.PreferenceHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All view access goes through getV(), so every method here expects a SwitchFriendsActivity to be
 * attached. Callbacks that arrive after the view detaches are cut off by bindToLifecycle on most
 * chains.
 */
public class SwitchFriendsPresent extends BasePresenter2<SwitchFriendsActivity> {
    private static final String TAG = "SwitchFriendsPresent";
    /**
     * Null until getGroupBlacklist gets a response with statusCode 0. After that it holds the data
     * list from the last successful response. A failed request leaves the earlier value in place.
     */
    private List<GroupBlacklistBean.GroupBlacklistInfo> blacklistInfos;

    /**
     * Returns the shared list itself, not a copy, and may return null. Read it only after
     * getGroupBlacklist has had time to complete.
     */
    public List<GroupBlacklistBean.GroupBlacklistInfo> getBlacklistInfos() {
        return blacklistInfos;
    }

    /**
     * 数据格式化
     */
    public void formatData(String jsonArray){
        // Wraps the raw JSON array string in a one-item Flowable, so parsing, pinyin work and
        // sorting all run on the io scheduler. A malformed string, or an element that is not an
        // object, throws inside map and arrives in onError as an empty view.
        io.reactivex.Flowable.just (jsonArray)
                .map (new Function<String, List<AddressBookEntity>>() {
                    @Override
                    public List<AddressBookEntity> apply(String json) throws Exception {
                        List<AddressBookEntity> addressBookEntityList = new ArrayList<> ();
                        // optString returns an empty string for a missing key, so an element
                        // without a photo or remark still yields an entity with blank fields.
                        JSONArray jsonArray = new JSONArray (json);
                        for (int j = 0; j < jsonArray.length (); j++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get (j);
                            String username = jsonObject.optString ("username");
                            String friendUid = jsonObject.optString ("uid");
                            String profilePhoto = jsonObject.optString ("profilephoto");
                            String remark = jsonObject.optString ("remark");
                            // getUid is called once per element but returns the same value each
                            // time. Every entity is stamped with the current user's uid as owner
                            // and the element's uid as friendsUid.
                            String uid = getUid ();
                            AddressBookEntity addressBookEntity = new AddressBookEntity ();
                            addressBookEntity.setFriendsUid (friendUid);
                            addressBookEntity.setUsername (username);
                            addressBookEntity.setProfilePhoto (profilePhoto);
                            addressBookEntity.setRemark (remark);
                            addressBookEntity.setUid (uid);
                            addressBookEntityList.add (addressBookEntity);
                        }
                        return addressBookEntityList;
                    }
                })
                .doOnNext (new Consumer<List<AddressBookEntity>>() {
                    @Override
                    public void accept(List<AddressBookEntity> addressBookEntityList) throws Exception {
                        // Steps run in a fixed order: updateAllPinyin, then an ascending sort by
                        // getSortIndex, then updateShowFuLayout. The same order appears in each
                        // loader that sorts, so keep it when changing any of them.
                        AddressBookUtils.updateAllPinyin (addressBookEntityList);
                        //排序
                        Collections.sort(addressBookEntityList, new Comparator<AddressBookEntity> (){
                            @Override
                            public int compare(AddressBookEntity lhs, AddressBookEntity rhs) {
                                // 升序
                                return lhs.getSortIndex ().compareTo(rhs.getSortIndex ());
                            }
                        });
                        AddressBookUtils.updateShowFuLayout (addressBookEntityList);
                    }
                })
                .subscribeOn (Schedulers.io())
                .observeOn (AndroidSchedulers.mainThread ())
                .compose (getV ().bindToLifecycle())
                .subscribe (new BaseDisposableObserver<List<AddressBookEntity>> () {
                    @Override
                    public void onNext(List<AddressBookEntity> addressBookEntityList) {
                        // An empty array parses to an empty list, which takes the else branch. The
                        // view then shows its empty state instead of an empty list.
                        if (addressBookEntityList != null&&addressBookEntityList.size ()>0){
                            getV ().showContent (true);
                            getV ().loadAddressList (addressBookEntityList);
                        }else {
                            getV ().showContent (false);
                            LogUtils.Logger.info (TAG,"formatData list size = 0");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Parse or sort failures are only logged at info level. The user sees the
                        // same empty state as for an empty array.
                        getV ().showContent (false);
                        LogUtils.Logger.info (TAG,e.getMessage ());
                    }
                });
    }

    /**
     * Builds, sorts and delivers entities with the same field mapping and callbacks as formatData.
     * The empty-list log line uses the formatData text here as well.
     */
    public void formatGroupAdministratorsData(String jsonArray){
        io.reactivex.Flowable.just (jsonArray)
                .map (new Function<String, List<AddressBookEntity>>() {
                    @Override
                    public List<AddressBookEntity> apply(String json) throws Exception {
                        List<AddressBookEntity> addressBookEntityList = new ArrayList<> ();
                        JSONArray jsonArray = new JSONArray (json);
                        for (int j = 0; j < jsonArray.length (); j++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get (j);
                            String username = jsonObject.optString ("username");
                            String friendUid = jsonObject.optString ("uid");
                            String profilePhoto = jsonObject.optString ("profilephoto");
                            String remark = jsonObject.optString ("remark");
                            String uid = getUid ();
                            AddressBookEntity addressBookEntity = new AddressBookEntity ();
                            addressBookEntity.setFriendsUid (friendUid);
                            addressBookEntity.setUsername (username);
                            addressBookEntity.setProfilePhoto (profilePhoto);
                            addressBookEntity.setRemark (remark);
                            addressBookEntity.setUid (uid);
                            addressBookEntityList.add (addressBookEntity);
                        }
                        return addressBookEntityList;
                    }
                })
                .doOnNext (new Consumer<List<AddressBookEntity>>() {
                    @Override
                    public void accept(List<AddressBookEntity> addressBookEntityList) throws Exception {
                        AddressBookUtils.updateAllPinyin (addressBookEntityList);
                        //排序
                        Collections.sort(addressBookEntityList, new Comparator<AddressBookEntity> (){
                            @Override
                            public int compare(AddressBookEntity lhs, AddressBookEntity rhs) {
                                // 升序
                                return lhs.getSortIndex ().compareTo(rhs.getSortIndex ());
                            }
                        });
                        AddressBookUtils.updateShowFuLayout (addressBookEntityList);
                    }
                })
                .subscribeOn (Schedulers.io())
                .observeOn (AndroidSchedulers.mainThread ())
                .compose (getV ().bindToLifecycle())
                .subscribe (new BaseDisposableObserver<List<AddressBookEntity>> () {
                    @Override
                    public void onNext(List<AddressBookEntity> addressBookEntityList) {
                        if (addressBookEntityList != null&&addressBookEntityList.size ()>0){
                            getV ().showContent (true);
                            getV ().loadAddressList (addressBookEntityList);
                        }else {
                            getV ().showContent (false);
                            LogUtils.Logger.info (TAG,"formatData list size = 0");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getV ().showContent (false);
                        LogUtils.Logger.info (TAG,e.getMessage ());
                    }
                });

    }

    /**
     * 查询本地数据库好友数据
     */
    public void loadDBBooksData(String addData){
        // getUid returns null when no login uid is stored. isEmpty covers both null and an empty
        // string, so nothing is queried without an owner.
        String uid = getUid ();
        if (TextUtils.isEmpty (uid)){
            LogUtils.Logger.error (TAG,"error uid is null ");
            return;
        }
        // If the DAO is null, the method returns without any view callback, and the screen keeps
        // whatever state it had.
        AddressBookDao addressBookDao = DatabaseManager.getInstance ().getAddressBookDao ();
        if (addressBookDao != null) {
            addressBookDao.findAllByUid (uid)
                    .map (new Function<List<AddressBookEntity>, List<AddressBookEntity>> () {
                        @Override
                        public List<AddressBookEntity> apply(List<AddressBookEntity> addressBookEntities) throws Exception {
                            // Rows come from findAllByUid in the DAO's own order.
                            // updateShowFuLayout runs on them directly, with no pinyin update or
                            // sort step here.
                            AddressBookUtils.updateShowFuLayout (addressBookEntities);
                            // addData is a JSON array of objects that each carry a uid. Each
                            // matching contact is marked with otherState 1 and checked, so the
                            // view can show it as already chosen. The block is skipped when the
                            // table is empty or addData is empty.
                            if (addressBookEntities.size ()>0&&!TextUtils.isEmpty (addData)){
                                JSONArray jsonArray = new JSONArray (addData);
                                for (int i = 0; i < jsonArray.length (); i++) {
                                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                    // getString throws if an element has no uid key. That fails
                                    // the whole map step and the view shows the empty state.
                                    // Example: with addData [{"uid":"a"}] and contacts with
                                    // friendsUid a and b, only a is marked.
                                    String uid = jsonObject.getString ("uid");
                                    for (int j = 0;j<addressBookEntities.size ();j++){
                                        if (uid.equals (addressBookEntities.get (j).getFriendsUid ())){
                                            addressBookEntities.get (j).setOtherState (1);
                                            addressBookEntities.get (j).setCheckedState (true);
                                        }
                                    }
                                }
                            }
                            // The same list instance is returned, now changed in place, so the
                            // view receives these entities with their flags set.
                            return addressBookEntities;
                        }
                    })
                    .subscribeOn (Schedulers.io())
                    .observeOn (AndroidSchedulers.mainThread ())
                    .subscribe (new BaseObserver<List<AddressBookEntity>> () {
                        @Override
                        public void onSuccess(List<AddressBookEntity> addressBookEntities) {
                            // The list goes to the view only when it has at least one row;
                            // otherwise showContent(false) shows the empty state.
                            if (addressBookEntities != null&&addressBookEntities.size ()>0){
                                getV ().showContent (true);
                                getV ().loadAddressList (addressBookEntities);
                            }else {
                                getV ().showContent (false);
                                LogUtils.Logger.info (TAG,"loadDBBooksData list size = 0");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            getV ().showContent (false);
                            LogUtils.Logger.error (TAG,"loadDBBooksData = "+e.getMessage ());
                        }
                    });
        }

    }

    /**
     * 查询当前群聊群成员，显示群聊成员
     */
    public void loadGroupChatMember(String groupId){
        // Defaults to level -1 and an empty addData. That matches none of the special cases below,
        // so the list holds every member except the current user and nothing is pre-checked.
        loadGroupChatMember(groupId,-1,"");
    }
    /**
     * The level value picks how members are filtered and pre-marked. The cases are 10, 6 and 9;
     * any other value follows the default path.
     */
    public void loadGroupChatMember(String groupId,int level,String addData){
        String uid = getUid ();

        if (TextUtils.isEmpty (uid)){
            LogUtils.Logger.error (TAG,"error uid is null ");
            return;
        }
        // The group member DAO comes from getMessageListDao. A null DAO ends the call silently,
        // with no view update.
        GroupChatMembersDao groupChatMembersDao = DatabaseManager.getInstance ().getMessageListDao ();
        if (groupChatMembersDao != null) {
            groupChatMembersDao
                    .findMembers(uid,groupId)
                    .map (new Function<List<GroupChatMembersBean>, List<AddressBookEntity>> () {
                        @Override
                        public List<AddressBookEntity> apply(List<GroupChatMembersBean> groupChatMembersBeans) throws Exception {
                            List<AddressBookEntity> addressBookEntities = new ArrayList<> ();
                            for (int j = 0; j < groupChatMembersBeans.size (); j++) {
                                // The current user is left out unless level is 10. Example: with
                                // the default level -1 and members u1, u2 and me, only u1 and u2
                                // become entities.
                                if (level==10||!uid.equals (groupChatMembersBeans.get (j).getUid ())) {
                                    AddressBookEntity addressBookEntity = new AddressBookEntity ();
                                    // For remark, username and photo, the value from the
                                    // a-prefixed getter wins when it is not empty; otherwise the
                                    // plain member value is used.
                                    addressBookEntity.setRemark (TextUtils.isEmpty (groupChatMembersBeans.get (j).getAremark ()) ? groupChatMembersBeans.get (j).getRemark () : groupChatMembersBeans.get (j).getAremark ());
                                    addressBookEntity.setUsername (TextUtils.isEmpty (groupChatMembersBeans.get (j).getAusername ()) ? groupChatMembersBeans.get (j).getUsername () : groupChatMembersBeans.get (j).getAusername ());
                                    addressBookEntity.setUpinyin (groupChatMembersBeans.get (j).getUpinyin ());
                                    addressBookEntity.setProfilePhoto (TextUtils.isEmpty (groupChatMembersBeans.get (j).getAprofile_photo ()) ? groupChatMembersBeans.get (j).getProfilePhoto () : groupChatMembersBeans.get (j).getAprofile_photo ());
                                    addressBookEntity.setFriendsUid (groupChatMembersBeans.get (j).getUid ());
                                    addressBookEntity.setUid (uid);
                                    // Level 6 pre-checks members whose category is 2. Level 9
                                    // pre-checks members whose uid occurs anywhere in the raw
                                    // addData string, by plain substring test. Marked entries get
                                    // otherState 1 and checked true.
                                    if (level==6&&groupChatMembersBeans.get (j).getCategory ()==2){
                                        addressBookEntity.setOtherState (1);
                                        addressBookEntity.setCheckedState (true);
                                    }else if (level==9&&addData.contains (groupChatMembersBeans.get (j).getUid ())){
                                        addressBookEntity.setOtherState (1);
                                        addressBookEntity.setCheckedState (true);
                                    }

                                    // Level 9 keeps only members with category 0 in the result.
                                    // Every other level keeps all members that passed the self
                                    // filter above.
                                    if (level==9){
                                        if (groupChatMembersBeans.get (j).getCategory ()==0){
                                            addressBookEntities.add (addressBookEntity);
                                        }
                                    }else {
                                        addressBookEntities.add (addressBookEntity);
                                    }

                                }
                            }
                            // Members are built first and then sorted as a whole. updateAllPinyin
                            // runs after setUpinyin copied the stored value, then the sort, then
                            // updateShowFuLayout.
                            AddressBookUtils.updateAllPinyin (addressBookEntities);
                            //排序
                            Collections.sort(addressBookEntities, new Comparator<AddressBookEntity> (){
                                @Override
                                public int compare(AddressBookEntity lhs, AddressBookEntity rhs) {
                                    // 升序
                                    return lhs.getSortIndex ().compareTo(rhs.getSortIndex ());
                                }
                            });
                            AddressBookUtils.updateShowFuLayout (addressBookEntities);
                            return addressBookEntities;
                        }
                    })
                    .subscribeOn (Schedulers.io())
                    .observeOn (AndroidSchedulers.mainThread ())
                    .compose (getV ().bindToLifecycle())
                    .subscribe (new BaseObserver<List<AddressBookEntity>> () {
                        @Override
                        public void onSuccess(List<AddressBookEntity> addressBookEntities) {
                            // There is no null check here, unlike the other loaders. The map step
                            // always returns a new list, so the value is never null.
                            if (addressBookEntities.size ()>0){
                                getV ().showContent (true);
                                getV ().loadAddressList (addressBookEntities);
                            }else {
                                getV ().showContent (false);
                                LogUtils.Logger.info (TAG,"loadGroupChatMember list size = 0");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            getV ().showContent (false);
                            LogUtils.Logger.error (TAG,"loadGroupChatMember = "+e.getMessage ());
                        }
                    });
        }
    }

    /**
     * 加群聊成员
     */
    public void addGroupChatMember(List<AddressBookEntity> addressList ,String groupId) {
        // A null or empty selection is logged and ignored. No request is sent and no loading state
        // is shown.
        if (addressList == null || addressList.size () == 0) {
            LogUtils.Logger.info (TAG, "error list is null or 0");
            return;
        }
        String uid = getUid ();
        if (TextUtils.isEmpty (uid)){
            LogUtils.Logger.error (TAG,"error uid is null ");
            return;
        }
        // Shows loading mode 0 with the invite text. Both doOnNext and onFail dismiss it, so it is
        // cleared on success, on a non-zero status and on a network error.
        getV ().showLoading (0,"正在邀请好友加入群聊");
        JSONObject jsonObject = new JSONObject ();
        // Sends groupId and inviterUid, plus a members array with one object per selection holding
        // appendSource 1 and the contact's friendsUid. If a put throws, the stack trace is printed
        // and the partly filled JSON is still sent.
        try {
            jsonObject.put ("groupId",groupId);
            jsonObject.put ("inviterUid",uid);
            JSONArray membersJsonArray = new JSONArray ();
            for (int i = 0; i < addressList.size (); i++) {
                JSONObject membersJson =  new JSONObject();
                // appendSource is the same constant 1 for every invited member.
                membersJson.put ("appendSource",1);
                membersJson.put ("uid",addressList.get (i).getFriendsUid ());
                membersJsonArray.put (membersJson);
            }
            jsonObject.put ("members",membersJsonArray);

        } catch (JSONException e) {
            e.printStackTrace ();
        }
        RequestBody requestBody = RequestBody.create (MediaType.parse ("application/json; charset=utf-8"), jsonObject.toString ());
        XFriendsApiManagers.getxFriendsApiManagers ().addGroupChatMember (requestBody)
                .compose (RxSchedulers.getApiTransformer ())
                .compose (RxSchedulers.getScheduler ())
                .doOnNext (new Consumer<BaseSuccessModel> () {
                    @Override
                    public void accept(BaseSuccessModel baseSuccessModel) throws Exception {
                        getV ().dismissLoading ();
                    }
                })
                .compose (getV ().bindToLifecycle())
                .subscribe (new ApiSubscriber<BaseSuccessModel> () {
                    @Override
                    protected void onFail(NetError error) {
                        LogUtils.Logger.info (TAG,error.getMessage ());
                        getV ().dismissLoading ();
                    }

                    @Override
                    public void onNext(BaseSuccessModel response) {
                        // statusCode 0 counts as success. Success sends a local broadcast with the
                        // groupId and then closes the screen. Any other code shows the server's
                        // statusMsg and leaves the screen open.
                        if (response.statusCode == 0) {
                            Bundle bundle = new Bundle ();
                            bundle.putString ("groupId",groupId);
                            // Only the groupId goes in the bundle, so whatever receives this
                            // broadcast must reload the group's data itself.
                            LocalBroadcastUtils.sendLocalBroadcast (BassApp.getAppContext (), "com.room.receiver.intent.INSERT_G_C_I_AND_M_ACTION", bundle);
                            getV ().closeActivity ();
                        } else {
                            ToastUtils.show (getV (), response.statusMsg);
                        }
                    }
                });

    }

    /**
     * Removes the selected members from the group. setBlack is sent as given and also asks the
     * server to blacklist them. A null or empty list, or a missing uid, returns before any loading
     * or request.
     */
    public void deleteGroupChatMember(List<AddressBookEntity> addressList, String groupId, boolean setBlack) {
        if (addressList == null || addressList.size () == 0) {
            LogUtils.Logger.info (TAG, "error list is null or 0");
            return;
        }
        String uid = getUid ();
        if (TextUtils.isEmpty (uid)) {
            LogUtils.Logger.error (TAG, "error uid is null ");
            return;
        }
        getV ().showLoading (0,"正在删除群成员");
        JSONObject jsonObject = new JSONObject ();
        try {
            jsonObject.put ("groupId", groupId);
            // Here the acting user goes under uid. The invite request used inviterUid instead, so
            // the two payloads are not the same shape.
            jsonObject.put ("uid", uid);
            jsonObject.put ("setBlack", setBlack);
            JSONArray membersJsonArray = new JSONArray ();
            for (int i = 0; i < addressList.size (); i++) {
                // Removed members are sent as a flat array of friendsUid strings, not as objects
                // as in the invite request.
                membersJsonArray.put (addressList.get (i).getFriendsUid ());
            }
            jsonObject.put ("membersUid", membersJsonArray);

        } catch (JSONException e) {
            e.printStackTrace ();
        }
        // The full request JSON is written to the Android error log before sending.
        Log.e(TAG,jsonObject.toString ());
        RequestBody requestBody = RequestBody.create (MediaType.parse ("application/json; charset=utf-8"), jsonObject.toString ());
        XFriendsApiManagers.getxFriendsApiManagers ().deleteGroupChatMember (requestBody)
                .compose (RxSchedulers.getApiTransformer ())
                .compose (RxSchedulers.getScheduler ())
                .doOnNext (new Consumer<BaseSuccessModel> () {
                    @Override
                    public void accept(BaseSuccessModel baseSuccessModel) throws Exception {
                        getV ().dismissLoading ();
                    }
                })
                .compose (getV ().bindToLifecycle())
                .subscribe (new ApiSubscriber<BaseSuccessModel> () {
                    @Override
                    protected void onFail(NetError error) {
                        LogUtils.Logger.info(TAG,"deleteGroupChatMember class = "+error.getClass ()+"，message = "+error.getMessage ());
                        getV ().dismissLoading ();
                    }

                    @Override
                    public void onNext(BaseSuccessModel response) {
                        // On success the same group broadcast is sent, but the screen is left with
                        // exitActivity rather than closeActivity. On failure the statusMsg is
                        // logged and shown as a toast.
                        if (response.statusCode == 0) {
                            Bundle bundle = new Bundle ();
                            bundle.putString ("groupId",groupId);
                            LocalBroadcastUtils.sendLocalBroadcast (BassApp.getAppContext (), "com.room.receiver.intent.INSERT_G_C_I_AND_M_ACTION", bundle);
                            getV ().exitActivity ();
                        } else {
                            LogUtils.Logger.info(TAG,"deleteGroupChatMember statusMsg = "+response.statusMsg);
                            ToastUtils.show (getV (), response.statusMsg);
                        }
                    }
                });


    }

    /**
     * Reads a per-session value from the contact table and passes it to sendToFriend, along with
     * the chat password and the entity. The user's level gates that value.
     */
    public void findMsgClearValue(String currentSession, String chatPwd, AddressBookEntity addressBookEntity) {
        String uid = getUid ();
        if (TextUtils.isEmpty (uid)){
            LogUtils.Logger.info (TAG,"error uid is null");
            return;
        }
        DatabaseManager.getInstance ()
                .getAddressBookDao ()
                .getMsgClear (uid,currentSession)
                .compose(getV ().bindToLifecycle())
                .subscribeOn (Schedulers.io())
                .observeOn (AndroidSchedulers.mainThread ())
                .subscribe (new BaseObserver<Integer> () {
                    @Override
                    public void onSuccess(Integer integer) {
                        //判断用户是否是VIP
                        int level = PreferenceHelper.getInstance (getV ()).getInt ("open_user_vip_level", 0);
                        // The real value goes through only when the stored open_user_vip_level is
                        // above 0. Otherwise 0 is sent, and a missing key reads as level 0.
                        // Example: level 0 and a stored value of 5 still result in sendToFriend(0,
                        // ...).
                        if (level>0){
                            getV ().sendToFriend (integer,chatPwd,addressBookEntity);
                        }else {
                            getV ().sendToFriend (0,chatPwd,addressBookEntity);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.Logger.info (TAG,"findFriendsBySID class = "+e.getClass ()+", message = "+e.getMessage ());
                        // A failed query still goes on to sendToFriend with 0, so a lookup error
                        // does not block sending.
                        getV ().sendToFriend (0,chatPwd,addressBookEntity);
                    }
                });
    }

    /**
     * 获取联系人信息
     */
    public void getUserInfoData(AddressBookEntity item) {
        // Fetches the chosen contact's account data before a group transfer. Loading is hidden on
        // every outcome, but a non-zero statusCode closes nothing and shows nothing.
        getV ().showLoading (0,"请稍后...");
        XFriendsApiManagers.getxFriendsApiManagers ()
                .getUserInfoData (item.getFriendsUid ())
                .compose (RxSchedulers.getApiTransformer ())
                .compose (RxSchedulers.getScheduler ())
                .compose (getV ().bindToLifecycle())
                .subscribe (new ApiSubscriber<UserInfoBean> () {
                    @Override
                    protected void onFail(NetError error) {
                        LogUtils.Logger.info (TAG,"getUserInfoData class = "+error.getClass ()+",msg = "+error.getMessage ());
                        getV ().hideLoading ();
                    }

                    @Override
                    public void onNext(UserInfoBean userInfoBean) {
                        getV ().hideLoading ();
                        if (userInfoBean.statusCode ==0){
                            UserInfoBean.UserInfoData userInfoData = userInfoBean.getData ();
                            // Only a non-null data object with status 0 can be chosen. Dialog type
                            // 1 confirms the transfer and names the contact by remark, or by
                            // username when the remark is empty. Dialog type 2 reports that the
                            // account cannot take the group.
                            if (userInfoData!=null&&userInfoData.getStatus ()==0){
                                getV ().showActionDialog ("确定选择“"+(TextUtils.isEmpty (item.getRemark ())?item.getUsername ():item.getRemark ())+"”为新群主，你将自动放弃群主身份。","取消","确定",item,1);
                            }else {
                                getV ().showActionDialog ("该账号存在异常，不可转让，请选择其他成员转让。","放弃转让","选择其他成员",item,2);
                            }
                        }
                    }
                });
    }

    /**
     * 查询用户群黑名单
     */
    public void getGroupBlacklist(String groupId) {
        // Sends groupId with action 0 and no loading state. The only visible result is the
        // blacklistInfos field changing, which getBlacklistInfos then returns.
        JSONObject jsonObject = new JSONObject ();
        try {
            jsonObject.put ("groupId",groupId);
            jsonObject.put ("action",0);
        } catch (JSONException e) {
            e.printStackTrace ();
        }
        RequestBody requestBody = RequestBody.create (MediaType.parse ("application/json; charset=utf-8"), jsonObject.toString ());
        XFriendsApiManagers.getxFriendsApiManagers ()
                .groupBlacklist (requestBody)
                .compose (RxSchedulers.getApiTransformer ())
                .compose (RxSchedulers.getScheduler ())
                .compose (getV ().bindToLifecycle())
                .subscribe (new ApiSubscriber<GroupBlacklistBean> () {
                    @Override
                    protected void onFail(NetError error) {
                        LogUtils.Logger.info (TAG,"getGroupBlacklist class = "+error.getClass ()+", message = "+error.getMessage ());

                    }

                    @Override
                    public void onNext(GroupBlacklistBean groupBlacklistBean) {
                        if (groupBlacklistBean.statusCode ==0){
                            // Replaces the field with the server list, which may be null if the
                            // response has no data.
                            blacklistInfos = groupBlacklistBean.getData ();
                        }

                    }
                });
    }

    /**
     * 用户单聊信息
     */
    public void getSingleChatInfo(String userId) {
        // Looks up one contact by the current uid and the given userId through
        // observeByUidAndKeyword. The observer uses onNext, so it can be called again whenever the
        // stream emits.
        String uid = getUid ();
        if (TextUtils.isEmpty (uid)){
            LogUtils.Logger.info (TAG,"error uid is null");
            return;
        }
        AddressBookDao addressBookDao = DatabaseManager.getInstance ().getAddressBookDao ();
        if (addressBookDao!=null){
            addressBookDao.observeByUidAndKeyword (uid,userId)
                    .subscribeOn (Schedulers.io())
                    .observeOn (AndroidSchedulers.mainThread ())
                    .compose (getV ().bindToLifecycle())
                    .subscribe (new BaseDisposableObserver<List<AddressBookEntity>> () {
                        @Override
                        public void onNext(List<AddressBookEntity> addressBookEntities) {
                            if (addressBookEntities!=null&&addressBookEntities.size ()>0){
                                // When several rows match, only the first is passed to
                                // setRelationType. No match only logs, and the view is left
                                // unchanged.
                                getV ().setRelationType (addressBookEntities.get (0));
                            }else {
                                LogUtils.Logger.info (TAG,"getSingleChatInfo 本地数据库没有该好友信息");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.Logger.info (TAG,"getSingleChatInfo class = "+e.getClass ()+"，error = "+e.getMessage ());
                        }
                    });
        }

    }

    /**
     * 设置群管理员
     */
    public void addGroupAdministrators(final String groupId, List<AddressBookEntity> addressBookEntities) {
        // Sends action 1 with the selected friendsUid values as memberIds to the
        // groupAdministrators endpoint. Success sends the group broadcast and closes the screen.
        // Failure toasts statusMsg. A null list would throw while building the JSON, since it is
        // not checked.
        JSONObject jsonObject = new JSONObject ();
        try {
            jsonObject.put ("groupId",groupId);
            jsonObject.put ("action",1);
            JSONArray jsonArray = new JSONArray ();
            for (int i =0;i<addressBookEntities.size ();i++){
                jsonArray.put (addressBookEntities.get (i).getFriendsUid ());
            }
            jsonObject.put ("memberIds",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace ();
        }
        getV ().showLoading (0,"请稍后...");
        RequestBody requestBody = RequestBody.create (MediaType.parse ("application/json; charset=utf-8"), jsonObject.toString ());
        XFriendsApiManagers.getxFriendsApiManagers ()
                .groupAdministrators (requestBody)
                .compose (RxSchedulers.getApiTransformer ())
                .compose (RxSchedulers.getScheduler ())
                .compose (getV ().bindToLifecycle())
                .subscribe (new ApiSubscriber<BaseSuccessModel> () {
                    @Override
                    protected void onFail(NetError error) {
                        LogUtils.Logger.info (TAG,"addGroupAdministrators class = "+error.getClass ()+", message = "+error.getMessage ());
                        getV ().hideLoading ();
                    }

                    @Override
                    public void onNext(BaseSuccessModel baseSuccessModel) {
                        getV ().hideLoading ();
                        if (baseSuccessModel.statusCode==0){
                            Bundle bundle = new Bundle ();
                            bundle.putString ("groupId",groupId);
                            LocalBroadcastUtils.sendLocalBroadcast (BassApp.getAppContext (), "com.room.receiver.intent.INSERT_G_C_I_AND_M_ACTION", bundle);
                            getV ().closeActivity ();
                        }else {
                            ToastUtils.show (getV (),baseSuccessModel.statusMsg);
                        }
                    }
                });
    }

    /**
     * 取消群管理者
     */
    public void deleteGroupAdministrators(List<AddressBookEntity> addressBookEntities, final String groupId) {
        // Uses the same endpoint and payload as addGroupAdministrators, but with action 2. The
        // action code alone tells the server to remove the admin role.
        JSONObject jsonObject = new JSONObject ();
        try {
            jsonObject.put ("groupId",groupId);
            jsonObject.put ("action",2);
            JSONArray jsonArray = new JSONArray ();
            for (int i =0;i<addressBookEntities.size ();i++){
                jsonArray.put (addressBookEntities.get (i).getFriendsUid ());
            }
            jsonObject.put ("memberIds",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace ();
        }
        getV ().showLoading (0,"请稍后...");
        RequestBody requestBody = RequestBody.create (MediaType.parse ("application/json; charset=utf-8"), jsonObject.toString ());
        XFriendsApiManagers.getxFriendsApiManagers ()
                .groupAdministrators (requestBody)
                .compose (RxSchedulers.getApiTransformer ())
                .compose (RxSchedulers.getScheduler ())
                .compose (getV ().bindToLifecycle())
                .subscribe (new ApiSubscriber<BaseSuccessModel> () {
                    @Override
                    protected void onFail(NetError error) {
                        LogUtils.Logger.info (TAG,"deleteGroupAdministrators class = "+error.getClass ()+", message = "+error.getMessage ());
                        getV ().hideLoading ();
                    }

                    @Override
                    public void onNext(BaseSuccessModel baseSuccessModel) {
                        getV ().hideLoading ();
                        if (baseSuccessModel.statusCode==0){
                            Bundle bundle = new Bundle ();
                            bundle.putString ("groupId",groupId);
                            LocalBroadcastUtils.sendLocalBroadcast (BassApp.getAppContext (), "com.room.receiver.intent.INSERT_G_C_I_AND_M_ACTION", bundle);
                            getV ().closeActivity ();
                        }else {
                            ToastUtils.show (getV (),baseSuccessModel.statusMsg);
                        }
                    }
                });
    }
    /**
     * Returns the stored avatar value, or an empty string when none is saved.
     */
    public String getUserAvatar() {
        return PreferenceHelper.getInstance (getV()).getString ("user_login_avatar", "");
    }

    /**
     * Reads the stored nickname with an empty-string default and returns it through
     * CommonUtils2.keepAsIs.
     */
    public String getUserName() {
        return CommonUtils2.keepAsIs (PreferenceHelper.getInstance (getV ()).getString ("user_login_nickname", ""));
    }
    /**
     * Returns null when no login uid is stored. Every caller that needs it tests it with
     * TextUtils.isEmpty before doing any work.
     */
    public String getUid() {
        return PreferenceHelper.getInstance (getV ()).getString ("user_login_uid", null);
    }

    /**
     * 添加群红包发送人员
     */
    public void addGroupRedPacketPeople(final String groupId, List<AddressBookEntity> addressList) {
        // Sends groupId and a memberIds array to addGroupRedPacketPeople. On success it posts a
        // BaseTestEvent with type 3 and the groupId as session id on the default EventBus, instead
        // of a local broadcast, and then closes the screen.
        JSONObject jsonObject = new JSONObject ();
        try {
            jsonObject.put ("groupId",groupId);
            JSONArray jsonArray = new JSONArray ();
            for (int i = 0;i<addressList.size ();i++){
                jsonArray.put (addressList.get (i).getFriendsUid ());
            }
            jsonObject.put ("memberIds",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace ();
        }
        getV ().showLoading (0,"请稍后...");
        RequestBody requestBody = RequestBody.create (MediaType.parse ("application/json; charset=utf-8"), jsonObject.toString ());
        XFriendsApiManagers.getxFriendsApiManagers ()
                .addGroupRedPacketPeople (requestBody)
                .compose (RxSchedulers.getApiTransformer ())
                .compose (RxSchedulers.getScheduler ())
                .compose (getV ().bindToLifecycle())
                .subscribe (new ApiSubscriber<BaseSuccessModel> () {
                    @Override
                    protected void onFail(NetError error) {
                        LogUtils.Logger.info (TAG,"addGroupAdministrators class = "+error.getClass ()+", message = "+error.getMessage ());
                        getV ().hideLoading ();
                    }

                    @Override
                    public void onNext(BaseSuccessModel baseSuccessModel) {
                        getV ().hideLoading ();
                        if (baseSuccessModel.statusCode==0){
                            // Subscribers to BaseTestEvent tell events apart by type, so this
                            // value must match the one they check.
                            BaseTestEvent baseTestEvent = new BaseTestEvent ();
                            baseTestEvent.setType (3);
                            baseTestEvent.setSessionId (groupId);
                            EventBus.getDefault ().post (baseTestEvent);
                            getV ().closeActivity ();
                        }else {
                            ToastUtils.show (getV (),baseSuccessModel.statusMsg);
                        }
                    }
                });
    }

    //转让群聊
    public void groupChatAdminMakeOver(final String groupId, String friendsUID) {
        // Asks the server to make friendsUID the owner of groupId. The request carries only these
        // two fields, with no acting-user uid.
        JSONObject jsonObject = new JSONObject ();
        try {
            jsonObject.put ("groupId",groupId);
            jsonObject.put ("uid",friendsUID);
        } catch (JSONException e) {
            e.printStackTrace ();
        }
        getV ().showLoading (0,"请稍后...");
        RequestBody fromBody = RequestBody.create (MediaType.parse ("application/json; charset=utf-8"), jsonObject.toString ());
        XFriendsApiManagers.getxFriendsApiManagers ()
                .groupChatAdminMakeOver (fromBody)
                .compose (RxSchedulers.getApiTransformer ())
                .compose (RxSchedulers.getScheduler ())
                .compose (getV ().bindToLifecycle())
                .subscribe (new ApiSubscriber<BaseSuccessModel> () {
                    @Override
                    protected void onFail(NetError error) {
                        getV ().hideLoading ();
                        LogUtils.Logger.info (TAG,"groupChatAdminMakeOver class = "+error.getClass ()+",msg = "+error.getMessage ());
                    }

                    @Override
                    public void onNext(BaseSuccessModel baseSuccessModel) {
                        getV ().hideLoading ();
                        // Only statusCode 0 reaches the view, through transferSuccess with the
                        // groupId. Any other code just hides loading, with no toast.
                        if (baseSuccessModel.statusCode==0){
                            getV ().transferSuccess (groupId);
                        }
                    }
                });
    }
}
