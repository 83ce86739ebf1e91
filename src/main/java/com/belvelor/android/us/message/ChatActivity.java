/*
 * Runs the chat screen for one conversation. It reads the conversation from the intent, builds a
 * reversed message list, wires the input bar for text, emoji, "@" mentions and hold-to-talk voice,
 * and loads records through the presenter. Updates from elsewhere in the app arrive in two ways:
 * local broadcasts handled by one receiver, and EventBus events for resends and network changes.
 * Both edit the adapter's rows in place. The setup order is initData, then initChat, which calls
 * readIntentExtras (and through it initMessageList) before registerReceivers. The
 * receiversRegistered flag lets onNewIntent rerun that chain without adding listeners a second
 * time.
 */
package com.belvelor.android.us.message;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import butterknife.OnClick;

import com.belvelor.android.us.widget.message.AtPeoplePopWindow;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.CacheKeys;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.addressbook.ChatInfoActivity;
import com.belvelor.android.us.addressbook.OfficialNumberInfoActivity;
import com.belvelor.android.us.message.adapter.ChatRecordAdapter;
import com.belvelor.android.us.message.bean.BaseTestEvent;
import com.belvelor.android.us.message.bean.BaseUpDataSendStatus;
import com.belvelor.android.us.message.bean.ChatIUserInfo;
import com.belvelor.android.us.message.bean.CreateJsonBean;
import com.belvelor.android.us.message.send.MessageSender;
import com.belvelor.android.us.receiver.bean.RCIMWithdrawMsgBean;
import com.belvelor.android.us.receiver.mgr.IMStatesManager;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.user.bean.MessageEvent;
import com.belvelor.android.us.utils.AddressBookUtils;
import com.belvelor.android.us.utils.LocalBroadcastUtils;
import com.belvelor.android.us.utils.MsgJsonUtils;
import com.belvelor.android.us.utils.TimeUtil;
import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.android.us.widget.message.emoji.CommonUtils;
import com.belvelor.android.us.widget.message.emoji.EmojiBoard;
import com.belvelor.core.FileCopyUtils.ButterKnifeBinder;
import com.belvelor.core.LogUtils.Logger;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.kit.router.ActivityRouter;

