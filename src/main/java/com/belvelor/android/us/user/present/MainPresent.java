/*
 * Presenter for the main activity's view. It fetches exchange-rate, account, payment-binding and
 * warning-word data over the network and either hands the results to the view or stores them in
 * preferences. Most requests share one chain: build a JSON body, apply the shared scheduler
 * transformers, bind to the view's lifecycle, then handle the reply in an ApiSubscriber.
 * Message-sequence syncing runs as a 5-second poller that calls updateChatMessageId on a
 * single-thread executor, and a flag skips a new upload while one is pending. IM login success
 * calls getVipChanges, which compares a stored VIP level with the database copy and sends local
 * broadcasts.
 */
package com.belvelor.android.us.user.present;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.addressbook.bean.InscriptionsTipsBean;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.CacheKeys;
import com.belvelor.android.us.observer.BaseObserver;
import com.belvelor.android.us.observer.BaseDisposableObserver;
import com.belvelor.android.us.im.impl.RCIMResultCallback;
import com.belvelor.android.us.im.mgr.YIMClientManager;
import com.belvelor.android.us.money.bean.BaseUserRoteModel;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.net.XFriendsApiManagers;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.user.bean.AlipayBindInfoBean;
import com.belvelor.android.us.user.bean.UserNewsAccountBean;
import com.belvelor.android.us.utils.GetLastMesgModel;
import com.belvelor.android.us.utils.LocalBroadcastUtils;
import com.belvelor.android.us.utils.NetworkUtils;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.android.us.utils.BaseSuccessModel;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.rong.imlib.RongIMClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MainPresent extends BasePresenter2<MainActiivty> {

    private static final String TAG = "MainPresent";
    /**
     * Set just before a sequence upload starts, and cleared on success, on failure or on an
     * exception while building the request. Polling ticks that arrive in between therefore skip
     * the upload.
     */
    private boolean upDataMsgIdFlag = false;
    /**
     * Single worker thread that both the poller and the upload request use as their subscribeOn
     * scheduler, so their subscription work runs one task at a time in submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Handle to the running polling stream, stored from doOnSubscribe so a later pollingPostMsgId
     * call can cancel it. It may be written on the executor thread and read on the caller's
     * thread.
     */
    private volatile Subscription mUpDataMsgIdSubscription;
    private long lastMsgId = 0L;

    /**
     * Lowercased device manufacturer, for example "Samsung" becomes "samsung". registerJPush sends
     * it as the thirdPartyChannel field.
     */
    public String brand() {
        return Build.MANUFACTURER.toLowerCase();
    }

    /**
     * 查询当前最新汇率
     */
    public void findUserRateInfoData() {
        // The try covers only building and subscribing the chain; failures that arrive later go to
        // onFail.
        try {
            XApiManagers.getxApiServices()
                    .findUserRateInfoData()
                    .compose(RxSchedulers.getScheduler())
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseUserRoteModel>() {

                        @Override
                        protected void onFail(NetError e) {
                            Logger.info(TAG,
                                    "查询当前最新汇率失败 ：" + e.getMessage());
                        }

                        @Override
                        public void onNext(BaseUserRoteModel model) {
                            if (model != null) {
                                // Only a statusCode of 0 passes the rate bean to the view to be
                                // saved; any other non-null reply is just logged.
                                if (model.statusCode == 0) {
                                    getV().saveExchangeRate(model.rateModelBean);
                                }
                                Logger.info(TAG,
                                        "查询当前最新汇率成功 ：" + model.toString());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 查询当前的账号详细信息
     */
    public void findUserVipData() {
        try {
            // The body is a JSON object holding only the uid read from preferences, which getUid
            // returns as null when none is stored.
            OrderedJsonObject json = new OrderedJsonObject();
            json.put("uid", getUid());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
            XApiManagers.getxApiServices()
                    .findNewsAccountData(body)
                    .compose(RxSchedulers.getScheduler())
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<UserNewsAccountBean>() {
                        @Override
                        protected void onFail(NetError e) {
                            Logger.info(TAG,
                                    "查询会员详细信息失败 ：" + e.getMessage());

                        }

                        @Override
                        public void onNext(UserNewsAccountBean bean) {
                            if (bean != null) {
                                // The view applies the video-call configuration only when the
                                // status is 0 and the account bean is present.
                                if (bean.statusCode == 0
                                        && bean.accountBean != null) {
                                    getV().applyVideoCallConfig(bean.accountBean);
                                }
                                Logger.info(TAG,
                                        "查询会员详细信息成功 ：" + bean.toString());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取上次服务器用户的聊天消息序列号
     */
    public void getChatMessageId() {
        // Returns before any request when the login flag is unset or false. Each retry re-enters
        // here, so logging out also ends the retry loop.
        boolean isLogin = PreferenceHelper.getInstance(BassApp.getAppContext()).getBoolean("is_login_app", false);
        if (!isLogin){
            return;
        }
        try {
            final OrderedJsonObject json = new OrderedJsonObject();
            // The request body is serialised from a new object with no fields put into it.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
            XApiManagers.getxApiServices()
                    .getLastMessageId(body)
                    .compose(RxSchedulers.getScheduler())
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<GetLastMesgModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            if (error != null) {
                                Logger.info(TAG,
                                        "获取用户消息序列号失败 ：" + error.getMessage());
                            }
                            // A failed request is retried after 1000 ms by calling this method
                            // again. new Handler() binds to the Looper of the thread running this
                            // callback, so that thread needs one.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getChatMessageId();
                                }
                            }, 1000);

                        }

                        @Override
                        public void onNext(GetLastMesgModel model) {

                            if (model != null) {
                                Logger.info(TAG,
                                        "获取用户消息序列号成功 ：" + model.toString());
                                // Only a non-zero status or a null model schedules a retry. A zero
                                // status with an empty msgSeq is logged and not retried, and the
                                // returned sequence is not stored by this method.
                                if (model.statusCode == 0) {
                                    if (TextUtils.isEmpty(model.dataModel.msgSeq)) {
                                        Logger.info(TAG,
                                                "获取用户消息序列号成功,但数据返回为空 ：" + model.toString());
                                    }
                                } else {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            getChatMessageId();
                                        }
                                    }, 1000);
                                }
                            } else {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getChatMessageId();
                                    }
                                }, 1000);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 上报用户聊天的消息序列为，一次只上报一个
     */
    public void updateChatMessageId() {
        // Both sequences are stored as strings and parsed to long, defaulting to "0". A stored
        // value that is not a decimal long makes parseLong throw here, before the try block.
        long seq = Long.parseLong(PreferenceHelper.getInstance(BassApp.getAppContext()).getString(CacheKeys.imLastMessageId, "0"));
        String netMessageId = PreferenceHelper.getInstance(BassApp.getAppContext()).getString(CacheKeys.imNetMessageId, "0");
        long netMessageSeq = Long.parseLong(netMessageId);
        // Uploads only when the network is available, the local sequence is ahead of the last one
        // the server accepted, and no upload is pending. Example: local 120 and server 100 sends
        // 120; local 100 and server 100 sends nothing.
        if (NetworkUtils.isNetworkAvailable(BassApp.getAppContext()) &&
                seq > netMessageSeq &&
                !upDataMsgIdFlag) {
            upDataMsgIdFlag = true;
            try {
                OrderedJsonObject json = new OrderedJsonObject();
                // msgSeq is sent as the decimal string of seq, not as a JSON number.
                json.put("msgSeq", "" + seq);
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
                XApiManagers.getxApiServices()
                        .updataLastMessageId(body)
                        .compose(RxSchedulers.getScheduler())
                        .subscribeOn(Schedulers.from(executor))
                        .compose(getV().bindToLifecycle())
                        .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                            @Override
                            protected void onFail(NetError e) {
                                Logger.info(TAG,
                                        "更新用户消息序列号失败 ：" + e.getMessage());
                                // Clearing the flag lets the next polling tick try again with
                                // whatever local sequence is current then.
                                upDataMsgIdFlag = false;
                            }

                            @Override
                            public void onNext(BaseSuccessModel result) {
                                Logger.info(TAG,
                                        "更新用户消息序列号成功 ：" + result.toString());
                                upDataMsgIdFlag = false;
                                // On success the seq captured before the request becomes the
                                // server mark, and the local message count is reset to 0. If the
                                // local value grew in the meantime it still differs from the mark,
                                // so a later tick uploads it.
                                if (result.statusCode == 0) {
                                    PreferenceHelper.getInstance(BassApp.getAppContext())
                                            .putString(CacheKeys.imNetMessageId, seq + "");
                                    PreferenceHelper.getInstance(BassApp.getAppContext())
                                            .putInt(CacheKeys.localMsgSums, 0);
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                upDataMsgIdFlag = false;
            }
        }
    }


    /**
     * 开始轮询上传消息序列号
     */
    public void pollingPostMsgId() {
        // Cancelling any earlier poller first keeps a single interval running when this method is
        // called more than once.
        if (mUpDataMsgIdSubscription != null) {
            mUpDataMsgIdSubscription.cancel();
            mUpDataMsgIdSubscription = null;
        }
        // Emits immediately and then every 5000 ms, for example values 0, 1 and 2 at 0 s, 5 s and
        // 10 s. Each tick only calls updateChatMessageId, which decides whether anything is sent.
        Flowable.interval(0, 5000, TimeUnit.MILLISECONDS)
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {
                        mUpDataMsgIdSubscription = subscription;
                    }
                })
                .subscribeOn(Schedulers.from(executor))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseDisposableObserver<Long>() {
                    @Override
                    public void onError(Throwable e) {
                        Logger.info(TAG,
                                "pollingPostMsgId：" + e.getMessage());
                    }

                    @Override
                    public void onNext(Long aLong) {
                        Logger.debug(TAG,
                                "pollingPostMsgId = " + aLong);
                        updateChatMessageId();
                    }
                });
    }


    /**
     * 获取极光推送token
     */
    public String getJPushToken() {
        // Returns null when no token has been stored. registerJPush treats null and an empty
        // string alike as a token that is not yet available.
        return PreferenceHelper.getInstance(BassApp.getAppContext()).getString("jpush_token", null);
    }


    /**
     * 设置用户是否注册极光推送到服务器
     */
    public void setUserRegisterJPush(boolean register) {
        // Uses the same preference key that isUserRegisterJPush reads. registerJPush sets it to
        // true only after the server answers with statusCode 0.
        PreferenceHelper.getInstance(BassApp.getAppContext()).putBoolean("user_register_jpush", register);
    }


    /**
     * 判断用户是否把JPush推送token注册到服务器
     */
    public boolean isUserRegisterJPush() {
        return PreferenceHelper.getInstance(BassApp.getAppContext()).getBoolean("user_register_jpush", false);
    }

    /**
     * 注册极光推送到服务器
     */
    public void registerJPush() {
        // Once the flag is true, later calls only log and send nothing.
        boolean isRegister = isUserRegisterJPush();
        if (!isRegister) {
            // The source reads the stored token on each subscription and throws when it is empty,
            // so every retry reads it again.
            Flowable.create(new FlowableOnSubscribe<String>() {
                @Override
                public void subscribe(FlowableEmitter<String> emitter) throws Exception {
                    String jPushToken = getJPushToken();
                    if (TextUtils.isEmpty(jPushToken)) {
                        throw new Exception("极光推送还没有注册成功");
                    } else {
                        emitter.onNext(jPushToken);
                        emitter.onComplete();
                    }
                }

            }, BackpressureStrategy.BUFFER).retryWhen(new Function<Flowable<Throwable>, Publisher<?>>() {
                @Override
                public Publisher<?> apply(
                        Flowable<Throwable> errors) throws Exception {
                    // Each error is mapped to a 3-second timer whose emission resubscribes the
                    // source, so the token is checked every 3 seconds with no retry limit. Only
                    // errors from the token source reach this retry; a failed registration request
                    // further down goes straight to onFail.
                    return errors.flatMap(new Function<Throwable, Publisher<?>>() {
                        @Override
                        public Publisher<?> apply(Throwable throwable) throws Exception {
                            Logger.debug(TAG,
                                    "error = " + throwable.getMessage());
                            return Flowable.timer(3, TimeUnit.SECONDS);
                        }
                    });
                }

            }).flatMap(new Function<String, Publisher<BaseSuccessModel>>() {
                @Override
                public Publisher<BaseSuccessModel> apply(String s) throws Exception {
                    // The body holds the token, a system value of 2 and the lowercased
                    // manufacturer from brand(). A JSONException here is only printed, and the
                    // body is sent with whatever fields were added.
                    JSONObject object = new JSONObject();
                    try {
                        object.putOpt("jgToken", s);
                        object.putOpt("system",2);
                        object.putOpt("thirdPartyChannel",brand());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                            object.toString());
                    return XApiManagers.getxApiServices()
                            .registerJPush(body);
                }
            })
                    .compose(RxSchedulers.getScheduler())
                    .subscribeOn(Schedulers.single())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                        @Override
                        protected void onFail(NetError e) {
                            Logger.debug(TAG,
                                    "registerJPush class = " + e.getClass() + "，error = " + e.getMessage());
                        }

                        @Override
                        public void onNext(BaseSuccessModel result) {
                            // A non-zero status leaves the flag false, so the next registerJPush
                            // call starts again from the token check.
                            if (result.statusCode == 0) {
                                Logger.debug(TAG,
                                        "注册极光到服务器成功");
                                setUserRegisterJPush(true);
                            } else {
                                Logger.debug(TAG,
                                        "注册极光到服务器失败");
                            }

                        }
                    });
        } else {
            Logger.info(TAG,
                    "已经把极光推送注册到服务器，不用重复注册");
        }
    }

    /**
     * 登录融云IM
     */
    public void rcIMLogin() {
        // A missing token reads as an empty string. The log shows only a mask when a token exists,
        // plus the preference key it was read from.
        String rcToken = PreferenceHelper.getInstance(BassApp.getAppContext()).getString(CacheKeys.rcImToken, "");
        // 不在日志中输出登录token本身
        Logger.info(TAG, "融云IM登录token：" + (TextUtils.isEmpty(rcToken) ? "" : "******") + "  --  获取融云IM登录token的Kay：" + CacheKeys.rcImToken);
        YIMClientManager.rcIMLogin(rcToken, new RCIMResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A successful login runs the VIP-level comparison in getVipChanges.
                getVipChanges();

                Logger.debug(TAG, "融云IM登录成功 var1 = " + result);
            }

            @Override
            public void onDatabaseOpened() {
                Logger.debug(TAG, "融云IM数据库打开成功");
                // Once the IM database is open, a local broadcast with no extras asks receivers to
                // sync cached new messages.
                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(),
                        "com.room.receiver.intent.SYNC_CACHE_NEW_MESSAGE_ACTION",
                        null);
            }

            @Override
            public void onFailed(RongIMClient.ConnectionErrorCode errorCode) {
                Logger.debug(TAG, "融云IM登录失败 errorCode = " + errorCode);
            }
        });
    }


    /**
     * 获取当前用户UID
     */
    public String getUid() {
        // Returns null when no uid is stored. getVipChanges and getInscriptionsTips both stop
        // early on a null or empty uid.
        return PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid", null);
    }


    /**
     * 获取会员级别等级变化
     */
    public void getVipChanges() {
        final String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.debug(TAG, "error uid is null");
            return;
        }
        // Looks up the address-book row whose uid and number both equal the current uid. Results
        // are observed on the io scheduler, so the callbacks below run off the main thread.
        DatabaseManager.getInstance()
                .getAddressBookDao()
                .findByUidAndNumber(uid, uid)
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserver<AddressBookEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        Logger.info(TAG,
                                "getVipChanges class = " + e.getClass() + ", message = " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(AddressBookEntity addressBookEntity) {
                        int currentLevel = addressBookEntity.getVipLevel();
                        int vipLevel = PreferenceHelper.getInstance(BassApp.getAppContext()).getInt("open_user_vip_level", 0);
                        // When the database level differs from the stored preference level, the
                        // per-uid message version is bumped and an extra friend-info broadcast is
                        // sent. Example: database 3, preference 2, counter 5 becomes 6. The
                        // preference level is not written here, so every call while they differ
                        // bumps the counter again.
                        if (currentLevel != vipLevel) {
                            int messageVersion = PreferenceHelper.getInstance(BassApp.getAppContext()).getInt(uid + "_message_version", 0);
                            PreferenceHelper.getInstance(BassApp.getAppContext())
                                    .putInt(uid + "_message_version", messageVersion + 1);

                            // 刷新用户信息
                            Bundle current = new Bundle();
                            // The bundle carries the stored nickname, avatar and preference level,
                            // not the database level. It also carries the version from
                            // CacheKeys.messageVersion, defaulting to 1, rather than the per-uid
                            // counter just bumped.
                            current.putString("username", PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_nickname", ""));
                            current.putString("user_header", PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_avatar", ""));
                            current.putInt("user_vip_level", PreferenceHelper.getInstance(BassApp.getAppContext()).getInt("open_user_vip_level", 0));
                            current.putInt("version", PreferenceHelper.getInstance(BassApp.getAppContext()).getInt(CacheKeys.messageVersion, 1));

                            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(),
                                    "com.room.receiver.intent.SYNC_INFO_TO_ACTIVE_FRIENDS_ACTION",
                                    current);

                            // This second broadcast adds session_id set to the uid and carries no
                            // version.
                            Bundle bundle = new Bundle();
                            bundle.putString("session_id", uid);
                            bundle.putString("username", PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_nickname", ""));
                            bundle.putString("user_header", PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_avatar", ""));
                            bundle.putInt("user_vip_level", PreferenceHelper.getInstance(BassApp.getAppContext()).getInt("open_user_vip_level", 0));
                            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_FRIENDS_INFO_FROM_IM_ACTION", bundle);
                        } else {
                            // 刷新用户信息
                            Bundle current = new Bundle();
                            // With equal levels, only the sync-to-active-friends broadcast is
                            // sent, carrying the same four values as in the other branch.
                            current.putString("username", PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_nickname", ""));
                            current.putString("user_header", PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_avatar", ""));
                            current.putInt("user_vip_level", PreferenceHelper.getInstance(BassApp.getAppContext()).getInt("open_user_vip_level", 0));
                            current.putInt("version", PreferenceHelper.getInstance(BassApp.getAppContext()).getInt(CacheKeys.messageVersion, 1));
                            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(),
                                    "com.room.receiver.intent.SYNC_INFO_TO_ACTIVE_FRIENDS_ACTION",
                                    current);
                        }

                    }
                });
    }


    /**
     * 查询支付宝绑定信息
     */
    public void getQueryAlipayBindInfo() {
        // Skips the request entirely when the view reports no network connection. Both callbacks
        // log under the tag "talk" instead of TAG.
        if (CommonUtils2.isNetworkConnected(getV())) {
            try {
                XApiManagers.getxApiServices()
                        .getQueryAlipayBindInfo()
                        .compose(RxSchedulers.getScheduler())
                        .compose(RxSchedulers.getApiTransformer())
                        .compose(getV().bindToLifecycle())
                        .subscribe(new ApiSubscriber<AlipayBindInfoBean>() {
                            @Override
                            protected void onFail(NetError e) {
                                Logger.info("talk",
                                        "查询支付宝绑定信息失败 ：" + e.getMessage());
                            }

                            @Override
                            public void onNext(AlipayBindInfoBean bean) {
                                if (bean != null) {
                                    Logger.info("talk",
                                            "查询支付宝绑定信息成功 ：" + bean.toString());
                                    // Only a zero status passes the binding bean to the view to be
                                    // saved.
                                    if (bean.statusCode == 0) {
                                        getV().saveAlipayBindStatus(bean.baseAlipayBindBean);
                                    }
                                }
                            }
                        });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 查询此时最新的反诈敏感词汇和风险提示语
     */
    public void getInscriptionsTips() {
        if (CommonUtils2.isNetworkConnected(getV())) {
            try {
                String uid = getUid();
                // The uid is checked here but not sent; the request itself takes no arguments.
                if (TextUtils.isEmpty(uid)) {
                    Logger.debug(TAG, "error uid is null");
                    return;
                }
                XFriendsApiManagers.getxFriendsApiManagers()
                        .getInscriptionsTips()
                        .compose(RxSchedulers.getScheduler())
                        .compose(RxSchedulers.getApiTransformer())
                        .compose(getV().bindToLifecycle())
                        .subscribe(new ApiSubscriber<InscriptionsTipsBean>() {
                            @Override
                            protected void onFail(NetError e) {
                                Logger.info(TAG,
                                        "查询铭感词失败 ：" + e.getMessage());
                            }

                            @Override
                            public void onNext(InscriptionsTipsBean bean) {
                                if (bean != null) {
                                    // With a zero status and data present, the warning words and
                                    // the tips are stored under two preference keys, replacing
                                    // earlier values. Any other reply leaves the stored values as
                                    // they were.
                                    if (bean.statusCode == 0 && bean.getData() != null) {
                                        Logger.info(TAG,
                                                "查询铭感词成功 ：" + bean.toString());
                                        PreferenceHelper.getInstance(BassApp.getAppContext()).putString("msg_inscriptions",
                                                bean.getData().getRiskWarnWords());
                                        PreferenceHelper.getInstance(BassApp.getAppContext()).putString("msg_inscriptions_tips",
                                                bean.getData().getRiskTipsWords());
                                    }
                                }
                            }
                        });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
