package com.belvelor.android.us.message;

import android.annotation.SuppressLint;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import cn.com.talktous.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.belvelor.XActivity;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.CacheKeys;
import com.belvelor.android.us.message.adapter.ChatRecordAdapter;
import com.belvelor.android.us.message.bean.BaseFileBean;
import com.belvelor.android.us.message.bean.ChatIUserInfo;
import com.belvelor.android.us.message.bean.CreateJsonBean;
import com.belvelor.android.us.message.present.ChatBasePresent;
import com.belvelor.android.us.message.send.ConfirmCallDialog;
import com.belvelor.android.us.message.send.MessageSender;
import com.belvelor.android.us.money.ConfirmRedEnvelopeDialog;
import com.belvelor.android.us.receiver.mgr.IMStatesManager;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.user.FileBrownActivity;
import com.belvelor.android.us.utils.BaseSureConfirmDialog;
import com.belvelor.android.us.utils.LocalBroadcastUtils;
import com.belvelor.android.us.utils.MsgJsonUtils;
import com.belvelor.android.us.widget.message.AtPeoplePopWindow;
import com.belvelor.android.us.widget.message.audio.AudioRecorder;
import com.belvelor.android.us.widget.message.emoji.CommonUtils;
import com.belvelor.android.us.widget.message.emoji.EmojiBoard;
import com.belvelor.android.us.widget.scroll.RecyclerViewHelper;
import com.belvelor.android.us.widget.scroll.ScrollTouchListener;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.kit.router.ActivityRouter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

public class ChatBaseActivity extends XActivity<ChatBasePresent> implements Handler.Callback {


    // at列表窗口
    protected AtPeoplePopWindow atPeoplePopWindow;

    // 录音
    protected AudioRecorder audioRecorder;

    protected ConcurrentHashMap<String, ChatIUserInfo> userInfoCache = new ConcurrentHashMap<>();

    protected String includeData = "";

    protected List<ChatRecordEntity> chatRecords = new ArrayList<>();

    protected ChatRecordAdapter chatAdapter;

    /**
     * Synchronized because ids are added and checked from markMessagesRead, which may run on more
     * than one thread.
     */
    protected List<String> readMsgIds = Collections.synchronizedList(new ArrayList<>());

    // 聊天类型, 1是个人,2是群组 默认个人聊天
    protected int chatType3 = 1;

    protected int loadedCount = 0;

    protected String chatId2 = "123456";
    protected String chatName = "哈喽Kiti";


    protected int defaultSendStatus = 0;

    // 媒体库扫描
    protected MediaScannerConnection mediaScanner;

    protected String myUid = "";

    protected int chatType;

    protected int sendFlag = 0;

    protected String currentText = "测试测试";
    protected int contentType = 1;
    protected int chatMode = 0;

    @BindView(R.id.chat_message_sending)
    protected ImageView imageviewProgress;

    @BindView(R.id.mChatRecycleView)
    protected RecyclerView mChatRecycleView;

    @BindView(R.id.mChatBottomEdittext)
    protected EditText mChatBottomEdittext;

    protected LinearLayoutManager layoutManager;

    protected ScrollTouchListener touchListener;

    @BindView(R.id.chatBottomReferenceText)
    protected TextView chatBottomReferenceText;
    @BindView(R.id.chatBottomReferenceView)
    protected RelativeLayout chatBottomReferenceView;

    @BindView(R.id.mChatBottomMoreLinear)
    protected LinearLayout mChatBottomMoreLinear;
    // 底部区域聊天表情面板
    @BindView(R.id.expression_view)
    protected EmojiBoard mElEmotion;

    @BindView(R.id.chat_title_name_text)
    protected TextView mChatTitleNameText;
    @BindView(R.id.chat_title_name_number)
    protected TextView chatTitleNameNumber;


    public void initRecycleTouch() {
        touchListener = (ScrollTouchListener) RecyclerViewHelper.attach(mChatRecycleView, 0);
        // The wrapper replaces the helper's listener but still delegates to it, so it must be
        // created after touchListener is assigned.
        mChatRecycleView.setOnTouchListener(createTouchListener());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        audioRecorder = AudioRecorder.getInstance();
    }

