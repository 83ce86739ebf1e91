/*
 * Runs the app's main screen, a bottom bar of four tabs (messages, contacts, explore, user) whose
 * fragments are added once and afterwards only hidden or shown, one FragmentTransaction per
 * switch. initData registers EventBus, the local receivers and the connectivity receiver, and
 * restores the fragment references. It then calls onModeChanged("start") to reset IM state and
 * select a tab, and routes any push-notification extras in the launching intent; onNewIntent
 * repeats that routing for later intents. mainReceiver turns IM broadcasts into badge updates,
 * call screens, notifications and delayed VIP dialogs, sharing callSession and the
 * callMsgIsHasNext preference with resumeVideoCall. onDestroy undoes every registration and clears
 * that preference.
 */
package com.belvelor.android.us;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.baidu.mobstat.StatService;
import com.gyf.immersionbar.ImmersionBar;
import com.belvelor.XActivity;
import com.belvelor.android.us.addressbook.NewFriendsActivity;
import com.belvelor.android.us.addressbook.fragment.HomeBooksFragment;
import com.belvelor.android.us.explore.fragment.ExploreFragment;
import com.belvelor.android.us.im.logic.entity.CustomMessage;
import com.belvelor.android.us.im.logic.entity.RCIMMessage;
import com.belvelor.android.us.message.ChatActivity;
import com.belvelor.android.us.message.RCVideoCaptActivity;
import com.belvelor.android.us.message.fragment.HomeMsgFragment;
import com.belvelor.android.us.message.send.MessageSender;
import com.belvelor.android.us.money.bean.BaseUserRoteModel;
import com.belvelor.android.us.receiver.IMSendHandleReceiver;
import com.belvelor.android.us.receiver.RCIMReceiveHandleReceiver;
import com.belvelor.android.us.receiver.RoomHandleReceiver;
import com.belvelor.android.us.receiver.mgr.IMStatesManager;
import com.belvelor.android.us.receiver.notification.NotificationHelper;
import com.belvelor.android.us.user.bean.AlipayBindInfoBean;
import com.belvelor.android.us.user.bean.MessageEvent;
import com.belvelor.android.us.user.bean.UserNewsAccountBean;
import com.belvelor.android.us.user.fragment.HomeUserFragment;
import com.belvelor.android.us.user.present.MainPresent;
import com.belvelor.android.us.utils.LocalBroadcastUtils;
import com.belvelor.android.us.utils.TimeUtil;
import com.belvelor.android.ui.widget.BaseSwitchModel;
import com.belvelor.android.us.widget.floatingwindows.CallTimeTaskService;
import com.belvelor.android.us.widget.notification.MessageNotifier;
import com.belvelor.core.AppConfig;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.kit.router.ActivityRouter;
import com.belvelor.android.baselibs.base.ToastUtils;