import screen.capture.monitor.OnScreenCaptureListener;
import screen.capture.monitor.ScreenCaptureMonitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatActivity extends ChatBaseActivity {
    /**
     * Dispatches on the action string of each registered local broadcast. Actions that are listed
     * in registerReceivers but have no case here are only logged. Most cases act on the sessionId,
     * chatType and chatAdapter fields, so they rely on readIntentExtras having run.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                Logger.log("ChatActivity", "BroadcastReceiver action :" + action);
                if (null == action) return;
                switch (action) {
                    case "cn.im.intent.CHAT_UPDATA_CHATTITLE_ACTION":
                        // chatName is replaced before the chatType check. For a group (chatType 2)
                        // whose updataType is 0, which is also the value when the extra is
                        // missing, members are reloaded from the database and the title text is
                        // left unchanged. Every other case shows the new name.
                        chatName = intent.getExtras().getString("chatTitle");
                        if (chatType == 2) {
                            int updatatype = intent.getExtras().getInt("updataType");
                            if (updatatype == 0) {
                                getPresenter().getFromDBGCMembers(sessionId);
                                return;
                            }
                            mChatTitleNameText.setText(CommonUtils2.keepAsIs(chatName));
                        } else {
                            mChatTitleNameText.setText(CommonUtils2.keepAsIs(chatName));
                        }
                        break;
                    case "cn.im.intent.CHATACTICITYCONVERSATION_ACTION":
                        // Sets the call buttons from mediaCounter. Values 1, 2, 4 and 5 show
                        // hang-up, 3 and 6 show answer, and all six show the floating window.
                        // Value 0 hides only the floating window and leaves both buttons as they
                        // were. Any other value changes nothing.
                        switch (mediaCounter) {
                            case 1:
                            case 2:
                            case 4:
                            case 5:
                                chatAnswerRightBtn.setVisibility(View.GONE);
                                chatHangupRightBtn.setVisibility(View.VISIBLE);
                                chatFloatingWindow.setVisibility(View.VISIBLE);
                                break;
                            case 3:
                            case 6:
                                chatAnswerRightBtn.setVisibility(View.VISIBLE);
                                chatHangupRightBtn.setVisibility(View.GONE);
                                chatFloatingWindow.setVisibility(View.VISIBLE);
                                break;
                            case 0:
                                chatFloatingWindow.setVisibility(View.GONE);
                                break;
                        }
                        break;
                    case "cn.im.intent.RECEIVER_USER_VIP_END_ACTION":
                        // Only a single chat (chatType 1) whose user VIP level is now zero or
                        // below is unblocked. Clearing isBlocked also stops screenshot notices,
                        // because the capture listener in initChat returns early when isBlocked is
                        // false.
                        if (chatType == 1) {
                            if (getUserVipLevel() <= 0) {
                                isBlocked = false;
                                msgClear = 0;
                                chat_tip_title.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case "cn.im.intent.REFRESH_TO_HOME_MSG_LIST_ACTION":
                        // Passes refresh true, so the locate point from the intent is ignored and
                        // the latest page is loaded.
                        loadChatRecords(true);
                        break;
                    case "cn.im.intent.REFRESH_TO_CHAT_MSG_ONE_UPDATA_ACTION":
                        // status defaults to 0 when absent. An empty or missing "msg_id" routes
                        // the update through the local "transId" path; otherwise it is matched by
                        // message id.
                        int status = intent.getIntExtra("status", 0);
                        String msgId = intent.getStringExtra("msg_id");
                        if (TextUtils.isEmpty(msgId)) {
                            String localId = intent.getStringExtra("transId");
                            updateEnvelopStatusLocal(localId, status);
                        } else {
                            updateRedEnvelopeStatus(msgId, status);
                        }
                        break;
                    case "cn.im.intent.REFRESH_TO_CHAT_MSG_ONE_REDSTATUS_EVOIN_ACTION":
                        // Only entities whose "chatId" matches this conversation reach
                        // updateOrAddMessage.
                        if (intent.getExtras().getString("chatId").equals(sessionId)) {
                            ChatRecordEntity entity1 = (ChatRecordEntity) intent.getExtras().getSerializable("entity");
                            updateOrAddMessage(entity1, null, true);
                        }
                        break;
                    case "cn.im.intent.REFRESH_TO_CHAT_MSG_ONE_DELETE_EVOIN_ACTION":
                        String messageId = intent.getExtras().getString("msgId");
                        // A single deleted id is forwarded as a one-element list under "data",
                        // together with this sessionId and msg_state 7. An empty id sends nothing.
                        if (!TextUtils.isEmpty(messageId)) {
                            List<String> impoLists = new ArrayList<>();
                            impoLists.add(messageId);
                            //发送刷新列表通知
                            Bundle bundle = new Bundle();
                            bundle.putString("session_id", sessionId);
                            bundle.putStringArrayList("data", (ArrayList<String>) impoLists);
                            bundle.putInt("msg_state", 7);
                            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.DELETE_CHAT_RECORD_ACTION", bundle);
                        }
                        break;
                    case "cn.im.intent.REFRESH_TO_CHAT_MSG_CLEAN_EVOIN_ACTION":
                        // After clearing, the adapter is set on the list again, so the recycler
                        // view drops its views and rebinds from the now empty data.
                        chatAdapter.clearData();
                        mChatRecycleView.setAdapter(chatAdapter);
                        break;
                    case "cn.im.intent.CHAT_TRANSFER_TO_UPDATA_ACTION":
                        int transferType = intent.getExtras().getInt("transferType");
                        String transfer_id = intent.getExtras().getString("transferId");
                        // transferType and transferId are passed on together with a fixed status
                        // text.
                        updateEnvelopStatus(transfer_id,
                                transferType, "已被收款");
                        break;
                    case "cn.im.intent.OFF_CHAT_ACTIVITY":
                        finish();
                        break;
                    case "cn.im.intent.UPDATA_CHAT_ITEM_FILE_LOCAL_PATH_ACTION":
                        String fileSessionId = intent.getExtras().getString("session_id");
                        String msgFileId = intent.getExtras().getString("msgId");
                        String newContent = intent.getExtras().getString("msgJsonBody");
                        if (chatAdapter != null && msgFileId != null) {
                            // Iterates over a copy of the adapter's rows. The loop does not break,
                            // so every row whose msgId equals the broadcast id gets the new JSON
                            // body and is updated in place at its index.
                            List<ChatRecordEntity> shownRecords = new ArrayList<ChatRecordEntity>();
                            shownRecords.addAll(chatAdapter.getDataSource());
                            for (int i = 0; i < shownRecords.size(); i++) {
                                if (chatAdapter.getDataSource().get(i).getMsgId().equals(msgFileId)) {
                                    ChatRecordEntity entity1 = shownRecords.get(i);
                                    entity1.setMsgJsonDody(newContent);
                                    int pos = i;
                                    chatAdapter.updateElement(entity1, pos);
                                }
                            }
                        }
                        break;
                    case "cn.im.intent.RECEIVER_IM_LOGIN_STATE_ACTION":
                        refreshSendingProgress();
                        break;
                    case "cn.im.intent.RECEIVER_MSG_OFF_LINE_END_ACTION":
                        // Read-state monitoring is stopped before the latest page is reloaded.
                        getPresenter().endMonitorReadState();
                        loadChatRecords(true);
                        break;
                    case "cn.im.intent.REFRESH_TO_CHAT_MSG_SUCCESS_CALLBACK_ACTION":
                        int type = intent.getIntExtra("type", 0);
                        // Each type reads a different payload, either a serializable under "data"
                        // or plain extras. Types other than 1, 2 and 3 are ignored.
                        if (type == 1) {
                            RCIMWithdrawMsgBean withdrawMsgBean = (RCIMWithdrawMsgBean) intent.getSerializableExtra("data");
                            // The withdrawal applies only to this conversation. Each row whose
                            // msgIdPre equals the withdrawn id is rewritten in place to state 6
                            // and type 11, with a JSON body holding the sender and receiver uids.
                            // A CANCEL_INCLIENT broadcast is then sent. This same receiver handles
                            // that action and drops any reference or image entry that points at
                            // the message. A full notifyDataSetChanged follows the loop.
                            if (!TextUtils.isEmpty(withdrawMsgBean.getSessionId()) && withdrawMsgBean.getSessionId().equals(sessionId)) {
                                if (null == chatAdapter) return;
                                for (int i = 0; i < chatAdapter.getDataSource().size(); i++) {
                                    ChatRecordEntity entity = chatAdapter.getDataSource().get(i);
                                    if (!TextUtils.isEmpty(entity.getMsgIdPre())) {
                                        if (entity.getMsgIdPre().equals(withdrawMsgBean.getId())) {
                                            List<CreateJsonBean> mCreateJsonBeanList = new ArrayList<>();
                                            mCreateJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.withdrawActorIdKey, withdrawMsgBean.getSendUid()));
                                            mCreateJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.withdrawTargetIdKey, withdrawMsgBean.getRecvUid()));
                                            String jsondata = MsgJsonUtils.buildFilteredJson(mCreateJsonBeanList);
                                            entity.setMsgState(6);
                                            entity.setMsgType(11);
                                            entity.setMsgJsonDody(jsondata);
                                            chatAdapter.updateElement(entity, i);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("session_id", sessionId);
                                            bundle.putString("source_msg_id", withdrawMsgBean.getId());
                                            bundle.putString("forType", "撤回");
                                            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "cn.im.intent.REFRESH_TO_CHAT_MSG_CANCEL_INCLIENT_ACTION", bundle);
                                        }
                                    }
                                    chatAdapter.markMessageFailed(withdrawMsgBean.getId());
                                }
                                chatAdapter.notifyDataSetChanged();
                            }
                        } else if (type == 2) {
                            BaseUpDataSendStatus baseupdatastatus = (BaseUpDataSendStatus) intent.getSerializableExtra("data");
                            String baseSessionId = baseupdatastatus.getSessionId();
                            boolean isSession = TextUtils.equals(baseSessionId, sessionId);
                        } else if (type == 3) {
                            // When missing, the read state defaults to 2 and the read time to now.
                            // The update applies only when the adapter exists and the broadcast
                            // carries this sessionId.
                            String session_id = intent.getStringExtra("session_id");
                            String msgId2 = intent.getStringExtra("msgId");
                            int result = intent.getIntExtra("msg_real_read_state", 2); //读取状态
                            long validTime = intent.getLongExtra("msg_real_read_time", System.currentTimeMillis());//读取时间
                            long nowTime = System.currentTimeMillis();
                            if (null != chatAdapter && sessionId.equals(session_id)) {
                                // 更新已读未读状态
                                updateReadState(msgId2, result, validTime);
                            }
                        }
                        break;
                    case "cn.im.intent.REFRESH_TO_CHAT_MSG_CANCEL_INCLIENT_ACTION":
                        String sourceMsgId = intent.getExtras().getString("source_msg_id");
                        if (!TextUtils.isEmpty(sourceMsgId)) {
                            // includeData backs the reference bar above the input, which the
                            // keyboard button shows only when includeData is not empty. If it
                            // contains the cancelled id, the reference is cleared.
                            if (includeData.contains(sourceMsgId)) {
                                showReferenceMessage(null, false);
                            }
                            // Removes at most one image entry: the first whose msgId or
                            // msgIdSource equals the id. Breaking right after the remove also
                            // avoids skipping the element that shifts into index i.
                            for (int i = 0; i < imageInfos.size(); i++) {
                                if (sourceMsgId.equals(imageInfos.get(i).getMsgId()) || sourceMsgId.equals(imageInfos.get(i).getMsgIdSource())) {
                                    imageInfos.remove(i);
                                    break;
                                }
                            }
                        }
                        break;
                }
            }
        }
    };

    /**
     * Runs from initData and again from onNewIntent. registerReceivers and initMessageList guard
     * their one-time parts with receiversRegistered, while the other steps here run on every call.
     */
    private void initChat() {
        // readIntentExtras must run first, because it sets sessionId and chatType and builds the
        // list adapter that the receivers and listeners use.
        readIntentExtras();
        registerReceivers();
        getPresenter().findUserRateInfoData();
        sendVoiceAnim.setBackgroundResource(cn.com.talktous.R.drawable.send_voic_anim_view);
        // recordAnim is taken from the background set on the line before, so that drawable
        // resource must be an animation list or the cast fails.
        recordAnim = (AnimationDrawable) sendVoiceAnim.getBackground();
        //调用android媒体库刷新视频音频
        mediaScanner = new MediaScannerConnection(this, null);
        mediaScanner.connect();

        ScreenCaptureMonitor.INSTANCE.attach(activity);
        ScreenCaptureMonitor.INSTANCE.setListener(new OnScreenCaptureListener() {
            @Override
            public void onCapture(String string) {
                Logger.log("talk", "获取当前是否截屏还是录屏：" + string);
                // A capture string containing "video" counts as a screen recording (notice type
                // 2); anything else counts as a screenshot (type 1). A notice is sent only when
                // TimeUtil allows the action and isBlocked is true.
                int noticeType = string.contains("video") ? 2 : 1;
                if (!TimeUtil.isRapidActionAllowed()) return;
                if (!isBlocked) return;
                //发送截屏通知
                MessageSender.sendScreenshotMessage(sessionId, "110100", chatType, noticeType);
            }
        });
    }

    private void initMessageList() {
        chatAdapter = new ChatRecordAdapter(this, userInfoCache, chatType);
        // Reverse layout places adapter position 0 at the bottom edge, next to the input bar.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        layoutManager.setStackFromEnd(true);
        // With no item animator, the updateElement and removeAdapterItem calls triggered by
        // broadcasts redraw rows without a change animation.
        mChatRecycleView.setItemAnimator(null);
        mChatRecycleView.setLayoutManager(layoutManager);
        mChatRecycleView.setAdapter(chatAdapter);
        initRecycleTouch();
        // A new intent builds a new adapter; the list listeners below read it from the field.
        if (receiversRegistered) {
            loadChatRecords(false);
            return;
        }
        mChatRecycleView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Every relayout, including one caused by the keyboard opening, rechecks which
                // messages are read.
                markMessagesRead();
            }
        });
        mChatRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Sums vertical scroll deltas between read checks. It is kept per listener, and only
            // one listener is ever added.
            private int scrollDistance = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING: // 正在被外部拖拽,一般为用户正在用手指滚动
                    case RecyclerView.SCROLL_STATE_SETTLING: // 自动滚动开始
                        // The adapter is told while a drag or fling is under way. On idle the flag
                        // is cleared before more history is requested and the position is checked.
                        chatAdapter.setScrolling(true);
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE: // 拽停止滚动
                        chatAdapter.setScrolling(false);
                        loadMoreMessages();
                        checkScrollPosition();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDistance += dy;
                // Example: dy values of 120 and then 90 sum to 210, which exceeds 200, so
                // markMessagesRead runs and the sum resets. Because the absolute value is tested,
                // scrolling either way counts.
                if (Math.abs(scrollDistance) > 200) {
                    markMessagesRead();
                    // 重置滚动距离
                    scrollDistance = 0;
                }
            }
        });
        Logger.log("跳转", "----------3------------");
        loadChatRecords(false);
    }

    private void initRecycleViewClick() {
        mChatRecycleView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Scroll state 0 is RecyclerView.SCROLL_STATE_IDLE, so a tap during a drag or
                // fling does not change the bottom panel.
                if (mChatRecycleView.getScrollState() == 0) {
                    switchBottomPanel(5);
                }
            }
        });
    }

    private void readIntentExtras() {
        subscribePending = true;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // chatType defaults to 1 when absent. Without extras the list is still built and the
            // draft is requested with whatever sessionId already holds.
            chatType = extras.getInt("chatType", 1);
            chatName = extras.getString("chatTitle");
            sessionId = extras.getString("chatId");

            // emojiShown follows AddressBookUtils.isSpecialUid for the session id. The more menu
            // uses the same test to route to the official account screen.
            emojiShown = AddressBookUtils.isSpecialUid(sessionId);
            messageSource = extras.getInt("from", 0);
            chatPhoto = extras.getString("chatPhoto", "");
            locateMsgId = extras.getString("msgId", "");
            locateMsgTime = extras.getLong("msgTime", 0L);
            // The logged-in user's uid, nickname and avatar come from preferences and are null
            // when not stored. myUid is later compared with playingSenderUid and tested in the
            // more menu.
            myUid = PreferenceHelper.getInstance(this).getString("user_login_uid", null);
            friendName = CommonUtils2.keepAsIs(PreferenceHelper.getInstance(this).getString("user_login_nickname", null));
            friendPhoto = PreferenceHelper.getInstance(this).getString("user_login_avatar", null);
            // The global chat id set here is reset to an empty string in onDestroy.
            IMStatesManager.getInstance().setChatId(sessionId);
            mChatTitleNameText.setText(CommonUtils2.keepAsIs(chatName));
        }
        initMessageList();
        // The draft request and initMessageList both run even when the intent has no extras.
        getPresenter().getDraftValue(sessionId);
    }

    /**
     * Holds the last accepted visible window height in pixels. It is 0 until the first global
     * layout and is read only by the keyboard listener.
     */
    private int pendingType = 0;

    private void initKeyboardListener() {
        rootView = getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int height = r.height();
                System.out.println("" + height);
                // The first layout records the baseline. A shrink of more than 200 pixels, such as
                // 1800 to 1100, calls refreshMessagesList; a growth of more than 200 calls
                // refreshMessagesView; either one updates the baseline. Changes of 200 or less
                // leave the baseline untouched, so small steps add up until the total difference
                // from it passes 200.
                if (pendingType == 0) {
                    pendingType = height;
                } else if (pendingType == height) {
                    return;
                } else if (pendingType - height > 200) {
                    refreshMessagesList();
                    pendingType = height;
                } else if (height - pendingType > 200) {
                    refreshMessagesView();
                    pendingType = height;
                }
            }
        });
    }

    /**
     * Starts false and becomes true in registerReceivers. initChat runs initMessageList before
     * registerReceivers, so initMessageList sees false on the first pass and true on every rerun.
     */
    private boolean receiversRegistered = false;

    @SuppressLint("ClickableViewAccessibility")
    private void registerReceivers() {
        // Each new adapter gets the item listener; the rest is registered only once.
        setItemClickListener();
        if (receiversRegistered) return;
        receiversRegistered = true;
        ButterKnifeBinder.bind(this);

        String[] actions = new String[]{
                "cn.im.intent.RECEIVER_MESSAGE_TEXT_ACTION",
                "cn.im.intent.RECEIVER_MESSAGE_IMAGE_ACTION",
                "cn.im.intent.RECEIVER_MESSAGE_VIDEO_ACTION",
                "cn.im.intent.RECEIVER_MESSAGE_VOICE_ACTION",
                "cn.im.intent.RECEIVER_MESSAGE_DOWNLOAD_FINISH_VOICE_ACTIOIN",
                "cn.im.intent.RECEIVER_MESSAGE_LOOK_IMGS_ACTION",
                "cn.im.intent.SEND_VIDEO_CONVERSATIN_ACTION",
                "cn.im.intent.CHAT_TRANSFER_TO_UPDATA_ACTION",
                "cn.im.intent.CHAT_UPDATA_CHATTITLE_ACTION",
                "cn.im.intent.REFRESH_TO_HOME_MSG_LIST_ACTION",
                "cn.im.intent.READ_EXTERNAL_STORAGE_ACTION",
                "cn.im.intent.REFRESH_TO_CHAT_MSG_ONE_UPDATA_ACTION",
                "cn.im.intent.REFRESH_TO_CHAT_MSG_ONE_DELETE_EVOIN_ACTION",
                "cn.im.intent.REFRESH_TO_CHAT_MSG_ONE_REDSTATUS_EVOIN_ACTION",
                "cn.im.intent.REFRESH_TO_CHAT_MSG_CLEAN_EVOIN_ACTION",
                "cn.im.intent.REFRESH_TO_CHAT_MSG_SUCCESS_CALLBACK_ACTION",
                "cn.im.intent.REFRESH_TO_CHAT_MSG_CANCEL_INCLIENT_ACTION",
                "cn.im.intent.UPDATA_CHAT_ITEM_FILE_LOCAL_PATH_ACTION",
                "cn.im.intent.OFF_CHAT_ACTIVITY",
                "cn.im.intent.RECEIVER_IM_LOGIN_STATE_ACTION",
                "cn.im.intent.RECEIVER_MSG_OFF_LINE_END_ACTION",
                "cn.im.intent.RECEIVER_USER_VIP_END_ACTION",
        };
        // All actions go to the one receiver field. The listeners below are also added only once,
        // since each would otherwise stack on the same views.
        LocalBroadcastUtils.registerReceivers(this, receiver, actions);

        initTextWatcher();
        initFocusListener();
        initVoiceTouchListener();
        initKeyboardListener();
        initEmojiBoard();
        initKeyListener();
        initRecycleViewClick();
    }

    private void initTextWatcher() {
        mChatBottomEdittext.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mChatBottomEdittext.getText().length() != 0) {
                    String content = mChatBottomEdittext.getText().toString();
                    // The pattern also matches empty runs, but in effect replaceAll strips all
                    // whitespace. For example, "  \n" becomes empty and keeps the more icon, while
                    // " a " leaves "a" and shows the send icon.
                    Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                    Matcher m = p.matcher(content);
                    content = m.replaceAll("");
                    if (!TextUtils.isEmpty(content)) {
                        //隐藏具体加号图标 显示发送消息图标
                        chatBottomMoreImg.setVisibility(View.GONE);
                        chatBottomSend.setVisibility(View.VISIBLE);
                    } else {
                        chatBottomSend.setVisibility(View.GONE);
                        chatBottomMoreImg.setVisibility(View.VISIBLE);
                    }
                } else {
                    chatBottomSend.setVisibility(View.GONE);
                    chatBottomMoreImg.setVisibility(View.VISIBLE);
                }
                // hasAtMention is set by the delete-key listener just before a deletion. It
                // suppresses the mention popup for that one change and is then cleared, so the
                // next typed character is checked again.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (!hasAtMention) {
                        updateMentionPopup(s.toString());
                    }
                }
                hasAtMention = false;
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initFocusListener() {
        mChatBottomEdittext.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            public void onFocusChange(android.view.View v, boolean hasFocus) {
                // Gaining focus switches the bottom panel to state 3, which the more button treats
                // as a state it can open from.
                if (hasFocus) {
                    switchBottomPanel(3);
                } else {
                    hideKeyboard();
                }
            }
        });
    }

    private void initKeyListener() {
        mChatBottomEdittext.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(android.view.View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        Spannable spannable = ((EditText) v).getText();
                        // Text that starts with "@" and has no space yet is treated as a mention
                        // in progress, so this deletion will not reopen the member picker.
                        if (spannable.toString().startsWith("@") && !spannable.toString().contains(" ")) {
                            hasAtMention = true;
                        }
                        int start = Selection.getSelectionStart(spannable);
                        int end = Selection.getSelectionEnd(spannable);
                        // Mentions are String spans on the text. When the cursor sits exactly at
                        // the end of one, the map kept in the edit text's tag loses the key built
                        // from the current selection start and end, and the whole span is
                        // selected. Returning false lets the edit text then delete that selection,
                        // removing the mention in one keystroke.
                        String[] spans = spannable.getSpans(start, end, String.class);
                        if (spans.length > 0 && spans[0] != null) {
                            int spanEnd = spannable.getSpanEnd(spans[0]);
                            if (spanEnd == start) {
                                LinkedHashMap<String, Object> map = null;
                                if (mChatBottomEdittext.getTag() == null) {
                                    map = new LinkedHashMap<>();
                                } else {
                                    map = (LinkedHashMap<String, Object>) mChatBottomEdittext.getTag();
                                }
                                map.remove(start + "," + end);
                                mChatBottomEdittext.setTag(map);
                                Selection.setSelection(spannable, spannable.getSpanStart(spans[0]), spannable.getSpanEnd(spans[0]));
                            }
                        }
                    }
                }
                return false;
            }
        });
    }

    @SuppressLint({"ClickableViewAccessibility", "MissingPermission"})
    private void initVoiceTouchListener() {
        mChatBottomHoldToTalk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event is consumed (true is returned), so the talk button receives no click
                // or long-press handling of its own.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //判断网络
                        if (!checkNetwork()) {
                            ToastUtils.show(ChatActivity.this, "网络异常，请先查询网络");
                            return true;
                        }
                        // A voice message that is still playing is stopped first. Its icon is
                        // reset to the sender or receiver still frame, depending on whether
                        // playingSenderUid equals myUid.
                        if (playingAnim != null) {
                            if (playingAnim.isRunning()) {
                                if (playingSenderUid.equals(myUid)) {
                                    playingAnim = (AnimationDrawable) selectedVoiceIcon.getBackground();
                                    playingAnim.stop();
                                    selectedVoiceIcon.setBackgroundResource(cn.com.talktous.R.drawable.send_chat_play_voice_three);
                                } else {
                                    playingAnim = (AnimationDrawable) selectedVoiceIcon.getBackground();
                                    playingAnim.stop();
                                    selectedVoiceIcon.setBackgroundResource(cn.com.talktous.R.drawable.accept_chat_play_voice_three);
                                }
                            }
                        }
                        // The press y position is stored in touchStartX and each move's y in
                        // touchStartY. Only the vertical difference between them is used.
                        touchStartX = event.getY();
                        Vibrator vibrator = (Vibrator) ChatActivity.this.getSystemService(Context.VIBRATOR_SERVICE);//定义震动
                        vibrator.vibrate(50);
                        // visible marks the gesture as not cancelled; an upward slide clears it
                        // and the release checks it.
                        visible = true;
                        checkPermissionsAndStart(2, null);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        touchStartY = event.getY();
                        // Example: a press at y 800 that moves to 760 gives a difference of -40,
                        // which passes the 25 pixel threshold and cancels. Moving down, or moving
                        // up by 25 pixels or less, does nothing.
                        if (touchStartY - touchStartX > 0 && Math.abs(touchStartY - touchStartX) > 25) {
                            //向下滑动时不处理
                        } else if (touchStartY - touchStartX < 0 && Math.abs(touchStartY - touchStartX) > 25) {
                            sendVoiceAnim.setVisibility(View.GONE);
                            cancelVoiceanim.setVisibility(View.VISIBLE);
                            voiceCancelText.setText("松开手指 取消发送");
                            recordAnim.stop();
                            visible = false;
                            viceoTimeText.setVisibility(View.GONE);
                            mainHandler.removeCallbacksAndMessages(null);
                            // Cancelling stops the animation, drops pending handler messages and
                            // ends recording with false. The release then sends nothing because
                            // visible is false.
                            startAudioRecording(false);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        sendSlideUpCancel.setVisibility(View.GONE);
                        recordAnim.stop();
                        // Pending handler messages are cleared on every release, whether the
                        // recording is sent or not.
                        mainHandler.removeCallbacksAndMessages(null);
                        // A release sends only if the gesture was not cancelled and recordingSeconds is
                        // at least 1.5. Otherwise a "too short" toast is shown.
                        if (visible) {
                            if (recordingSeconds >= 1.5) {
                                startAudioRecording(true);
                            } else {
                                ToastUtils.show(ChatActivity.this, "说话时间过短");
                            }
                        }
                        break;
                }
                return true;
            }
        });
    }

    private void initEmojiBoard() {
        mElEmotion.setItemClickListener(new EmojiBoard.OnEmojiClickListener() {
            @Override
            public void onEmojiClick(String emoji) {
                // "/DEL" dispatches a DEL key-down to the edit text. It passes through the key
                // listener above, so a whole mention span is deleted the same way as with the
                // keyboard key. Any other entry is appended as spannable text.
                if (emoji.equals("/DEL")) {
                    mChatBottomEdittext.dispatchKeyEvent(new KeyEvent(0, KeyEvent.KEYCODE_DEL));
                } else {
                    SpannableStringBuilder sps = CommonUtils.buildSpannableText(activity, emoji, 2);
                    mChatBottomEdittext.append(sps);
                }
            }
        });
    }

    /**
     * Called from onTextChanged with the full text after each change, unless a mention deletion is
     * in progress.
     */
    private void updateMentionPopup(String sString) {
        if (chatType == 2) {
            if (sString.contains("@")) {
                // Example: "hi @" gives lastIndexOf 3, which equals length - 1, so the keyboard is
                // hidden and the picker opens with groupMembers. "@ab" does not end with "@", so
                // an open popup is dismissed.
                int index = sString.lastIndexOf("@");
                // Only group chats (chatType == 2) open the picker, and only when "@" is the last
                // character typed. Any other edit closes an open popup.
                if (index == sString.length() - 1 && index != -1 && !hasAtMention) {
                    hideKeyboard();
                    showMemberPicker(groupMembers);
                } else {
                    if (atPeoplePopWindow != null && atPeoplePopWindow.isShowing()) {
                        atPeoplePopWindow.dismiss();
                    }
                }
            } else {
                if (atPeoplePopWindow != null && atPeoplePopWindow.isShowing()) {
                    atPeoplePopWindow.dismiss();
                }
            }
        }
    }

    private void loadChatRecords(boolean refresh) {
        // Any chatType other than 1 also loads group info and members, and passes 1 as the last
        // argument. Type 1 loads single-chat info and passes 2.
        if (chatType != 1) {
            // locateMsgId and locateMsgTime come from the "msgId" and "msgTime" extras. When both are set
            // and this is not a refresh, records are loaded around that point. Otherwise the
            // latest page before now is loaded.
            if (!TextUtils.isEmpty(locateMsgId) && locateMsgTime != 0 && !refresh) {
                getPresenter().findByTimeChatRecord(sessionId,
                        System.currentTimeMillis(), locateMsgTime, locateMsgId, pageSize.get());
            } else {
                getPresenter().findChatRecordList(sessionId, System.currentTimeMillis(), pageSize.get(),
                        true, 0, 1);
            }
            // Group info and members are requested after the record query on every call, refreshes
            // included.
            getPresenter().getFromDBGCInfo(sessionId);
            getPresenter().getFromDBGCMembers(sessionId);
        } else {
            if (!TextUtils.isEmpty(locateMsgId) && locateMsgTime != 0 && !refresh) {
                getPresenter().findByTimeChatRecord(sessionId,
                        System.currentTimeMillis(), locateMsgTime, locateMsgId, pageSize.get());
            } else {
                getPresenter().findChatRecordList(sessionId, System.currentTimeMillis(), pageSize.get(),
                        true, 0, 2);
            }
            // Single-chat info is requested on every call as well, after the record query.
            getPresenter().getSingleChatInfo(sessionId);
        }
    }

    /**
     * Hides the network banner when connected and shows it otherwise. Called from onResume with
     * checkNetwork and from network events.
     */
    public void setNetWorkState(boolean isConnected) {
        if (isConnected) {
            //连上
            netWorkStates.setVisibility(View.GONE);
        } else {
            //断开
            netWorkStates.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // EventBus registration stays here, not in initChat, because onNewIntent reruns initChat
        // and EventBus throws when the same subscriber registers twice. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initChat();
    }

    @OnClick
    public void onClick(android.view.View view) {
        // Dispatches clicks on bound views by id. Most input-bar buttons first pass
        // canPerformAction(1, 0).
        switch (view.getId()) {
            case cn.com.talktous.R.id.unred_message_body:
                updateUnreadBadge(true, false);
                break;
            case cn.com.talktous.R.id.view_all:
                switchBottomPanel(0);
                break;
            case cn.com.talktous.R.id.cannc_back:
                //如果是在多选转发的状况那就取消并刷新界面。
                if (chatAdapter != null && chatAdapter.isSelectMode()) {
                    chatAdapter.setSelectMode(false);
                    chatAdapter.notifyDataSetChanged();
                    chatMoreSelectBottomBar.setVisibility(android.view.View.GONE);
                    chatEdittextLayout.setVisibility(android.view.View.VISIBLE);
                } else {
                    finish();
                }
                break;
            case cn.com.talktous.R.id.chat_hangup_right_btn:
                showInputPopup(1);
                break;
            case cn.com.talktous.R.id.chat_answer_right_btn:
                if (mediaCounter == 1) {
                    showInputPopup(1);
                } else {
                    showInputPopup(4);
                }
                break;
            case cn.com.talktous.R.id.more_right_menu:
                // Taps too close together are dropped by TimeUtil.isTapAllowed. chatMode 6 always
                // opens chat info, and chatMode 7 only shows a toast. Any other mode opens chat
                // info unless either the session or the user is a special uid; in that case the
                // official account screen opens with the session id as "uid".
                if (!TimeUtil.isTapAllowed()) {
                    return;
                }
                if (chatMode == 6) {
                    ActivityRouter.from(this).to(ChatInfoActivity.class)
                            .putInt("chat_type", chatType) // 群聊/单聊
                            .putString("sessionId", sessionId) // 聊天session_id
                            .launch();
                } else if (chatMode == 7) { // 解散群
                    ToastUtils.show(this, "该群已被解散");
                } else {
                    if (!AddressBookUtils.isSpecialUid(sessionId) && !AddressBookUtils.isSpecialUid(myUid)) {
                        ActivityRouter.from(this).to(ChatInfoActivity.class)
                                .putInt("chat_type", chatType) // 群聊/单聊
                                .putString("sessionId", sessionId) // 聊天session_id
                                .launch();
                    } else {
                        ActivityRouter.from(this).putString("uid", sessionId).to(OfficialNumberInfoActivity.class).launch();
                    }
                }
                break;
            case cn.com.talktous.R.id.list_rela:
                switchBottomPanel(0);
                break;
            case cn.com.talktous.R.id.chat_recycle_view:
                switchBottomPanel(0);
                break;
            case cn.com.talktous.R.id.chat_bottom_voice_img:
                if (canPerformAction(1, 0)) {
                    // The reference bar is hidden even when the dissolved-group check then returns
                    // early. The keyboard button shows it again when includeData is not empty.
                    if (!TextUtils.isEmpty(includeData)) {
                        chatBottomReferenceView.setVisibility(View.GONE);
                    }
                    if (chatMode == 7) {
                        ToastUtils.show(this, "群已被解散，暂不能发送消息");
                        return;
                    }
                    // Switches the bar to hold-to-talk: the keyboard toggle and talk button are
                    // shown, the text field and voice toggle are hidden, and send is replaced by
                    // more.
                    chatBottomSend.setVisibility(android.view.View.GONE);
                    chatBottomMoreImg.setVisibility(android.view.View.VISIBLE);
                    mChatBottomKeyBord.setVisibility(android.view.View.VISIBLE);
                    mChatBottomEdittext.setVisibility(android.view.View.GONE);
                    mChatBottomVoice.setVisibility(android.view.View.GONE);
                    mChatBottomHoldToTalk.setVisibility(android.view.View.VISIBLE);
                    //控制下面bottom按钮的显示转态
                    switchBottomPanel(0);
                }
                break;
            case cn.com.talktous.R.id.chat_bottom_keyboard_img:
                if (canPerformAction(1, 0)) {
                    mChatBottomKeyBord.setVisibility(android.view.View.GONE);
                    mChatBottomEdittext.setVisibility(android.view.View.VISIBLE);
                    mChatBottomVoice.setVisibility(android.view.View.VISIBLE);
                    mChatBottomHoldToTalk.setVisibility(android.view.View.GONE);
                    if (!TextUtils.isEmpty(includeData)) {
                        chatBottomReferenceView.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(mChatBottomEdittext.getText().toString())) {
                        //隐藏具体加号图标 显示发送消息图标
                        chatBottomSend.setVisibility(android.view.View.VISIBLE);
                        chatBottomMoreImg.setVisibility(android.view.View.GONE);
                    }
                } else {
                    // Only this button shows a dialog with alertMessage when canPerformAction
                    // refuses; the other buttons do nothing in that case.
                    showConfirmDialog(alertMessage, "知道了", "", false, "", "", 0);
                }
                break;
            case cn.com.talktous.R.id.chat_bottom_emoji_img:
                if (canPerformAction(1, 0)) {
                    mChatBottomMoreLinear.setVisibility(android.view.View.GONE);
                    // A first click opens panel 4 and forces text mode. A click while panelState
                    // is already 4 closes the panels.
                    if (panelState != 4) {
                        switchBottomPanel(4);
                        mChatBottomKeyBord.setVisibility(View.GONE);
                        mChatBottomEdittext.setVisibility(View.VISIBLE);
                        mChatBottomVoice.setVisibility(View.VISIBLE);
                        mChatBottomHoldToTalk.setVisibility(View.GONE);
                    } else {
                        switchBottomPanel(0);
                    }
                    if (!TextUtils.isEmpty(mChatBottomEdittext.getText().toString())) {
                        //隐藏具体加号图标 显示发送消息图标
                        chatBottomSend.setVisibility(View.VISIBLE);
                        chatBottomMoreImg.setVisibility(View.GONE);
                    }
                }
                break;
            case cn.com.talktous.R.id.chat_bottom_more_img:
                if (canPerformAction(1, 0)) {
                    // From state 0, 3 (set on focus) or 4 (emoji), panelState is zeroed and panel
                    // 1 opens in text mode. From any other state the panels close.
                    if (panelState == 0 || panelState == 3 || panelState == 4) {
                        panelState = 0;
                        switchBottomPanel(1);
                        mChatBottomKeyBord.setVisibility(android.view.View.GONE);
                        mChatBottomEdittext.setVisibility(android.view.View.VISIBLE);
                        mChatBottomVoice.setVisibility(android.view.View.VISIBLE);
                        mChatBottomHoldToTalk.setVisibility(android.view.View.GONE);
                    } else {
                        switchBottomPanel(0);
                    }
                }
                break;
            case cn.com.talktous.R.id.chat_bottom_send:
                String content = mChatBottomEdittext.getText().toString();
                Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                Matcher m = p.matcher(content);
                // Whitespace-only text is not sent. The untrimmed text is sent with the current
                // millis as a string, so "  hi " goes out with its spaces.
                if (!TextUtils.isEmpty(m.replaceAll(""))) {
                    sendInputMessage(1, 1, content, "", "" + TimeUtil.getCurrentMillis());
                }
                break;
            case cn.com.talktous.R.id.chat_bottom_reference_cancle:
                showReferenceMessage(null, false);
                break;
            case cn.com.talktous.R.id.chat_message_delect_black_icon:
                // Collects the selected records from the adapter's map, replacing each senderUid
                // with the id from getUserInfo. Confirmation is asked only when at least one
                // record is selected.
                List<ChatRecordEntity> recordsToDelete = new ArrayList<>();
                Map<String, ChatRecordEntity> mCheckItem2 = chatAdapter.getRecordByKey();
                Iterator itemIterator2;
                if (mCheckItem2 != null) {
                    itemIterator2 = mCheckItem2.keySet().iterator();
                    while (itemIterator2.hasNext()) {
                        String noteId = (String) itemIterator2.next();
                        ChatRecordEntity note = (ChatRecordEntity) mCheckItem2.get(noteId);
                        note.setSenderUid(getUserInfo(note.getSenderUid()).getUserId());
                        recordsToDelete.add(note);
                    }

                    if (recordsToDelete.size() > 0) {
                        showConfirmDialog("确认删除", "取消", "删除", true, "多选转发删除功能", "", 0);
                    }
                }
                break;
            case cn.com.talktous.R.id.chat_message_forwarding_black_icon:
                //转发
                ArrayList<ChatRecordEntity> recordsToForward = new ArrayList<ChatRecordEntity>();
                Map<String, ChatRecordEntity> mCheckItem = chatAdapter.getRecordByKey();
                Iterator itemIterator;
                if (mCheckItem != null) {
                    itemIterator = mCheckItem.keySet().iterator();
                    while (itemIterator.hasNext()) {
                        String noteId = (String) itemIterator.next();
                        ChatRecordEntity note = (ChatRecordEntity) mCheckItem.get(noteId);
                        // Each selected record gets its sender id, name and avatar from
                        // getUserInfo before it is queued for forwarding.
                        ChatIUserInfo chatUserInfo = getUserInfo(note.getSenderUid());
                        note.setSenderUid(chatUserInfo.getUserId());
                        note.setSenderName(chatUserInfo.getUserName());
                        note.setSenderAvatar(chatUserInfo.getUserHeader());
                        recordsToForward.add(note);
                    }

                    if (recordsToForward.size() > 0) {
                        // Sorts ascending by msgTime; for example, times 30, 10, 20 become 10, 20,
                        // 30. Equal times compare as 0, and Collections.sort is stable, so such
                        // records keep their map iteration order.
                        Collections.sort(recordsToForward, new Comparator<ChatRecordEntity>() {
                            @Override
                            public int compare(ChatRecordEntity o1, ChatRecordEntity o2) {
                                if (o1.getMsgTime() > o2.getMsgTime()) {
                                    return 1;
                                }
                                if (o1.getMsgTime() < o2.getMsgTime()) {
                                    return -1;
                                }
                                return 0;
                            }
                        });
                        // The sorted list is passed through preferences under selectMoreForData,
                        // not the intent. The intent carries only a placeholder entity of type 18
                        // and the title. onResume checks the same key.
                        PreferenceHelper.getInstance(activity).putObject(CacheKeys.selectMoreForData, recordsToForward);
                        ChatRecordEntity repostEntity = new ChatRecordEntity();
                        repostEntity.setMsgType(18);
                        ActivityRouter.from(this).to(SelectForwardActivity.class).putSerializable("forwardData", repostEntity).putString("chatTitle", chatName).launch();
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the setup from initData and readIntentExtras: EventBus is unregistered, the
        // global chat id is cleared, the receiver is removed and the static searchInput is
        // cleared.
        EventBus.getDefault().unregister(this);
        IMStatesManager.getInstance().setChatId("");
        LocalBroadcastUtils.unregisterReceiver(this, receiver);
        AtPeoplePopWindow.searchInput = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(BaseTestEvent testEvent) {
        // Only type 2 events are handled. The first image entry, and then the first adapter row,
        // matching the resend id are removed.
        if (testEvent.getType() == 2) {
            for (int i = 0; i < imageInfos.size(); i++) {
                if (testEvent.getReSendMsgId().equals(imageInfos.get(i).getMsgId()) || testEvent.getReSendMsgId().equals(imageInfos.get(i).getMsgIdSource())) {
                    imageInfos.remove(i);
                    break;
                }
            }
            for (int i = 0; i < chatAdapter.getDataSource().size(); i++) {
                // Because && binds tighter than ||, a row matches when its msgId equals the id, or
                // when its msgIdClup equals it and both values are non-empty.
                if (TextUtils.equals(chatAdapter.getDataSource().get(i).getMsgId(), testEvent.getReSendMsgId()) ||
                        TextUtils.equals(chatAdapter.getDataSource().get(i).getMsgIdClup(), testEvent.getReSendMsgId()) &&
                                !TextUtils.isEmpty(chatAdapter.getDataSource().get(i).getMsgIdClup()) &&
                                !TextUtils.isEmpty(testEvent.getReSendMsgId())) {
                    removeAdapterItem(i);
                    break;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is always consumed here: it leaves select mode if that is active, and
            // finishes otherwise.
            case KeyEvent.KEYCODE_BACK:
                //如果是在多选转发的状况那就取消并刷新界面。
                if (chatAdapter != null && chatAdapter.isSelectMode()) {
                    chatAdapter.setSelectMode(false);
                    chatAdapter.notifyDataSetChanged();
                    chatMoreSelectBottomBar.setVisibility(android.view.View.GONE);
                    chatEdittextLayout.setVisibility(android.view.View.VISIBLE);
                } else {
                    finish();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //收到网络状况回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(MessageEvent messageEvent) {
        // getType's result is passed straight through as the connected flag.
        setNetWorkState(messageEvent.getType());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reruns the setup with the new extras; receivers and listeners are
        // registered only once.
        initChat();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Select mode survives a return to this screen only while the forward list stored by the
        // forward click is still in preferences. Otherwise it is turned off and the input bar
        // restored. The network banner is refreshed on every resume.
        if (PreferenceHelper.getInstance(activity).getObject(CacheKeys.selectMoreForData) == null) {
            chatAdapter.setSelectMode(false);
            chatAdapter.notifyDataSetChanged();
            chatMoreSelectBottomBar.setVisibility(android.view.View.GONE);
            chatEdittextLayout.setVisibility(android.view.View.VISIBLE);
        }
        setNetWorkState(checkNetwork());
    }
}