    protected void sendInputMessage(int toUid, int atType, String text, String atButData, String urgeData) {
        this.currentText = text;
        this.contentType = toUid;
        LinkedHashMap<String, String> linkedHashMap;
        // The input's tag carries the inserted mentions as display text to id, in insertion order;
        // with no tag the map is empty and no mention is extracted.
        if (mChatBottomEdittext.getTag() == null) {
            linkedHashMap = new LinkedHashMap<>();
        } else {
            linkedHashMap = (LinkedHashMap<String, String>) mChatBottomEdittext.getTag();
        }

        buildMessageContent(text, "", "", 0, 0, 0L, 0);
        if ((atType == 1 && linkedHashMap.size() > 0) || (atType == 2 && atButData.contains("20303"))) {
            String filterText = new String(currentText); // 过滤@消息
            JSONArray atArray = new JSONArray();

            JSONArray nameArray = new JSONArray();

            // isAtAll comes from the map keys alone, so it stays true even if the "@所有人 " text was
            // removed from the input.
            boolean isAtAll = linkedHashMap.containsKey("@所有人 ");
            for (String key : linkedHashMap.keySet()) {
                String value = linkedHashMap.get(key);
                // Only mentions still present in the text are converted, so a mention the user
                // deleted from the input is neither sent as an id nor as a name.
                if (currentText.contains(key)) {
                    // filterText gets the "@[id] " form while currentText keeps the display form;
                    // both are sent.
                    filterText = filterText.replace(key, "@[" + value + "] ");
                    // The at-all sentinel id is replaced in the text but never added to the id
                    // list; at-all is signalled through isAtAll instead.
                    if (!TextUtils.equals("atAll_999999", value)) {
                        atArray.put(value);
                    }
                    // Strips the first and last character of the key, so a mention key like "@Tom
                    // " yields the name "Tom"; keys of two characters or fewer add no name.
                    if (key.length() > 2) {
                        String name = key.substring(1, key.length() - 1);
                        nameArray.put(name);
                    }
                }
            }

            // With no ids left and no at-all, the message falls back to plain text.
            if (atArray.length() > 0 || isAtAll) {
                // The send status is 0 whenever canPerformAction(1, 0) holds, otherwise
                // defaultSendStatus; the other send calls use the same rule.
                MessageSender.sendAtMessage(chatId2, currentText, filterText, atArray, nameArray, isAtAll, includeData,
                        "20303", sendFlag, urgeData, atType, chatMode, canPerformAction(1, 0) ? 0 : defaultSendStatus);
                showReferenceMessage(null, false);
            } else {
                MessageSender.sendTextMessage(chatId2, chatType3, currentText, includeData, chatMode, urgeData,
                        canPerformAction(1, 0) ? 0 : defaultSendStatus, atType, sendFlag);

                showReferenceMessage(null, false);
            }

        } else if (atButData.contains("msgCode") && atButData.contains("20303")) {
            MessageSender.sendAtMessage(chatId2, currentText, null, null, null, false, includeData, "20303", sendFlag, urgeData, atType, chatMode, canPerformAction(1, 0) ? 0 : defaultSendStatus);
            showReferenceMessage(null, false);

            MessageSender.sendTextMessage(chatId2, chatType3, currentText, includeData, chatMode, urgeData,
                    canPerformAction(1, 0) ? 0 : defaultSendStatus, atType, sendFlag);

            showReferenceMessage(null, false);
        } else {
            MessageSender.sendTextMessage(chatId2, chatType3, currentText, includeData, chatMode, urgeData,
                    canPerformAction(1, 0) ? 0 : defaultSendStatus, atType, sendFlag);

            showReferenceMessage(null, false);
        }

        // Only at-type 1 clears the input and the mention map; other types leave the input text in
        // place.
        if (atType == 1) {
            mChatBottomEdittext.setText("");
            mChatBottomEdittext.setTag(null);
            linkedHashMap.clear();
        }
    }