import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.imlib.model.Conversation;
import io.rong.push.common.RLog;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActiivty extends XActivity<MainPresent> {
    /**
     * Static, so the double-back-to-exit window is shared by every instance; it is set on the
     * first back press and cleared by exitTimer 2000 ms later.
     */
    private static Boolean backPressed = false;

    @BindView(R.id.isShowNavationBar)
    View isShowNavationBar;

    @BindView(R.id.msgTabIcon)
    ImageView msgTabIcon;
    @BindView(R.id.msgTabName)
    TextView msgTabName;
    @BindView(R.id.bookTabIcon)
    ImageView bookTabIcon;
    @BindView(R.id.bookTabName)
    TextView bookTabName;
    @BindView(R.id.userTabIcon)
    ImageView userTabIcon;
    @BindView(R.id.userTabName)
    TextView userTabName;
    @BindView(R.id.messageNumberValue)
    TextView messageNumberValue;
    @BindView(R.id.bookNumberValue)
    TextView bookNumberValue;
    @BindView(R.id.exploreTabLayout)
    RelativeLayout exploreTabLayout;


    @BindView(R.id.exploreNumberValue)
    TextView exploreNumberValue;

    @BindView(R.id.exploreTabIcon)
    ImageView exploreTabIcon;
    @BindView(R.id.exploreTabName)
    TextView exploreTabName;


    HomeMsgFragment msgFragment;
    HomeBooksFragment bookFragment;

    ExploreFragment exploreFragment;
    HomeUserFragment userFragment;
    /**
     * Tab that onModeChanged("start") selects; selectTab does not write the chosen index back
     * here, so this keeps its initial 0.
     */
    private int selectedTab = 0;
    private int tabCounter = 0;
    /**
     * Refilled in updateTabs on each call in the order message, book, explore, user, which must
     * match the index order of selectedIcons, defaultIcons and the selectTab switch.
     */
    private List<TextView> tabNameViews = new ArrayList<>();
    private List<ImageView> tabIconViews = new ArrayList<>();
    /**
     * Icon resources indexed by tab position 0..3; updateTabs takes selectedIcons[i] for the
     * chosen tab and defaultIcons[i] for every other tab.
     */
    private int[] selectedIcons = {R.mipmap.home_tab_msg, R.mipmap.home_tab_book, R.mipmap.home_tab_explore, R.mipmap.home_tab_user};
    private int[] defaultIcons = {R.mipmap.home_tab_default_msg, R.mipmap.home_tab_default_book, R.mipmap.home_tab_default_explore, R.mipmap.home_tab_default_user};
    private String msgFragmentTag = "msg_fragment";
    private String bookFragmentTag = "books_fragment";
    private String exploreFragmentTag = "explore_fragment";

    private String userFragmentTag = "user_fragment";
    /**
     * Page last reported to StatService as started; an empty value means trackPage has nothing to
     * end.
     */
    private String currentPageName = "";
    /**
     * Initialised true and never reassigned here, so registerReceivers always creates netReceiver;
     * onDestroy's null check keeps unregistering consistent if this is turned off.
     */
    private boolean netListenerEnabled = true;
    private NetBroadcastReceiver netReceiver;

    //发送消息处理广播
    private IMSendHandleReceiver imSendReceiver;
    private RoomHandleReceiver roomReceiver;

    private RCIMReceiveHandleReceiver rcimReceiver;
    /**
     * Handles the eight cn.im.intent actions that registerReceivers lists for it, one branch per
     * action.
     */
    private BroadcastReceiver mainReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("cn.im.intent.NEW_FRIEND_REQUEST".equals(action)) {
                //新好友申请
                updateNewFriendBadge();
            } else if (action.equals("cn.im.intent.YOUMI_RELOGINING_ACTION")) {
                getPresenter().getChatMessageId();
            } else if (action.equals("cn.im.intent.UPDATE_LAST_MESSAGE_ID_ACTION")) {
                getPresenter().pollingPostMsgId();
            } else if (action.equals("cn.im.intent.RECEIVER_MSG_UNREAD_COUNT_ACTION")) {
                // The unread total comes from IMStatesManager, not from the intent, so this
                // broadcast only signals a change; updateMessageBadge caps the shown text at 99+.
                int count = IMStatesManager.getInstance().getChatCount();
                updateMessageBadge(count);
            } else if (action.equals("cn.im.intent.RC_VIDEO_CAPT_CALL_TIME_CHANGE")) {
                // When this broadcast arrives, any live call session is hung up by its call id and
                // CallTimeTaskService is stopped before the dialog is queued.
                if (RongCallClient.getInstance().getCallSession() != null) {
                    RongCallClient.getInstance().hangUpCall(RongCallClient.getInstance().getCallSession().getCallId());
                }
                Intent service = new Intent(MainActiivty.this, CallTimeTaskService.class);
                stopService(service);
                // A VIP level above 0 gets a notice-only dialog, since visible false hides the
                // confirm button. Level 0 gets a dialog whose confirm button opens the wallet
                // through WalletDialogClickListener; both appear 1000 ms later via showVipDialog.
                if (PreferenceHelper.getInstance(context).getInt("open_user_vip_level", 0) > 0) {
                    showVipDialog("您今日拨打语音/视频通话时长已用尽，明日可正常语音/视频通话", "知道了", "", false, "", "");
                } else {
                    showVipDialog("普通用户每日拨打语音和视频通话共60分钟，开通会员可延长拨通时长，是否开通会员？", "暂不开通", "去开通", true, "", "");
                }
            } else if (action.equals("cn.im.intent.RC_IM_CALL_ACCEPT_ACTION")) {
                //打开视频聊天页面
                Logger.debug("音视频通话", "开始跳转");
                // Marks a call screen as pending so resumeVideoCall can reopen it when
                // APP_BACKGROUND_STATE_ACTION later reports state 1; resumeVideoCall and onDestroy
                // clear it.
                PreferenceHelper.getInstance(context).putBoolean(CacheKeys.callMsgIsHasNext, true);
                // Kept in the field so resumeVideoCall can rebuild the same launch intent later.
                callSession = intent.getParcelableExtra("call_session");
                Intent callIntent = new Intent(context, RCVideoCaptActivity.class);
                // conversationStatus is 2 for an audio call and 5 for any other media type,
                // chatType is 1 for a private conversation and 2 otherwise, and the caller id is
                // used as both targetId and channelId.
                callIntent.putExtra("conversationStatus", callSession.getMediaType() == RongCallCommon.CallMediaType.AUDIO ? 2 : 5);
                callIntent.putExtra("targetId", callSession.getCallerUserId());
                callIntent.putExtra("chatType", callSession.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
                callIntent.putExtra("channelId", callSession.getCallerUserId());
                callIntent.putExtra("mediaType", callSession.getMediaType().getValue());
                startActivity(callIntent);
            } else if (action.equals("cn.im.intent.RECEIVER_MESSAGE_SINGLE_RING_ACTION")) {
                // The extra is used only if it is an RCIMMessage; anything else, including a
                // missing extra, leaves message null and no notification is shown.
                Serializable obj = intent.getSerializableExtra("message");
                RCIMMessage message = null;
                if (obj instanceof RCIMMessage) {
                    message = (RCIMMessage) obj;
                }

                if (message != null) {
                    // 是否免打扰，以及是否在后台运行
                    boolean isMute = IMStatesManager.getInstance().isChatHidden(message.getMessage().getTargetId());
                    // The flag is logged as the background-run state; outside the red-packet case,
                    // a notification appears only when the chat is not muted and this flag is
                    // true.
                    boolean isIsBackgroundRun = AppConfig.isSharedFlag();
                    Logger.debug("MainActiivty", "isMute: " + isMute + "    isIsBackgroundRun: " + isIsBackgroundRun);
                    if (message.getMessage().getObjectName().equals("LDIM:PublicMsg")) {
                        CustomMessage customMessage = (CustomMessage) message.getMessage().getContent();
                        // Custom public messages carry a byte payload; text without a msgCode key
                        // is treated as Base64 and decoded before it is parsed as JSON.
                        String content = new String(customMessage.getContent());
                        if (!content.contains("msgCode")) {
                            content = new String(Base64.decode(content, 1));
                        }

                        // The pattern strips whitespace and line breaks only for this log line;
                        // content itself is parsed unchanged.
                        Logger.info("MainActiivty", "处理后台通知栏数据 json = " + Pattern.compile("\\s*|\t|\r|\n").matcher(content).replaceAll(""));

                        String msgCode = "";
                        try {
                            JSONObject contentObj = new JSONObject(content);
                            msgCode = contentObj.optString("msgCode");
                            // For msgCode 10201 with a data object whose redPacketType is "3", the
                            // notification is shown whatever the mute and background state; every
                            // other case, including missing data, falls back to the mute and
                            // background rule.
                            if (msgCode.equals("10201")) {
                                JSONObject dataObj = contentObj.optJSONObject("data");
                                if (dataObj != null) {
                                    String redPacketType = dataObj.optString("redPacketType", "");
                                    // 红包类型为 3 时直接提示通知
                                    if (!TextUtils.isEmpty(redPacketType) && redPacketType.equals("3")) {
                                        MessageNotifier.showNotification(message);
                                    } else {
                                        //根据全局设置处理
                                        if (!isMute && isIsBackgroundRun) {
                                            //响铃并提示通知
                                            MessageNotifier.showNotification(message);
                                        }
                                    }
                                } else {
                                    //没有获取到 红包数据，根据全局设置处理
                                    if (!isMute && isIsBackgroundRun) {
                                        //响铃并提示通知
                                        MessageNotifier.showNotification(message);
                                    }
                                }

                            } else {
                                //根据全局设置处理
                                if (!isMute && isIsBackgroundRun) {
                                    //响铃并提示通知
                                    MessageNotifier.showNotification(message);
                                }
                            }
                        } catch (JSONException e) {
                            // A payload that is not valid JSON is only printed, so no notification
                            // is shown for it.
                            e.printStackTrace();

                        }

                    } else {
                        if (!isMute && isIsBackgroundRun) {
                            //响铃并提示通知
                            MessageNotifier.showNotification(message);
                        }
                    }
                }

            } else if (action.equals("cn.im.intent.APP_BACKGROUND_STATE_ACTION")) {
                // The default -1 makes a missing extra match nothing. Only state 1 resets the IM
                // unread count and state, refreshes red-envelope state, tries to resume a pending
                // call and reloads VIP data.
                int state = intent.getIntExtra("state", -1);
                if (state == 1) {
                    IMStatesManager.getInstance().setCount(0);
                    IMStatesManager.getInstance().setState(0);
                    LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_MESSAGE_RED_ENVELOPES_STATE_ACTION", null);
                    resumeVideoCall();
                    getPresenter().findUserVipData();
                }
            }
        }
    };

    /**
     * After 1000 ms, reopens RCVideoCaptActivity from the stored callSession, but only if the
     * pending flag is set and RongCallClient still reports a session with a call id. Otherwise the
     * flag is cleared so later resumes do nothing; for example, a call that ended while the app
     * was away leaves no live session, so the flag resets to false.
     */
    private void resumeVideoCall() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PreferenceHelper.getInstance(activity).getBoolean(CacheKeys.callMsgIsHasNext, false)) {
                    if (callSession != null && RongCallClient.getInstance().getCallSession() != null && RongCallClient.getInstance().getCallSession().getCallId() != null) {
                        Intent callIntent = new Intent(activity, RCVideoCaptActivity.class);
                        callIntent.putExtra("conversationStatus", callSession.getMediaType() == RongCallCommon.CallMediaType.AUDIO ? 2 : 5);
                        callIntent.putExtra("targetId", callSession.getCallerUserId());
                        callIntent.putExtra("chatType", callSession.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
                        callIntent.putExtra("channelId", callSession.getCallerUserId());
                        callIntent.putExtra("mediaType", callSession.getMediaType().getValue());
                        startActivity(callIntent);
                    } else {
                        PreferenceHelper.getInstance(activity).putBoolean(CacheKeys.callMsgIsHasNext, false);
                    }
                }
            }
        }, 1000);

    }

    /**
     * Runs the task that clears backPressed on the Timer's own thread, not on the UI thread.
     */
    Timer exitTimer = new Timer();
    /**
     * Last session delivered by RC_IM_CALL_ACCEPT_ACTION; it stays set after the call so
     * resumeVideoCall can reuse its caller, media type and conversation type.
     */
    private RongCallSession callSession;

    /**
     * Type 1 ends the current page, when one is set, and starts path; any other type only ends the
     * current page. Example: selecting tab 0 and then tab 1 ends HomeMsgFragment and starts
     * HomeBooksFragment.
     */
    private void trackPage(String path, int type) {
        if (type == 1) { /* 进入页面埋点 */
            if (!TextUtils.isEmpty(currentPageName)) {
                StatService.onPageEnd(this, currentPageName);
            }
            currentPageName = path;
            StatService.onPageStart(this, currentPageName);
        } else {  /* 退出页面埋点 */
            if (!TextUtils.isEmpty(currentPageName)) {
                StatService.onPageEnd(this, currentPageName);
            }
        }
    }

    private void updateTabs(int selectedIndex) {

        try {
            // Both lists are cleared before refilling so they hold exactly the four bound views;
            // without the clear they would grow by four on each call.
            tabNameViews.clear();
            tabNameViews.add(msgTabName);
            tabNameViews.add(bookTabName);
            tabNameViews.add(exploreTabName);
            tabNameViews.add(userTabName);

            tabIconViews.clear();
            tabIconViews.add(msgTabIcon);
            tabIconViews.add(bookTabIcon);
            tabIconViews.add(exploreTabIcon);
            tabIconViews.add(userTabIcon);

            // Example: selectedIndex 2 gives the explore tab selectedIcons[2] with theme_commit
            // text, and tabs 0, 1 and 3 their default icons with light_black text. Any exception,
            // such as an unbound view, is caught and only printed.
            for (int i = 0; i < tabNameViews.size(); i++) {
                if (selectedIndex == i) {
                    tabIconViews.get(i).setImageDrawable(getResources().getDrawable(selectedIcons[i]));
                    tabNameViews.get(i).setTextColor(getResources().getColor(R.color.theme_commit));
                } else {
                    tabIconViews.get(i).setImageDrawable(getResources().getDrawable(defaultIcons[i]));
                    tabNameViews.get(i).setTextColor(getResources().getColor(R.color.light_black));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /*
     * @brief 处理通知消息
     */
    private void handleNotifyIntent(Intent intent) {
        // Reads the JMessageExtra JSON string from the extras; with no extras, or an empty string,
        // there is nothing to route and the method returns.
        String notifyData = null;
        if (intent.getExtras() != null) {
            notifyData = intent.getExtras().getString("JMessageExtra");
        }
        if (TextUtils.isEmpty(notifyData)) {
            return;
        }

        try {
            Logger.debug("MainActiivty", "notifyData = " + notifyData);
            JSONObject json = new JSONObject(notifyData);
            String msgId = json.optString("msg_id");
            // rom_type is cast to a byte only to pick a platform name for the log line below.
            byte romType = (byte) json.optInt("rom_type");
            String title = json.optString("n_title");
            String content = json.optString("n_content");
            String extras = json.optString("n_extras");

            msgId = String.valueOf(msgId);
            title = String.valueOf(title);
            content = String.valueOf(content);
            extras = String.valueOf(extras);
            String platform = platformName(romType);
            Logger.info("MainActiivty", "notifyGoto 消息通知 = " + ("msgId:" + msgId + "\ntitle:" + title + "\ncontent:" + content + "\nextras:" + extras
                    + "\nplatform:" + platform));

            // n_extras is itself a JSON string; a missing key gives an empty string here, which
            // fails to parse and ends in the JSONException catch.
            JSONObject jsonExtras = new JSONObject(extras);
            int chatType = jsonExtras.optInt("chatType");
            String sendId = jsonExtras.optString("sendId");
            int msgType = jsonExtras.optInt("msgType");
            jsonExtras.optInt("callState");

            // optInt and optString default to 0 and "", so a payload without msgType or sendId
            // opens nothing.
            if (msgType == 0 || TextUtils.isEmpty(sendId)) {
                return;
            }

            // Any msgType up to 8 other than 0 opens the chat with sendId. 9 opens
            // NewFriendsActivity when user_login_validate is "1" (its default) and the chat
            // otherwise, and values above 9 open nothing. TimeUtil.isTapAllowed is checked right
            // before each launch, so a rejected tap returns without opening a screen.
            if (msgType <= 8) {
                if (!TimeUtil.isTapAllowed()) {
                    return;
                }

                ActivityRouter.with(activity)
                        .putInt("chatType", chatType)
                        .putString("chatId", sendId)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .to(ChatActivity.class)
                        .launch();

            } else if (msgType == 9) {
                if (PreferenceHelper.getInstance(BassApp.getAppContext())
                        .getString("user_login_validate", "1").equals("1")) {
                    if (!TimeUtil.isTapAllowed()) {
                        return;
                    }
                    ActivityRouter.with(activity)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .to(NewFriendsActivity.class)
                            .launch();
                } else {
                    if (!TimeUtil.isTapAllowed()) {
                        return;
                    }
                    ActivityRouter.with(activity)
                            .putInt("chatType", chatType)
                            .putString("chatId", sendId)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .to(ChatActivity.class)
                            .launch();
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /*
     * @brief Handles the intent delivered when a Huawei push notification is clicked.
     * */
    private void handleHuaweiPush(Intent intent) {
        //Process push notifications when platform is Huawei
        if (Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")
                && intent.getData() != null
                && "true".equals(intent.getData().getQueryParameter("isFromPush"))) {

            // Only reached for manufacturer "HUAWEI" and an intent URI whose isFromPush query
            // parameter is "true"; the options extra holds JSON with nested rc and appData
            // strings.
            String data = intent.getStringExtra("options");

            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject huawei = new JSONObject(data);
                    // rc is a JSON object serialized inside a string, so it is parsed a second
                    // time; a missing rc key gives "" and a JSONException, caught below.
                    JSONObject rc = new JSONObject(huawei.optString("rc"));
                    String pushId = rc.optString("id");
                    // An empty push id only writes a log line and opens no screen.
                    if (!TextUtils.isEmpty(pushId)) {
                        Logger.debug("MainActiivtypushData:", huawei.getString("appData"));
                        String objectName = rc.optString("objectName");
                        // appData is read with getString, so a missing key throws JSONException
                        // and nothing opens; msgType, chatId and chatType default to 0, "" and 0.
                        JSONObject appData = new JSONObject(huawei.getString("appData"));
                        int msgType = appData.optInt("msgType", 0);
                        String chatId = appData.optString("chatId", "");
                        int chatType = appData.optInt("chatType", 0);
                        // This branch needs msgType 9 and an objectName outside the five listed
                        // types; it then routes by the user_login_validate preference as
                        // handleNotifyIntent does, using sendId as the chat id.
                        if (!objectName.equals("RC:TxtMsg") && !objectName.equals("RC:ImgMsg") && !objectName.equals("RC:HQVCMsg") && !objectName.equals("RC:VideoMsg") && !objectName.equals("RC:FileMsg") && msgType == 9) {
                            if (!TimeUtil.isTapAllowed()) {
                                return;
                            }

                            String sendId = appData.optString("sendId", "");
                            if (msgType == 0 || TextUtils.isEmpty(sendId)) {
                                return;
                            }

                            if (msgType <= 8) {

                                if (!TimeUtil.isTapAllowed()) {
                                    return;
                                }

                                ActivityRouter.with(activity)
                                        .putInt("chatType", chatType + 1)
                                        .putString("chatId", sendId)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .to(ChatActivity.class)
                                        .launch();

                            } else if (msgType == 9) {
                                if (PreferenceHelper.getInstance(BassApp.getAppContext())
                                        .getString("user_login_validate", "1").equals("1")) {
                                    if (!TimeUtil.isTapAllowed()) {
                                        return;
                                    }
                                    ActivityRouter.with(activity)
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                            .to(NewFriendsActivity.class)
                                            .launch();
                                } else {
                                    if (!TimeUtil.isTapAllowed()) {
                                        return;
                                    }
                                    ActivityRouter.with(activity)
                                            .putInt("chatType", chatType)
                                            .putString("chatId", sendId)
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                            .to(ChatActivity.class)
                                            .launch();
                                }
                            }

                        } else {
                            // Every other push opens ChatActivity with chatId from appData and
                            // chatType plus one, so a pushed chatType 0 arrives as 1.
                            if (!TimeUtil.isTapAllowed()) {
                                return;
                            }
                            ActivityRouter.with(activity)
                                    .putInt("chatType", chatType + 1)
                                    .putString("chatId", chatId)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    .to(ChatActivity.class)
                                    .launch();
                        }
                    } else {
                        RLog.d("MainActiivty", "pushId is empty,recordNotificationEvent is failure");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /*********注册广播******/
    private void registerReceivers() {
        // roomReceiver and imSendReceiver are assigned inline because onDestroy unregisters them
        // through these fields.
        LocalBroadcastUtils.registerReceivers(this, roomReceiver = new RoomHandleReceiver(),
                new String[]{"com.room.receiver.intent.INSERT_G_C_I_AND_M_ACTION", "com.room.receiver.intent.SYNC_FRIENDS_LIST_ACTION",
                        "com.room.receiver.intent.SYNC_MY_GROUP_CHAT_LIST_ACTION", "com.room.receiver.intent.DELETE_MESSAGE_LIST_ACTION",
                        "com.room.receiver.intent.CLEAR_CHAT_RECORD_ACTION", "com.room.receiver.intent.DELETE_GROUP_CHAT_INFO_ACTION",
                        "com.room.receiver.intent.DELETE_GROUP_CHAT_MEMBERS_ACTION", "com.room.receiver.intent.UPDATE_FRIENDS_INFO_FROM_NET_ACTION",
                        "com.room.receiver.intent.UPDATE_CHAT_RECORD_ACTION", "com.room.receiver.intent.SYNC_INFO_TO_ACTIVE_FRIENDS_ACTION",
                        "com.room.receiver.intent.UPDATE_FRIENDS_INFO_FROM_IM_ACTION", "com.room.receiver.intent.UPDATE_MESSAGE_READ_STATE_ACTION",
                        "com.room.receiver.intent.UPDATE_CHAT_RECORD_READ_STATE_ACTION", "com.room.receiver.intent.DELETE_CHAT_RECORD_ACTION",
                        "com.room.receiver.intent.UPDATE_MESSAGE_ITEM_ACTION", "com.room.receiver.intent.UPDATE_MESSAGE_RED_ENVELOPES_STATE_ACTION",
                        "com.room.receiver.intent.UPDATE_ROOM_GROUP_STATUS_ACTION", "com.room.receiver.intent.POST_LOCAL_LOG_FILE_ACTION",
                        "com.room.receiver.intent.UPDATE_MESSAGE_OFF_LINE_ITEM_ACTION", "com.room.receiver.intent.UPDATE_MULTIPLE_MESSAGE_LIST_ACTION",
                        "com.room.receiver.intent.UPDATE_FRIENDS_SUBSCRIBE_ACTION", "com.room.receiver.intent.SYNC_CACHE_NEW_MESSAGE_ACTION",
                        "com.room.receiver.intent.DELETE_CHAT_RECORD_DRAFTDATA_ACTION"});

        LocalBroadcastUtils.registerReceivers(this, imSendReceiver = new IMSendHandleReceiver(),
                new String[]{"com.room.receiver.intent.INSERT_CHAT_RECORD_TEXT_ACTION", "com.room.receiver.intent.INSERT_CHAT_RECORD_FILE_ACTION", "com.room.receiver.intent.UPDATA_CHAT_RECORD_FILE_ACTION",
                        "com.room.receiver.intent.UPDATA_CHAT_RECORD_FILE_LOCAL_PATH_ACTION"});

        // These are exactly the actions mainReceiver branches on; an action added here needs a
        // matching branch there, and the reverse.
        String[] actions = {"cn.im.intent.NEW_FRIEND_REQUEST", "cn.im.intent.YOUMI_RELOGINING_ACTION",
                "cn.im.intent.UPDATE_LAST_MESSAGE_ID_ACTION", "cn.im.intent.RECEIVER_MSG_UNREAD_COUNT_ACTION",
                "cn.im.intent.RC_IM_CALL_ACCEPT_ACTION", "cn.im.intent.RECEIVER_MESSAGE_SINGLE_RING_ACTION", "cn.im.intent.RC_VIDEO_CAPT_CALL_TIME_CHANGE",
                "cn.im.intent.APP_BACKGROUND_STATE_ACTION"};
        LocalBroadcastUtils.registerReceivers(this, mainReceiver, actions);
        LocalBroadcastUtils.registerReceivers(this, rcimReceiver = new RCIMReceiveHandleReceiver(),
                new String[]{"cn.im.intent.RECEIVER_MESSAGE_ALL_ACTION", "cn.im.intent.RECEIVER_MESSAGE_SINGLE_ACTION",
                        "cn.im.intent.RECEIVER_MESSAGE_HISTORY_ACTION"});
        // The connectivity receiver uses the activity's registerReceiver rather than
        // LocalBroadcastUtils because CONNECTIVITY_ACTION is a system broadcast; onDestroy
        // unregisters it the same way.
        if (netListenerEnabled) {
            netReceiver = new NetBroadcastReceiver();

            //注册系统广播
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(netReceiver, filter);
        }
    }

    /**
     * Queues the dialog 1000 ms ahead through DelayedDialogTask, which moves to the UI thread.
     * visible becomes the task's flag, which shows the confirm button and sets the cancel label's
     * color; only content, the two labels and visible are passed on.
     */
    private void showVipDialog(String content, String cancelStr, String sureStr, boolean visible, String path, String url) {
        new Handler().postDelayed(new DelayedDialogTask(this, content, visible, cancelStr, sureStr), 1000);
    }

    /**
     * View ids map to tab indexes 0 message, 1 contacts, 2 explore and 3 user, the same order as
     * the icon arrays.
     */
    @OnClick({R.id.msgTabLayout, R.id.imBookTabLayout, R.id.userTabLayout, R.id.exploreTabLayout})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.msgTabLayout:
                selectTab(0);
                break;
            case R.id.imBookTabLayout:
                selectTab(1);
                break;
            case R.id.exploreTabLayout:
                selectTab(2);
                break;
            case R.id.userTabLayout:
                selectTab(3);
                break;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // show_version_dialog is reset to false on every creation of this activity.
        PreferenceHelper.getInstance(activity).putBoolean("show_version_dialog", false);
        ImmersionBar.with(this).statusBarColor(R.color.transparent).statusBarDarkFont(true, 1f).init();
        // Registration comes before onModeChanged, which broadcasts SYNC_FRIENDS_LIST_ACTION and
        // UPDATE_MESSAGE_RED_ENVELOPES_STATE_ACTION; roomReceiver only gets those if it is already
        // registered.
        EventBus.getDefault().register(this);
        registerReceivers();

        // After recreation the manager holds the restored tab fragments; the fields are filled from
        // it so that selectTab hides the one that was shown before.
        msgFragment = (HomeMsgFragment) getSupportFragmentManager().findFragmentByTag(msgFragmentTag);
        bookFragment = (HomeBooksFragment) getSupportFragmentManager().findFragmentByTag(bookFragmentTag);
        exploreFragment = (ExploreFragment) getSupportFragmentManager().findFragmentByTag(exploreFragmentTag);
        userFragment = (HomeUserFragment) getSupportFragmentManager().findFragmentByTag(userFragmentTag);
        // Selects selectedTab (0) after the fragment fields are restored, so hideAllFragments can
        // hide any restored fragment.
        onModeChanged("start");
        getPresenter().findUserRateInfoData();
        getPresenter().getQueryAlipayBindInfo();
        getPresenter().getInscriptionsTips();
        // Both push handlers see the launching intent; each returns quietly when its own extras
        // are absent.
        handleNotifyIntent(getIntent());
        handleHuaweiPush(getIntent());
        MessageSender.uploadLocalLog();
        //确保 保活前台运行的service 已打开
        ensureBackgroundService();
        // VIP data is also reloaded on a MessageEvent with type true and when the app-state
        // broadcast reports state 1.
        getPresenter().findUserVipData();
    }

    /**
     * 确保应用的后台服务已开启,如果没有开启,尝试开启
     */
    public void ensureBackgroundService() {
        if (!NotificationHelper.isServiceRunning(this)) {
            NotificationHelper.startService(this);
        }
    }

    //隐藏所有Fragment
    public void hideAllFragments(FragmentTransaction transaction) {
        // Fragments not created yet are null and skipped; hiding every existing one before showing
        // the target keeps a single tab visible.
        if (msgFragment != null) {
            transaction.hide(msgFragment);
        }
        if (bookFragment != null) {
            transaction.hide(bookFragment);
        }
        if (exploreFragment != null) {
            transaction.hide(exploreFragment);
        }
        if (userFragment != null) {
            transaction.hide(userFragment);
        }
    }

    /**
     * Static so other classes can read the latest touch position without an instance; values are
     * the event's getX and getY truncated to int.
     */
    public static int touchX;
    public static int touchY;


    /**
     * Returns super's result, so recording the coordinates never changes how the event is
     * dispatched.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 记录最近一次触摸的坐标
        touchX = (int) event.getX();
        touchY = (int) event.getY();
        return super.dispatchTouchEvent(event);
    }

    /**
     * Only "start" acts: it resets IMStatesManager, broadcasts login state, friend sync and
     * red-envelope refresh, reselects selectedTab, starts the presenter's IM login and refreshes
     * the contacts badge. The "restart" and "" that onNewIntent can pass do nothing here.
     */
    public void onModeChanged(String mode) {
        if ("start".equals(mode)) {

            IMStatesManager.getInstance().reset();
            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "cn.im.intent.RECEIVER_IM_LOGIN_STATE_ACTION", null);
            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.SYNC_FRIENDS_LIST_ACTION", null);
            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_MESSAGE_RED_ENVELOPES_STATE_ACTION", null);
            selectTab(selectedTab);
            getPresenter().rcIMLogin();
            updateNewFriendBadge();
        }

    }

    @Override
    public MainPresent createPresenter() {
        return new MainPresent();
    }


    public void updateMessageBadge(int count) {
        if (count > 0) {
            // Example: 5 shows "5", 150 shows "99+", and 0 or a negative count hides the badge;
            // MessageFormat with a String argument leaves the text as it is.
            String s = count > 99 ? "99+" : count + "";
            messageNumberValue.setText(MessageFormat.format("{0}", s));
            messageNumberValue.setVisibility(View.VISIBLE);
        } else {
            messageNumberValue.setVisibility(View.GONE);
        }
    }


    public void updateNewFriendBadge() {

        //设置通讯录小红点
        String values = PreferenceHelper.getInstance(activity).getString(getPresenter().getUid() + "_new_friends", "");
        // The count is the length of a JSON array stored per user under uid + "_new_friends"; an
        // empty or unparsable value counts as 0 and hides the badge.
        int count = 0;
        try {
            if (!TextUtils.isEmpty(values)) {
                JSONArray jsonArray = new JSONArray(values);
                count = jsonArray.length();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (count > 0) {
            bookNumberValue.setVisibility(View.VISIBLE);
            String s = count > 99 ? "99+" : count + "";
            bookNumberValue.setText(MessageFormat.format("{0}", s));
        } else {
            bookNumberValue.setVisibility(View.GONE);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 5000 only shows a toast; every result is first passed to super.
        if (requestCode == 5000) {
            ToastUtils.show(activity, "我进来啦");
        }
    }

    @Override
    protected void onDestroy() {
        // Each receiver from registerReceivers is released here, and callMsgIsHasNext is cleared
        // so a later resumeVideoCall finds no pending call screen.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LocalBroadcastUtils.unregisterReceiver(this, roomReceiver);
        LocalBroadcastUtils.unregisterReceiver(this, imSendReceiver);
        LocalBroadcastUtils.unregisterReceiver(this, mainReceiver);
        LocalBroadcastUtils.unregisterReceiver(this, rcimReceiver);

        PreferenceHelper.getInstance(activity).putBoolean(CacheKeys.callMsgIsHasNext, false);
        //取消系统广播
        if (netReceiver != null) {
            unregisterReceiver(netReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press shows a toast and arms backPressed for 2000 ms; a second press
        // inside that window finishes the activity and ends the process with System.exit(0). True
        // is returned for every key code, so every key event counts as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!backPressed) {
                backPressed = true;
                ToastUtils.show(activity, "再按一次退出");
                TimerTask task = new TimerTask() {

                    @Override
                    public void run() {
                        backPressed = false;
                    }
                };
                exitTimer.schedule(task, 2000);
            } else {
                finish();
                System.exit(0);
            }
        }

        return true;
    }

    /**
     * Runs on the main thread per ThreadMode.MAIN and reloads VIP data only when the event's type
     * is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(MessageEvent event) {
        if (event.getType()) {
            getPresenter().findUserVipData();
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        intent.getStringExtra("options");
        // With extras, mode defaults to "restart" and selected_fragment to 0 (Bundle.getInt's
        // default), so an intent with extras but no selected_fragment switches to tab 0. With no
        // extras, mode stays "" and the tab is unchanged.
        Bundle intentData = intent.getExtras();
        String mode = "";
        int selectedFragment = -1;
        if (intentData != null) {
            mode = intentData.getString("mode", "restart");
            selectedFragment = intentData.getInt("selected_fragment");
        }
        // Mode "start" reselects selectedTab first, and the selectTab call below then overrides
        // it.
        onModeChanged(mode);
        if (selectedFragment != -1) {
            selectTab(selectedFragment);
        }
        handleNotifyIntent(intent);
        handleHuaweiPush(intent);
        Logger.debug("【Main生命周期】", "=======Mainactivity====onNewIntent======== ");

    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug("【Main生命周期】", "=======Mainactivity====onPause======== ");
        // Ends the current StatService page when the activity pauses.
        trackPage("", 2);

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.debug("【Main生命周期】", "=======Mainactivity====onRestart======== ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug("【Main生命周期】", "=======Mainactivity====onResume=====获取手机型号= " + Build.MODEL.toString());
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.debug("【Main生命周期】", "=======Mainactivity====onStart======== ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.debug("【Main生命周期】", "=======Mainactivity====onStop======== ");
    }

    /**
     * Copies call limits from an account response: maxVideoCall goes to BassApp's call duration,
     * and useVideoCall times 60 is stored under buildCallTimeKey; for example, 30 is stored as
     * 1800.
     */
    public void applyVideoCallConfig(UserNewsAccountBean.NewsAccountBean data) {
        BassApp.setCallDurationSeconds(data.maxVideoCall);
        PreferenceHelper.getInstance(BassApp.getAppContext()).putInt(BassApp.buildCallTimeKey(), data.useVideoCall * 60);
    }

    /**
     * Last known explore-tab setting, where 0 hides the tab; it is not reset per call, so it keeps
     * its previous value when the stored switch list is missing or has no type 1 entry.
     */
    private int exploreStatus = 0;

    public void selectTab(int index) {
        // show_hide_explore holds switch models, and the first entry with type 1 sets
        // exploreStatus. Example: [type 2 status 1, type 1 status 0] hides the explore tab.
        List<BaseSwitchModel> switchBeanList = (List<BaseSwitchModel>) PreferenceHelper.getInstance(BassApp.getAppContext()).getObject("show_hide_explore");
        if (switchBeanList != null && !switchBeanList.isEmpty()) {
            for (int j = 0; j < switchBeanList.size(); j++) {
                int  excreamType = switchBeanList.get(j).type;
                if (excreamType == 1) {
                    exploreStatus = switchBeanList.get(j).status;
                    break;
                }
            }
        }

        if (exploreStatus == 0) {
            exploreTabLayout.setVisibility(View.GONE);
        } else {
            exploreTabLayout.setVisibility(View.VISIBLE);
        }

        // Each switch builds one transaction: every created fragment is hidden, then the target is
        // shown, or created and added under its tag the first time, and the whole change is
        // committed at once.
        updateTabs(index);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideAllFragments(transaction);
        switch (index) {
            case 0:
                trackPage("HomeMsgFragment", 1);
                // Looking the fragment up by tag finds the instance the FragmentManager actually
                // holds, such as one restored after recreation, rather than relying on the field.
                msgFragment = (HomeMsgFragment) getSupportFragmentManager().findFragmentByTag(msgFragmentTag);
                if (msgFragment != null) {
                    transaction.show(msgFragment);
                } else {
                    msgFragment = new HomeMsgFragment();
                    transaction.add(R.id.fragmentLayout, msgFragment, msgFragmentTag);
                }
                break;
            case 1:
                trackPage("HomeBooksFragment", 1);
                bookFragment = (HomeBooksFragment) getSupportFragmentManager().findFragmentByTag(bookFragmentTag);
                if (bookFragment != null) {
                    transaction.show(bookFragment);
                } else {
                    bookFragment = new HomeBooksFragment();
                    transaction.add(R.id.fragmentLayout, bookFragment, bookFragmentTag);
                }
                break;
            case 2:
                trackPage("ExploreFragment", 1);
                exploreFragment = (ExploreFragment) getSupportFragmentManager().findFragmentByTag(exploreFragmentTag);
                if (exploreFragment != null) {
                    transaction.show(exploreFragment);
                } else {
                    exploreFragment = new ExploreFragment();
                    transaction.add(R.id.fragmentLayout, exploreFragment, exploreFragmentTag);
                }
                break;
            case 3:
                trackPage("HomeUserFragment", 1);
                userFragment = (HomeUserFragment) getSupportFragmentManager().findFragmentByTag(userFragmentTag);
                if (userFragment != null) {
                    transaction.show(userFragment);
                } else {
                    userFragment = new HomeUserFragment();
                    transaction.add(R.id.fragmentLayout, userFragment, userFragmentTag);
                }
                break;
        }
        // An index outside 0..3 commits a transaction that only hides, so no tab fragment stays
        // shown.
        transaction.commit();
    }

    /**
     * Maps the notification's rom_type to a platform name used only in the log line. Codes 1 to 6
     * and 8 have names; every other code, including 0 and 7, keeps the default.
     */
    private String platformName(byte platformCode) {
        String name = "jpush";
        switch (platformCode) {
            case 1:
                name = "xiaomi";
                break;
            case 2:
                name = "huawei";
                break;
            case 3:
                name = "meizu";
                break;
            case 4:
                name = "oppo";
                break;
            case 5:
                name = "vivo";
                break;
            case 6:
                name = "asus";
                break;
            case 8:
                name = "fcm";
                break;
        }
        return name;
    }

    /**
     * A null bean stores false, so the bind flag is written on every call.
     */
    public void saveAlipayBindStatus(AlipayBindInfoBean.BaseAlipayBindBean baseAlipayBindBean) {
        if (baseAlipayBindBean != null) {
            PreferenceHelper.getInstance(activity).putBoolean(CacheKeys.alipayLoginBind, baseAlipayBindBean.bind);
        } else {
            PreferenceHelper.getInstance(activity).putBoolean(CacheKeys.alipayLoginBind, false);
        }
    }

    /**
     * A null model or an empty rate leaves the previously saved rate in place.
     */
    public void saveExchangeRate(BaseUserRoteModel.UserRateModelBean content) {
        if (content != null) {
            if (!TextUtils.isEmpty(content.rate)) {
                PreferenceHelper.getInstance(activity).putString("record_latest_exchange_rate", content.rate);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_activity_layout;
    }
}
