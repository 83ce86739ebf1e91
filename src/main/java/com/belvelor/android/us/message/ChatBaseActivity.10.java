package com.belvelor.android.us.message;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import cn.com.talktous.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.belvelor.XActivity;
import com.belvelor.core.kit.router.ActivityRouter;
import com.belvelor.android.us.im.logic.entity.PreSendMsgBean;
import com.belvelor.android.us.message.adapter.ChatRecordAdapter;
import com.belvelor.android.us.message.bean.ChatIUserInfo;
import com.belvelor.android.us.message.bean.CreateJsonBean;
import com.belvelor.android.us.message.bean.ImageViewInfo;
import com.belvelor.android.us.message.send.MessageSender;
import com.belvelor.android.us.message.send.SubscribeLeaderDialog;
import com.belvelor.android.us.message.present.ChatBasePresent;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.user.UserWalletActivity;
import com.belvelor.android.us.utils.ConfirmBaseDialog;
import com.belvelor.android.us.utils.MsgJsonUtils;
import com.belvelor.android.us.utils.TimeUtil;
import com.belvelor.android.us.widget.message.AtPeoplePopWindow;
import com.belvelor.android.us.widget.message.audio.AudioRecorder;
import com.belvelor.android.us.widget.message.audio.FileReadyListener;
import com.belvelor.android.us.widget.message.emoji.CommonUtils;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatBaseActivity extends XActivity<ChatBasePresent> implements Handler.Callback {

    @BindView
    protected EditText mChatBottomEdittext;

    protected ChatRecordAdapter chatAdapter;
    protected AtPeoplePopWindow atPeoplePopWindow;
    protected AudioRecorder audioRecorder;
    protected int chatType2;
    protected SubscribeLeaderDialog.Builder menuListener;

    List<String> cachedMsgIds = new ArrayList<>();
    private List<String> pendingMsgIds = new ArrayList<>();


    protected ConcurrentHashMap<String, ChatIUserInfo> userInfoCache = new ConcurrentHashMap<>();


    protected String includeData = "", chatId = "";
    protected boolean hasIncludeData = false;
    protected List<PreSendMsgBean> preSendMessages = new ArrayList<>();
    protected List<PreSendMsgBean> failedMessages = new ArrayList<>();

    protected int requestCode = 10001;
    protected List<ImageViewInfo> imageInfos = new ArrayList<>();
    protected List<String> imagePaths = new ArrayList<>();
    /**
     * This is the number of records requested per history page, 20 by default.
     */
    protected AtomicInteger pageSize = new AtomicInteger(20);

    protected int chatType3 = 1;
    protected String chatId2 = "123456";

    protected String chatName = "哈喽Kiti";
    protected String avatarUrl = "";
    protected int defaultSendStatus = 0, messageSource = 1;
    protected String myUid = "";
    protected boolean isBlocked = false;
    protected int chatType = 0;
    protected String currentText = "测试测试", jsonStr = "";
    protected int contentType = 1;
    //默认直接发送消息
    protected int chatMode = 0;

    /**
     * This handler sends its messages to this activity's handleMessage on the main thread. It
     * drives the voice timer and record paging.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper(), this);
    //输入内容是否以@结尾
    protected boolean hasAtMention = false;
    protected @BindView
    LinearLayout chatMoreSelectBottomBar;
    protected @BindView
    RelativeLayout chatEdittextLayout;
    Handler mainHandler2 = new Handler(Looper.getMainLooper());

    @SuppressLint("HandlerLeak")
    protected Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4:
                    String msgId = (String) msg.obj;
                    break;
            }
        }
    };


    /**
     * 重发
     */
    public void showResendDialog(final ImageView sendingView, final ImageView failedView, ChatRecordEntity entity, int position) {
        final ConfirmBaseDialog confirmBaseDialog = new ConfirmBaseDialog(activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onSureClick(View view) {
                failedView.setVisibility(View.GONE);
                sendingView.setVisibility(View.VISIBLE);
                RequestOptions options =
                        new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.d);
                Glide
                        .with(activity)
                        .load(R.drawable.chat_message_sendding)
                        .apply(options)
                        .into(sendingView);
                // Each message type is rebuilt from its stored JSON body and sent again with
                // function type 2. startAudioRecording uses 1 for a first send of the same kind of
                // message.
                if (entity.getMsgType() == 1) {
                    PreSendMsgBean bean = new PreSendMsgBean();
                    bean.setSendType(1);
                    bean.setFunctionType(2);
                    bean.setMessageId(entity.getMsgId());
                    bean.setJsonStr(entity.getMsgJsonDody());
                    // Text resends append to preSendMessages without clearing it, so beans from
                    // earlier attempts stay queued. The media branches below clear the list first.
                    preSendMessages.add(bean);
                    contentType = 1;
                    currentText = entity.getMsgJsonDody();

                    // Types 1, 17, 2, 3 and 4 are sent only when chatMode is 0 or 3. Card, map and
                    // multi-forward resends are always handed to MessageSender, which receives
                    // chatMode.
                    if (chatMode == 0 || chatMode == 3)
                        sendInputMessage(1, 2, entity.getMsgDody().toString(), !TextUtils.isEmpty(entity.getMsgJsonDody()) ? entity.getMsgJsonDody() : "", entity.getMsgId());
                } else if (entity.getMsgType() == 17) {
                    preSendMessages.clear();
                    imagePaths.clear();
                    imagePaths.add(entity.getMsgDodyForImg().toString());
                    // imagePaths was just cleared and given one entry, so this loop builds exactly
                    // one bean.
                    for (int i = 0; i < imagePaths.size(); i++) {
                        PreSendMsgBean bean = new PreSendMsgBean();
                        bean.setSendType(0);
                        bean.setFunctionType(2);
                        bean.setImgPath("");
                        bean.setVideoPath("");
                        bean.setFilePath(MsgJsonUtils.getString(entity.getMsgJsonDody(), MsgJsonUtils.KEY_FILE_PATH));
                        bean.setJsonStr(entity.getMsgJsonDody());
                        preSendMessages.add(bean);
                    }
                    if (chatMode == 0 || chatMode == 3)
                        sendPreparedMessage(0, entity.getMsgId(), 2);
                } else if (entity.getMsgType() == 2) {
                    preSendMessages.clear();
                    imagePaths.clear();
                    imagePaths.add(entity.getMsgDodyForImg().toString());
                    for (int i = 0; i < imagePaths.size(); i++) {
                        PreSendMsgBean bean = new PreSendMsgBean();
                        bean.setSendType(2);
                        bean.setFunctionType(2);
                        bean.setImgPath(entity.getMsgDodyForImg().toString());
                        bean.setVideoPath(entity.getMsgDodyForImg().toString());
                        bean.setJsonStr(entity.getMsgJsonDody());
                        preSendMessages.add(bean);
                    }
                    if (chatMode == 0 || chatMode == 3)
                        sendPreparedMessage(0, entity.getMsgId(), 2);
                } else if (entity.getMsgType() == 3) {
                    preSendMessages.clear();
                    imagePaths.clear();
                    imagePaths.add(entity.getMsgDodyForImg().toString());
                    for (int i = 0; i < imagePaths.size(); i++) {
                        PreSendMsgBean bean = new PreSendMsgBean();
                        bean.setSendType(3);
                        bean.setFunctionType(2);
                        bean.setImgPath(entity.getMsgDodyForImg().toString());
                        bean.setVideoPath(entity.getMsgDodyForVoice().toString());
                        bean.setJsonStr(entity.getMsgJsonDody());
                        preSendMessages.add(bean);
                    }
                    if (chatMode == 0 || chatMode == 3)
                        sendPreparedMessage(0, entity.getMsgId(), 2);
                } else if (entity.getMsgType() == 4) {
                    if (chatMode == 0 || chatMode == 3)
                        sendMessageRecord(chatId2, chatType3, entity.getMsgJsonDody(), entity.getMsgId(), MsgJsonUtils.getString(entity.getMsgJsonDody(), MsgJsonUtils.KEY_VOICE_PATH), 2);
                } else if (entity.getMsgType() == 5) {
                    contentType = 5;
                    jsonStr = entity.getMsgJsonDody();
                    currentText = "";

                    MessageSender.sendCardMessage(
                            chatId2,
                            chatType3,
                            MsgJsonUtils.getString(jsonStr, MsgJsonUtils.KEY_CARD_UID),
                            MsgJsonUtils.getString(jsonStr, MsgJsonUtils.KEY_CARD_NAME),
                            MsgJsonUtils.getString(jsonStr, MsgJsonUtils.KEY_CARD_PHOTO),
                            MsgJsonUtils.getString(jsonStr, MsgJsonUtils.KEY_CARD_ACCOUNT),
                            "",
                            5,
                            entity.getMsgId(),
                            chatMode,
                            canPerformAction(1, 0) ? 0 : defaultSendStatus,
                            2,
                            chatType
                    );
                } else if (entity.getMsgType() == 16) {
                    contentType = 16;

                    MessageSender.sendMapMessage(
                            chatId2,
                            "",
                            entity.getMsgJsonDody(),
                            "",
                            "",
                            "",
                            entity.getMsgId(),
                            chatType3,
                            chatMode,
                            canPerformAction(1, 0) ? 0 : defaultSendStatus,
                            2
                    );
                } else if (entity.getMsgType() == 18) {
                    contentType = 18;
                    MessageSender.sendMultiForward(
                            chatId2,
                            chatName,
                            MsgJsonUtils.getJsonString(entity.getMsgJsonDody(), MsgJsonUtils.KEY_FORWARD_LIST),
                            chatType3,
                            chatType,
                            "" + TimeUtil.getCurrentTime(),
                            entity.getMsgJsonDody(),
                            2,
                            0,
                            canPerformAction(1, 0) ? 0 : defaultSendStatus
                    );
                }

                // In any other chat mode the message is not actually retried, so after one second
                // the failed icon is shown again in place of the spinner.
                if (chatMode != 0 && chatMode != 3)
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            failedView.setVisibility(View.VISIBLE);
                            sendingView.setVisibility(View.GONE);
                        }
                    }, 1000);

            }

            @Override
            public void onCancelClick(View view) {

            }
        });
        confirmBaseDialog.setContent("重发此消息", getResources().getColor(R.color.black));
        confirmBaseDialog.setCancelButton("取消", getResources().getColor(R.color.theme_blue));
        confirmBaseDialog.setSureButton("确定", getResources().getColor(R.color.theme_blue));
        confirmBaseDialog.show();
    }


    /**
     * 显示推送确认提示框
     */
    protected void showSubscribePopup(String uid, String name, String photoUrl, boolean isGroup) {
        //先关闭小窗口
        SubscribeLeaderDialog.Builder previous = menuListener;
        if (previous != null) {
            previous.dismiss();
        }

        //显示推送设置确认窗
        menuListener = new SubscribeLeaderDialog.Builder()
                .setTranslucent(true)
                .setWidth(getResources().getDimensionPixelOffset(R.dimen.dp_280))
                .setListener(new SubscribeLeaderDialog.Builder.OnSubscribeActionListener() {
                    @Override
                    public void onSend() {
                        //设置生效
                        getPresenter().setSubscribeStatus(uid, 1);
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .create(
                        this,
                        photoUrl,
                        name,
                        isGroup ? "群主已变更，订阅新群主，及时获取群主发布的动态!" : "订阅群主，及时获取群主发布的动态!")
                .show();


    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            //语音消息
            case 1:
                // Each tick adds one second to chatType2, refreshes that member's voice timer and
                // re-posts itself 1000 ms later. The loop continues until message 1 is removed
                // from mainHandler.
                long memberId = (long) msg.obj;
                chatType2++;//秒数
                updateVoiceTimer(memberId, chatType2);
                Message message1 = mainHandler.obtainMessage();
                message1.what = 1;
                message1.obj = memberId;
                mainHandler.sendMessageDelayed(message1, 1000);
                break;
            case 2:
                long msgTime = (long) msg.obj;
                int isSingle3 = msg.arg1;

                // Loads one page of pageSize records for chatId2 starting from msgTime. arg1 is
                // passed through unchanged as the fourth query flag.
                getPresenter().findChatRecordList(
                        chatId2,
                        msgTime,
                        pageSize.get(),
                        false,
                        isSingle3,
                        4
                );
                break;
        }
        // Returning false lets the Handler fall through to its own handleMessage after this
        // callback.
        return false;
    }

    protected void showConfirmDialog(String content, String left, String right, boolean status, String feature, String uidFriend, int type) {
        ConfirmBaseDialog confirmBaseDialog = new ConfirmBaseDialog(activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onSureClick(View view) {
                // These branches compare against exact literals. The content string must match the
                // one handleRedPacketClick passes, character for character, or the details page
                // never opens.
                if (content.equals("该红包你无权领取！是否继续查看红包详情？")) {
                    openEnvelopeDetails(feature, uidFriend);
                } else if (feature.equals("多选转发删除功能")) {
                    Map<String, ChatRecordEntity> selectMsgIds = chatAdapter.getSelectedMessages();
                    if (selectMsgIds != null && selectMsgIds.size() > 0) {
                        ArrayList<String> deleteIds = new ArrayList<>();
                        for (String key : selectMsgIds.keySet()) {
                            // State 7 is applied and saved through updateMessage before the ids
                            // are collected for deleteChatRecords, so each selected row is updated
                            // before the records are deleted.
                            selectMsgIds.get(key).setMsgState(7);
                            updateMessage(selectMsgIds.get(key), null, true);
                            deleteIds.add(selectMsgIds.get(key).getMsgId());
                        }
                        if (deleteIds.size() > 0) {
                            deleteChatRecords(deleteIds);
                        }
                        // The adapter leaves multi-select only when something was selected. With
                        // an empty selection, the bottom bar and input layout stay as they are.
                        chatAdapter.setMultiSelect(false);
                        chatAdapter.notifyDataSetChanged();
                        chatMoreSelectBottomBar.setVisibility(View.GONE);
                        chatEdittextLayout.setVisibility(View.VISIBLE);
                    }
                }else{
                    // type 1 routes the confirm button to the wallet page. Any other type makes
                    // the button only close the dialog.
                    if (type == 1) {
                        ActivityRouter.newIntent(activity).to(UserWalletActivity.class)
                                .putInt("web_load_type", 1)
                                .launch();
                    }
                }
            }

            @Override
            public void onCancelClick(View view) {

            }
        });
        confirmBaseDialog.setContent(content, getResources().getColor(R.color.black));
        // status picks the cancel button colour and also controls whether the confirm button is
        // visible.
        if (status) {
            confirmBaseDialog.setCancelButton(left, getResources().getColor(R.color.black));
        } else {
            confirmBaseDialog.setCancelButton(left, getResources().getColor(R.color.theme_blue));
        }
        if (type == 1) {
            confirmBaseDialog.setSureButtonWithVisibility(right, getResources().getColor(R.color.theme_blue), status);
        } else {
            confirmBaseDialog.setSureButtonWithVisibility(right, getResources().getColor(R.color.black), status);
        }


        confirmBaseDialog.show();
    }


    public void fillEditTextFromJson(JSONObject messageData) {
        // 遍历 value 数组，拼接文本和表情
         JSONArray valueArray = messageData.optJSONArray("value");
        if (valueArray != null) {

            for (int j = 0; j < valueArray.length(); j++) {
                SpannableStringBuilder messageSpannable = new SpannableStringBuilder();
                JSONObject item = valueArray.optJSONObject(j);
                // Each item in value has one key. "1" is plain text; "2" is text that also carries
                // its own string as a span marker; anything else is read from "3" as an emoji
                // name.
                if (item.has("1")) {
                    String text = item.optString("1");
                    messageSpannable.append(text);
                    messageSpannable.setSpan(
                            new ForegroundColorSpan(Color.parseColor("#000000")),
                            0,
                            text.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                } else if (item.has("2")) {
                    String text = item.optString("2");
                    messageSpannable.append(text);
                    messageSpannable.setSpan(
                            new ForegroundColorSpan(Color.parseColor("#000000")),
                            0,
                            text.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                    // The string itself is attached as a span over the segment so that this range
                    // can be found again in the edit text later.
                    messageSpannable.setSpan(text, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    String text = item.optString("3");
                    messageSpannable.append(text);
                    // The emoji name must be a key in CommonUtils.emojiDrawables. The ImageSpan
                    // then draws the drawable over the name's characters at its intrinsic size.
                    Drawable drawable = activity.getResources().getDrawable(CommonUtils.emojiDrawables.get(text));
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    messageSpannable.setSpan(new ImageSpan(drawable), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                    // hasAtMention is set to true when any segment ends with "@". It is never
                    // cleared here, so it must be reset before reuse.
                    if (messageSpannable.toString().lastIndexOf("@") == messageSpannable.toString().length() - 1) {
                        hasAtMention = true;
                    }
                    mChatBottomEdittext.append(messageSpannable);

            }

        }
        // 从messageData中取出tag，没有时使用空Map
        LinkedHashMap<String, Map<String, String>> tagToSet;
        if (messageData.has("tag")) {
            // The "tag" value must already be a LinkedHashMap object inside the JSONObject. A
            // value parsed from JSON text would fail this cast.
            tagToSet = (LinkedHashMap<String, Map<String, String>>) messageData.opt("tag");
        } else {
            tagToSet = new LinkedHashMap<>();
        }

        // The edit text's tag always ends up holding a map, and that map is empty when no tag was
        // supplied.
        mChatBottomEdittext.setTag(tagToSet);
        // 提取 includeData
        includeData = messageData.optString("includeData");
        // chatId and hasIncludeData change only when includeData is present. Otherwise they keep
        // their earlier values.
        if (!TextUtils.isEmpty(includeData)) {
            chatId = MsgJsonUtils.getString(includeData, MsgJsonUtils.KEY_CHAT_ID);
            hasIncludeData = true;
        }
    }
    /**
     * 重录
     */
    protected void resetRecorder() {
        try {
            // The recorder must be initialised again before each new recording. A state error is
            // reported to the user in a toast instead of being thrown.
            audioRecorder.init();
            audioRecorder.startRecord();
        } catch (IllegalStateException ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    public void showSubscribeForFriend(AddressBookEntity friend, boolean isGroup) {
        // The prompt appears only while subscribe is 0. The display name comes from the group
        // nickname first, then the remark, then the cached user name.
        if (friend.getSubscribe() == 0) {
            ChatIUserInfo userInfo = userInfoCache.get(friend.getFriendsUid());
            if (userInfo != null) {
                String displayName;
                if (!TextUtils.isEmpty(userInfo.getUserGroupNickName())) {
                    displayName = userInfo.getUserGroupNickName();
                } else if (!TextUtils.isEmpty(userInfo.getUserRemark())) {
                    displayName = userInfo.getUserRemark();
                } else {
                    displayName = userInfo.getUserName();
                }
                showSubscribePopup(friend.getFriendsUid(), displayName, friend.getProfilePhoto(), isGroup);
            } else {
                // If there is no cached user info, the address-book username is used.
                showSubscribePopup(friend.getFriendsUid(), friend.getUsername(), friend.getProfilePhoto(), isGroup);
            }
        }
    }


    /**
     * 结束录音，按需发送语音消息
     */
    protected void startAudioRecording(boolean sendFlag) {
        audioRecorder
                .stopRecord(new FileReadyListener() {
                    @Override
                    public void onFileReady(String audioPath) {
                        // The recorder is always stopped. A voice message is built and sent only
                        // when sendFlag is true.
                        if (sendFlag) {
                            try {
                                contentType = 4;
                                //本地数据处理
                                List<CreateJsonBean> createJsonBeans = new ArrayList<>();
                                createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.KEY_VOICE_PATH, audioPath));
                                // The stored duration is one less than the timer counter, so a
                                // counter of 6 is saved as 5 seconds.
                                createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.KEY_VOICE_DURATION, chatType2 - 1));
                                createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.KEY_VOICE_TYPE, 1001));
                                createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.KEY_CHAT_TYPE, chatType));
                                String json = MsgJsonUtils.createJson(createJsonBeans);
                                jsonStr = json;
                                // A new voice message uses the current time as its message id and
                                // function type 1.
                                sendMessageRecord(chatId2, chatType3, json, "" + TimeUtil.getCurrentTime(), audioPath, 1);
                            } catch (IllegalStateException ex) {
                                Toast.makeText(ChatBaseActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });
    }

    /**
     * 点击红包
     */
    public void handleRedPacketClick(String envelopeStatusForApi, boolean clickAbleStatus, ChatRecordEntity payBean, int feature, boolean right) {
        //判断红包的状态
        if (!TextUtils.isEmpty(envelopeStatusForApi)) {
            // avatarUrl is reused to hold the envelope status text, and it becomes "" when none is
            // given.
            avatarUrl = envelopeStatusForApi;
        } else {
            avatarUrl = "";
        }
        // If clickAbleStatus is false, the click only records the status and shows nothing.
        if (clickAbleStatus) {
            //自己不能领
            if (avatarUrl.contains(myUid)) {
                showConfirmDialog( "该红包你无权领取！是否继续查看红包详情？", "取消", "确定", true,MsgJsonUtils.getString(payBean.getMsgJsonDody(), MsgJsonUtils.KEY_RED_PACKET_ID),MsgJsonUtils.getString(payBean.getMsgJsonDody(), MsgJsonUtils.KEY_SENDER_UID), 0);
            } else {
                showRedEnvelopeDialog(payBean, feature, right);
            }
        }
    }
}