    public void markMessagesRead() {
        // Read receipts are never sent when chatType3 is 2.
        if (layoutManager != null && chatType3 != 2) {
            int firstVisibleItem = layoutManager.Z1();
            int lastVisibleItem = layoutManager.d2();
            if (firstVisibleItem != RecyclerView.NO_POSITION && lastVisibleItem != RecyclerView.NO_POSITION) {
                List<ChatRecordEntity> list = chatAdapter.getRecords();
                // Both visible positions must lie inside the adapter list, otherwise nothing is
                // marked for this call.
                if (firstVisibleItem < list.size() && lastVisibleItem < list.size()) {
                    ArrayList<String> idList = new ArrayList<>();
                    // The loop includes the last visible item.
                    for (int i = firstVisibleItem; i < lastVisibleItem + 1; i++) {
                        ChatRecordEntity record = list.get(i);
                        // Messages sent by the current user never get a receipt.
                        if (!TextUtils.equals(record.getSenderUid(), myUid)) {
                            if (record.getMsgType() < 6 || record.getMsgType() == 14 || record.getMsgType() == 16 || record.getMsgType() == 17 || record.getMsgType() == 18) {
                                if (record.getMsgState() <= 1 && record.getMsgRealReadState() == 1) {
                                    // readMsgIds keeps ids across calls, so each message is
                                    // receipted at most once while this activity lives, even when
                                    // it scrolls back into view.
                                    if (!readMsgIds.contains(record.getMsgIdPre())) {
                                        idList.add(record.getMsgIdPre());
                                        readMsgIds.add(record.getMsgIdPre());
                                    }
                                }
                            }
                        }
                    }

                    if (idList.size() > 0) {
                        // The same timestamp goes into the receipt and the local broadcast so both
                        // record an identical read time.
                        long time = System.currentTimeMillis();
                        MessageSender.sendReadReceipt(chatId2, chatType3, idList, time);

                        Bundle bundle = new Bundle();
                        bundle.putString("session_id", chatId2);
                        bundle.putStringArrayList("ids", idList);
                        bundle.putInt("read_state", 2);
                        bundle.putLong("time", time);
                        LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_CHAT_RECORD_READ_STATE_ACTION", bundle);
                    }
                }
            }
        }
    }

    protected void sendMessageRecord(String atButData, int atType, String text, String atButData2, String urgeData,
                                     final int chatType) {
        // The field chatType is shifted down by one while the parameter of the same name is passed
        // unchanged as the last argument, e.g. a field value of 2 goes out as 1.
        MessageSender.sendMessage(atButData, atType, text, atButData2, urgeData, this.chatType - 1, this.chatMode, canPerformAction(1, 0) ? 0 : defaultSendStatus, chatType);
    }

    /**
     * When the flag is true, atButData must be non-null and its sender must already be in
     * userInfoCache, otherwise the nickname lookup below dereferences null.
     */
    protected void showReferenceMessage(ChatRecordEntity atButData, boolean isReferenceMessage) {
        if (isReferenceMessage) {
            int toUid = atButData.getMsgType();
            String senderUid = atButData.getSenderUid();
            ChatIUserInfo userInfo = userInfoCache.get(senderUid);
            String senderName = "";
            // Display name priority is group nickname, then remark, then user name.
            if (!TextUtils.isEmpty(userInfo.getUserGroupNickName())) {
                senderName = userInfo.getUserGroupNickName();
            } else if (!TextUtils.isEmpty(userInfo.getUserRemark())) {
                senderName = userInfo.getUserRemark();
            } else {
                senderName = userInfo.getUserName();
            }

            // Types other than 1, 2, 3, 14, 16, 17 and 18 leave the previous reference text in
            // place.
            if (toUid == 1 || toUid == 14) {
                String showText = "";
                if (atButData.getMsgDody().contains("20303")) {
                    showText = senderName + "：" + atButData.getMsgDody();
                } else {
                    showText = senderName + "：" + atButData.getMsgDody();
                }

                // Text with square brackets goes through the emoji span builder; other text is set
                // as is.
                if (showText.contains("[") && showText.contains("]")) {
                    SpannableStringBuilder spannableString = CommonUtils.buildSpannableText(activity, showText, 4);
                    chatBottomReferenceText.setText(spannableString);
                } else {
                    chatBottomReferenceText.setText(showText);
                }

            } else if (toUid == 2) {
                chatBottomReferenceText.setText(senderName + "：[图片]");
            } else if (toUid == 3) {
                chatBottomReferenceText.setText(senderName + "：[视频]");
            } else if (toUid == 16) {
                chatBottomReferenceText.setText(senderName + "：[位置]");
            } else if (toUid == 17) {
                chatBottomReferenceText.setText(senderName + "：[文件]");
            } else if (toUid == 18) {
                chatBottomReferenceText.setText(senderName + "：[聊天记录]");
            }

            // includeData holds the quoted message id and sender id, and every send path in this
            // class passes it along, so the quote rides on the next outgoing message until a false
            // call resets it to "".
            List<CreateJsonBean> dataList = new ArrayList<>();
            dataList.add(new CreateJsonBean(MsgJsonUtils.relationMsgIdKey, atButData.getMsgIdPre()));
            dataList.add(new CreateJsonBean(MsgJsonUtils.relationMsgSenderIdKey, atButData.getSenderUid()));
            includeData = MsgJsonUtils.buildFilteredJson(dataList);

            chatBottomReferenceView.setVisibility(View.VISIBLE);
        } else {
            includeData = "";
            chatBottomReferenceView.setVisibility(View.GONE);
        }
    }

    /**
     * Never returns null; an unknown id gets an empty placeholder that is not put into the cache.
     */
    protected ChatIUserInfo getUserInfo(String userId) {
        ChatIUserInfo chatIUserInfo = userInfoCache.get(userId);
        if (chatIUserInfo == null) {
            return new ChatIUserInfo("", "", "", "",
                    "", 0, 0);
        }

        return chatIUserInfo;
    }

    @SuppressLint("HandlerLeak")
    protected Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 4) {
                String atButData = (String) msg.obj;
            }
        }
    };

    protected View.OnTouchListener createTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list first collapses the more panel, emoji board and keyboard,
                // then passes the event on to the scroll listener.
                mChatBottomMoreLinear.setVisibility(View.GONE);
                mElEmotion.setVisibility(View.GONE);
                hideKeyboard();
                switchBottomPanel(5);
                // touchListener must be set by initRecycleTouch before the first touch, or this
                // call throws.
                return touchListener.onTouch(v, event);
            }
        };
    }

    public void setUnreadCount(int count) {
        if (count == 0) {
            // The tag keeps the numeric count for later reads; zero clears the text and hides the
            // badge.
            unredMessageSum.setTag(0);
            unredMessageSum.setText("");
            unredMessageBody.setVisibility(View.GONE);
        } else {
            unredMessageSum.setTag(count);
            // Concatenated to a string because setText(int) would treat the number as a resource
            // id.
            unredMessageSum.setText("" + count);
            unredMessageBody.setVisibility(View.VISIBLE);
        }
    }

    @BindView(R.id.unredMessageFlow)
    protected LinearLayout unredMessageBody;
    @BindView(R.id.unredMessageSum)
    protected TextView unredMessageSum;

    /**
     * 显示绑定支付宝账号成功
     */
    public void showBindAlipaySuccessDialog() {
        // The bind flag is stored before the dialog is shown, so it persists even if the dialog is
        // dismissed.
        PreferenceHelper.getInstance(activity).put(CacheKeys.alipayLoginBind, true);
        BaseSureConfirmDialog dialog = new BaseSureConfirmDialog(activity);
        dialog.setTitleText("绑定成功", activity.getResources().getColor(R.color.black));
        dialog.setContent("绑定支付宝成功，此后收到的支付宝红包额度将自动提现至支付宝账号。", activity.getResources().getColor(R.color.black));
        dialog.setConfirmText("确定", activity.getResources().getColor(R.color.black));
        dialog.show();
    }

    protected void showCallMenu() {
        ConfirmCallDialog dialog = new ConfirmCallDialog(this, new ConfirmCallDialog.OnCallOptionSelectedListener() {
            @Override
            public void onOptionSelected(View view) {
                // The video layout starts call type 4 and the voice layout type 1; other views do
                // nothing.
                if (view.getId() == R.id.videoCallLayout) {
                    // 视频
                    MessageSender.startCall(ChatBaseActivity.this, chatId2, 4);
                } else if (view.getId() == R.id.voiceCallLayout) {
                    // 语音
                    MessageSender.startCall(ChatBaseActivity.this, chatId2, 1);
                }
            }
        });
        dialog.show();
    }

    /**
     * 显示网络问题的对话框
     */
    public void showNetworkFailureDialog(String atButData) {
        ConfirmRedEnvelopeDialog dialog = new ConfirmRedEnvelopeDialog(activity);
        dialog.setIcon(getResources().getDrawable(R.mipmap.network_failure), true);
        dialog.hideTitle();
        dialog.setContent(atButData, getResources().getColor(R.color.black));
        dialog.setConfirmText("确定", getResources().getColor(R.color.black));
        dialog.show();
    }

    /**
     * 打开文件消息
     */
    public void openFileMessage(ChatRecordEntity entity, BaseFileBean fileBean) {
        String localPath = "";
        // The local path comes from the record's JSON body when there is one, otherwise from
        // preferences keyed by the file's network path; fileBean must be non-null either way.
        if (entity != null && !TextUtils.isEmpty(entity.getMsgJsonDody())) {
            localPath = MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.fileLocalPathKey);
        } else {
            localPath = PreferenceHelper.getInstance(BassApp.getAppContext()).getString(fileBean.getFileNetPath(), "");
        }
        if (!TextUtils.isEmpty(localPath)) {
            File file = new File(localPath);
            // Only an existing local file is opened directly; a stale path goes to
            // FileBrownActivity like a missing one.
            if (file.exists()) {
                fileBean.setFileLocalPath(localPath);
                openFile(fileBean);
            } else {
                ActivityRouter.newIntent(this)
                        .to(FileBrownActivity.class)
                        .putString("msg_id", fileBean.getId())
                        .putString("file_name", fileBean.getFileName())
                        .putString("file_net_path", fileBean.getFileNetPath())
                        .putLong("file_size", fileBean.getFileSize())
                        .putString("msg_json_body", entity == null ? "" : entity.getMsgJsonDody())
                        .launch();
            }
        } else {
            ActivityRouter.newIntent(this)
                    .to(FileBrownActivity.class)
                    .putString("msg_id", fileBean.getId())
                    .putString("file_name", fileBean.getFileName())
                    .putString("file_net_path", fileBean.getFileNetPath())
                    .putLong("file_size", fileBean.getFileSize())
                    .putString("msg_json_body", entity == null ? "" : entity.getMsgJsonDody())
                    .launch();
        }
    }

    protected void refreshSendingProgress() {
        // State 1 shows the animated progress image and the receiving title, and clears the member
        // count.
        if (IMStatesManager.getInstance().getState() == 1) {
            imageviewProgress.setVisibility(View.VISIBLE);
            mChatTitleNameText.setText("收取中...");
            chatTitleNameNumber.setText("");
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.d);
            Glide.t(activity).load(R.drawable.chat_message_sendding).apply(options).into(imageviewProgress);
        } else {
            imageviewProgress.setVisibility(View.GONE);
            mChatTitleNameText.setText(chatName);
            // The count shows only when chatType3 is 2 and loadedCount is positive, e.g. 12 gives
            // "(12)".
            if (chatType3 == 2 && loadedCount > 0) {
                chatTitleNameNumber.setText("(" + loadedCount + ")");
            }
        }
    }
}
