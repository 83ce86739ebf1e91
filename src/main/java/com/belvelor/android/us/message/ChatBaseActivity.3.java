package com.belvelor.android.us.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import cn.com.talktous.R;
import com.belvelor.XActivity;
import com.belvelor.android.us.message.adapter.ChatRecordAdapter;
import com.belvelor.android.us.message.bean.BaseFileBean;
import com.belvelor.android.us.message.bean.ChatIUserInfo;
import com.belvelor.android.us.message.bean.ImageViewInfo;
import com.belvelor.android.us.message.present.ChatBasePresent;
import com.belvelor.android.us.money.AliPayEnvelopeDetailsActivity;
import com.belvelor.android.us.money.EnvelopeDetailsActivity;
import com.belvelor.android.us.money.LockRedEnvelopeDialog;
import com.belvelor.android.us.message.send.MessageSender;
import com.belvelor.android.us.room.bean.GroupChatMembersBean;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.utils.ConfirmBaseDialog;
import com.belvelor.android.us.utils.FileUtils;
import com.belvelor.android.us.utils.MsgJsonUtils;
import com.belvelor.android.us.utils.NetworkUtils;
import com.belvelor.android.ui.widget.MessageShowPopup;
import com.belvelor.android.us.widget.message.AtPeoplePopWindow;
import com.belvelor.android.us.widget.text.ActionMenuController;
import com.belvelor.android.us.widget.text.ActionMenuPopup;
import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.kit.router.ActivityRouter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared base for chat screens. It handles the long-press message menu, opening a tapped message
 * by type, input muting, red envelope dialogs and the one-key claim dialog.
 */
public class ChatBaseActivity extends XActivity<ChatBasePresent> implements Handler.Callback {

    @BindView(R.id.chat_edittext_layout)
    protected RelativeLayout chatEdittextLayout;

    @BindView(R.id.chat_more_select_bottom_bar)
    // 选择消息
    protected LinearLayout chatMoreSelectBottomBar;

    @BindView(R.id.chat_bottom_edittext)
    protected EditText mChatBottomEdittext;

    @BindView(R.id.chat_bottom_emoji_img)
    protected ImageView chat_bottom_emoji_img;

    @BindView(R.id.chat_bottom_more_img)
    protected ImageView chatBottomMoreImg;

    @BindView(R.id.chat_bottom_voice)
    protected ImageView mChatBottomVoice;

    @BindView(R.id.view_all)
    protected RelativeLayout viewAll;

    /**
     * Keyed by sender uid and read when a red envelope dialog needs the sender's avatar and name.
     */
    protected ConcurrentHashMap<String, ChatIUserInfo> userInfoCache = new ConcurrentHashMap<>();
    protected List<GroupChatMembersBean> groupMembers = new ArrayList<>();
    protected List<ChatRecordEntity> chatRecords2 = new ArrayList<>();
    protected String chatId = "";

    protected List<ImageViewInfo> imageInfos = new ArrayList<>();

    /**
     * -1 means no position has been chosen yet.
     */
    protected int currentPosition = -1;
    protected ChatRecordAdapter chatAdapter;
    protected int chatType3 = 1;
    protected String chatId2 = "123456"; // 会话ID
    protected String chatName = "哈喽Kiti"; // 会话名称
    protected boolean isBlocked = false;

    protected MessageShowPopup messagePopup;
    protected LockRedEnvelopeDialog redEnvelopeDialog;
    protected AtPeoplePopWindow atPeoplePopWindow;
    protected MediaScannerConnection mediaScanner;

    Handler mainHandler2 = new Handler(Looper.getMainLooper());

    protected ActionMenuController.ActionMenuRequest chatCallback;

    private void showMessageMenu(View view, ChatRecordEntity entity, ActionMenuController.ActionMenuRequest chatCallback) {
        // The request is kept in a field so other code in this activity can reach the last menu
        // shown.
        this.chatCallback = chatCallback;
        ActionMenuController.ActionMenuRequest menuRequest = chatCallback
                .setColumns(5)
                .setAnchor(view).setGravity(TextUtils.equals(entity.getSenderUid(), entity.getUid()) ? Gravity.RIGHT : Gravity.LEFT)
                .setBackgroundColor(TextUtils.equals(entity.getSenderUid(), entity.getUid()) ? getResources().getColor(R.color.bg_color_839ADB) : getResources().getColor(R.color.bg_color_C6D2F5))
                .setHandleColor(getResources().getColor(R.color.bg_color_6A83C7))
                .setHandleSize(50)
                .setListener(new ActionMenuPopup.ItemClickListener() {
                    @Override
                    public void onItemClick(String actionType, String content) {
                        if ("删除".equals(actionType)) {
                            // State 7 is set before updateMessage so the list redraws the item as
                            // deleted. Only then is the single id sent to deleteChatRecords.
                            entity.setMsgState(7);
                            updateMessage(entity, null, true);
                            ArrayList<String> msgIds = new ArrayList<>();
                            msgIds.add(entity.getMsgId());
                            deleteChatRecords(msgIds);
                        } else if ("复制".equals(actionType)) {
                            ClipboardManager cm = (ClipboardManager) activity.getSystemService(CLIPBOARD_SERVICE);
                            ClipData mClipData = ClipData.newPlainText("Label", content);
                            cm.setPrimaryClip(mClipData);
                        } else if ("保存".equals(actionType)) {
                            checkPermissionsAndStart(11, entity);
                        } else if ("撤回".equals(actionType)) {
                            if (isMessageAvailable(entity, 2)) {
                                // A recall is sent with the earlier message id from getMsgIdPre(),
                                // not the local getMsgId(), and only after
                                // isMessageAvailable(entity, 2) passes. Any other result shows the
                                // already-cleaned notice instead.
                                MessageSender.sendRecallMessage(entity.getSenderUid(), entity.getSessionId(), entity.getMsgIdPre(), "20301", chatType3);
                                // Removes the recalled message's entry from imageInfos so a later
                                // preview no longer lists it. The loop stops at the first match,
                                // so removing by index never skips an element.
                                for (int i = 0; i < imageInfos.size(); i++) {
                                    if (entity.getMsgId().equals(imageInfos.get(i).getMsgId())) {
                                        imageInfos.remove(i);
                                        break;
                                    }
                                }
                            } else {
                                showConfirmDialog("该消息已被清理，无需撤回", "我知道了", "", false,"","",0);
                            }
                        } else if ("引用".equals(actionType)) {
                            // Quoting is blocked under the same condition that silences the input.
                            // The early return gives no feedback to the user.
                            if (!canPerformAction(1, 0)) {
                                return;
                            }
                            // Messages with timed clearing fail isMessageAvailable(entity, 1) and
                            // cannot be quoted.
                            if (isMessageAvailable(entity, 1)) {
                                showReferenceMessage(entity, true);
                            } else {
                                showConfirmDialog("该消息为定时清理消息，不可被引用", "我知道了", "", false,"","",0);
                            }
                        } else if ("转发".equals(actionType)) {
                            // The body is swapped for the menu's content only while the forward is
                            // built and started, then put back, so the list item keeps its own
                            // body.
                            String temp = entity.getMsgDody();
                            entity.setMsgDody(content);
                            ActivityRouter.from(ChatBaseActivity.this).target(SelectForwardActivity.class)
                                    .putExtra("forwardData", entity).putString("chatTitle", chatName).start();
                            entity.setMsgDody(temp);
                        } else if ("声音".equals(actionType) || "静音".equals(actionType)) {
                            // The stored flag is flipped on every tap and defaults to true when
                            // unset. The preview then opens at the matching image; if no entry
                            // matches, nothing opens but the flag stays flipped.
                            boolean videoVoiceFlag = PreferenceHelper.from(activity).getBoolean("video_voice_flag", true);
                            if (videoVoiceFlag) {
                                PreferenceHelper.from(activity).put("video_voice_flag", false);
                            } else {
                                PreferenceHelper.from(activity).put("video_voice_flag", true);
                            }
                            for (int i = 0; i < imageInfos.size(); i++) {
                                if (imageInfos.get(i).getUrl().equals(entity.getMsgDodyForImg())) {
                                    ActivityRouter.from(ChatBaseActivity.this).putList("datas", (ArrayList) imageInfos).putInt("index", i).putString("chatId", chatId2).target(PreviewActivity.class).start();
                                    break;
                                }
                            }
                        } else if (actionType.equals("多选")) {
                            // Entering multi-select preselects the pressed message. The input area
                            // is hidden and the selection bar takes its place.
                            chatAdapter.setSelectMode(true);
                            chatAdapter.selectMessage(entity);
                            chatAdapter.notifyDataSetChanged();
                            switchBottomPanel(5);
                            chatEdittextLayout.setVisibility(View.GONE);
                            chatMoreSelectBottomBar.setVisibility(View.VISIBLE);
                        } else if (actionType.equals("收藏")) {
                            Logger.log("talk", "点击收藏当前的 cell data :" + entity.toString());
                            // Each favourite type maps to a fixed category code: text 1 to "5",
                            // type 2 to "1", type 3 to "2", file 17 to "3", and a type 18 record
                            // without a merge id to "6". Type 4 is refused, and any other type
                            // does nothing.
                            if (entity.getMsgType() == 4) {
                                showToast(ChatBaseActivity.this.activity, "语音消息暂不支持收藏！");
                            } else if (entity.getMsgType() == 1) {
                                String text = entity.getMsgDody();
                                getPresenter().addMarkChatContont(entity.getMsgId(), chatName, "5", text, null, null);
                            } else if (entity.getMsgType() == 2) {
                                String text = MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.urlPathKey);
                                getPresenter().addMarkChatContont(entity.getMsgId(), chatName, "1", text, null, null);
                            } else if (entity.getMsgType() == 3) {
                                String text = MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.urlPathKey);
                                getPresenter().addMarkChatContont(entity.getMsgId(), chatName, "2", text, null, null);
                            } else if (entity.getMsgType() == 17) {
                                String text = MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.urlPathKey);
                                String fileName = MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.fileNameKey);
                                String fileSize = MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.fileSizeKey);
                                getPresenter().addMarkChatContont(entity.getMsgId(), chatName, "3", text, fileName, fileSize);
                            } else if (entity.getMsgType() == 18) { //聊天记录 合并转发
                                // A type 18 record that carries a merge id is fetched from the
                                // network first, with mode 2 here against mode 1 in openMessage.
                                // The request is skipped with a toast when the network is down.
                                if (!TextUtils.isEmpty(MsgJsonUtils.getDataString(entity.getMsgJsonDody(), MsgJsonUtils.mergeIdKey))) {
                                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                                        ToastUtils.show(activity, "网络异常，请稍后再试");
                                    } else {
                                        getPresenter().msgMergeForwardData("2", MsgJsonUtils.getDataString(entity.getMsgJsonDody(), MsgJsonUtils.mergeIdKey), entity, 2);
                                    }
                                } else {
                                    getPresenter().addMarkChatContont(entity.getMsgId(), chatName, "6", entity.getMsgJsonDody(), null, null);
                                }
                            }
                        }
                    }
                }).show();
    }

    private void showClaimDialog() {
        ConfirmBaseDialog dialog = new ConfirmBaseDialog(
                activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onSureClick(View v) {
                // Both saved preferences are removed as soon as the request is issued, without
                // waiting for its result.
                showLoading(0, "数据加载中...");
                getPresenter().oneKeyToGetTranfersToEvenolpeInfo(chatId2);
                PreferenceHelper.from(activity).remove("one_key_get_models", null);
                PreferenceHelper.from(activity).remove("remaining_one_key_get_models", null);
            }

            @Override
            public void onCancelClick(View v) {

            }
        });
        // The dialog offers to claim red envelopes and transfers older than five minutes for
        // chatId2.
        dialog.setContent("领取5分钟以前的红包/转账", getResources().getColor(R.color.black));
        dialog.setCancelButton("取消", getResources().getColor(R.color.black));
        dialog.setSureButton("继续领取", getResources().getColor(R.color.theme_commit));
        dialog.show();
    }

    private void openMessage(ChatRecordEntity chatRecords, ChatRecordEntity entity) {
        if (entity != null) {
            int type = entity.getMsgState();
            // States 6 and 106 both mean recalled, and such a message never opens.
            if (type == 6 || type == 106) {
                ToastUtils.show(activity, "消息已撤回，无法查看");
                return;
            }
            // Type 1 shows text in a centred popup, 16 opens a location, 17 looks the file up by
            // message id, and 18 opens a merged chat record.
            if (entity.getMsgType() == 1) {
                String tips = entity.getMsgDody();
                // A text body containing "20303" is parsed as JSON, and only its "content" field
                // is shown. If parsing fails, the raw body is shown as it is.
                if (tips.contains("20303")) {
                    try {
                        JSONObject object = new JSONObject(entity.getMsgDody());
                        tips = object.optString("content");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                messagePopup = new MessageShowPopup(ChatBaseActivity.this, entity.getMsgType(), tips);
                messagePopup.toggleAtCenter(viewAll);
            } else if (entity.getMsgType() == 16) {
                openLocationInfo(entity.getMsgJsonDody());
            } else if (entity.getMsgType() == 17) {
                // The file bean is marked checked and filled from the message JSON. The file type
                // is derived from the file name's extension.
                BaseFileBean fileBean = new BaseFileBean();
                fileBean.setChecked(true);
                fileBean.setId(entity.getMsgId());
                fileBean.setFileSize(MsgJsonUtils.getJsonLong(entity.getMsgJsonDody(), MsgJsonUtils.fileSizeKey));
                fileBean.setFileName(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.fileNameKey));
                fileBean.setFileLocalPath(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.fileLocalPathKey));
                fileBean.setFileNetPath(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.urlPathKey));
                fileBean.setFileType(FileUtils.getFileType(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.fileNameKey)));
                getPresenter().getByMIdMessage(fileBean);
            } else if (entity.getMsgType() == 18) {
                String imgUrl = "", voiceUrl = "";
                if (entity.getMsgType() == 2) {
                    imgUrl = !TextUtils.isEmpty(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.localPathKey)) ? MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.localPathKey) : MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.miniUrlPathKey);
                } else if (entity.getMsgType() == 3) {
                    imgUrl = !TextUtils.isEmpty(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.videoPathKey)) ? MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.videoPathKey) : MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.miniUrlPathKey);
                    voiceUrl = !TextUtils.isEmpty(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.videoPathKey)) ? MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.videoPathKey) : MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.miniUrlPathKey);
                } else if (entity.getMsgType() == 4) {
                    imgUrl = !TextUtils.isEmpty(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.localPathKey)) ? MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.localPathKey) : MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.miniUrlPathKey);
                    voiceUrl = MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.lengthKey);
                }
                entity.setMsgDodyForImg(imgUrl);
                entity.setMsgDodyForVoice(voiceUrl);
                // When the record has no "listMsg" data stored inline, it is fetched by merge id,
                // but only while online. Otherwise the record activity opens straight away with
                // the entity.
                if (TextUtils.isEmpty(MsgJsonUtils.getDataString(entity.getMsgJsonDody(), "listMsg"))) {
                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                        ToastUtils.show(activity, "网络异常，请稍后再试");
                    } else {
                        getPresenter().msgMergeForwardData("2", MsgJsonUtils.getDataString(entity.getMsgJsonDody(), MsgJsonUtils.mergeIdKey), entity, 1);
                    }
                } else {
                    ActivityRouter.from(activity).target(ChatRecordActivity.class).putExtra("chatRecordData", entity).start();
                }
            } else {    //点击图片进入预览
                // Every type not handled above is treated as media: type 2 is an image, anything
                // else a video. Either way a local path is preferred over the network url, and the
                // preview opens a one-item list at index 0.
                ArrayList<ImageViewInfo> imageViewInfos = new ArrayList<>();
                if (entity.getMsgType() == 2) {
                    ImageViewInfo info = new ImageViewInfo(!TextUtils.isEmpty(
                            MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.localPathKey)) ?
                            MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.localPathKey) :
                            MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.urlPathKey),
                            entity.getMsgId(),
                            entity.getMsgIdPre(), entity.getMsgJsonDody(), 1);
                    imageViewInfos.add(info);
                } else {
                    // For the video case, the first two constructor arguments get the same chosen
                    // path.
                    ImageViewInfo info = new ImageViewInfo(!TextUtils.isEmpty(
                            MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.videoPathKey)) ?
                            MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.videoPathKey) :
                            MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.urlPathKey),
                            !TextUtils.isEmpty(
                                    MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.videoPathKey)) ?
                                    MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.videoPathKey) :
                                    MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.urlPathKey),
                            entity.getMsgId(),
                            entity.getMsgIdPre(), entity.getMsgJsonDody());
                    imageViewInfos.add(info);
                }
                ActivityRouter.from(ChatBaseActivity.this).putList("datas",
                        imageViewInfos).putInt("index", 0).putString("chatId", chatId2).target(PreviewActivity.class).start();
            }
        }
    }

    private void updateInputState() {
        // The input is cleared on both paths, so switching mute state always drops any draft.
        mChatBottomEdittext.setText("");
        // While canPerformAction(1, 0) is false, the field can neither take focus nor respond to
        // clicks or long clicks. The icons switch to their silenced variants and panel 5 is shown.
        if (!canPerformAction(1, 0)) {
            mChatBottomEdittext.setFocusable(false);
            mChatBottomEdittext.setFocusableInTouchMode(false);
            mChatBottomEdittext.setOnLongClickListener(null);
            mChatBottomEdittext.setLongClickable(false);
            mChatBottomEdittext.setOnClickListener(null);
            mChatBottomEdittext.setHint("禁言中");
            mChatBottomEdittext.setGravity(Gravity.CENTER);
            mChatBottomVoice.setImageResource(R.mipmap.chat_silence_voice);
            chat_bottom_emoji_img.setImageResource(R.mipmap.chat_silence_expression);
            chatBottomMoreImg.setImageResource(R.mipmap.chat_silence_more);
            switchBottomPanel(5);
        } else {
            mChatBottomEdittext.setFocusable(true);
            mChatBottomEdittext.setFocusableInTouchMode(true);
            mChatBottomEdittext.setLongClickable(true);
            mChatBottomEdittext.setHint("请输入...");
            mChatBottomEdittext.setGravity(Gravity.LEFT);
            mChatBottomVoice.setImageResource(R.mipmap.chat_bottom_voice_icon);
            chat_bottom_emoji_img.setImageResource(R.mipmap.chat_bottom_emoji_icon);
            chatBottomMoreImg.setImageResource(R.mipmap.chat_bottom_right_more_icon);
        }
    }

    private void showRedEnvelope(ChatRecordEntity entity) {
        redEnvelopeDialog = new LockRedEnvelopeDialog(this, new LockRedEnvelopeDialog.LockRedEnvelopeListener() {
            @Override
            public void onOpen(View v) {
                int id = v.getId();
                if (id == R.id.openRedEnvelope) {
                    // A no-argument Handler binds to the current thread's looper, which is the
                    // main thread in this listener. The record request runs one second after the
                    // tap.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getPresenter().redPacketRecord(entity);
                        }
                    }, 1000);
                } else if (id == R.id.lockEnvelopeDetails) {
                    // Type 19 envelopes open the Alipay detail screen, and every other type opens
                    // the regular one. Both screens receive the same two extras.
                    if (entity.getMsgType() == 19) { //支付宝红包
                        ActivityRouter.from(ChatBaseActivity.this).target(AliPayEnvelopeDetailsActivity.class)
                                .putString("transId", MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.redEnvelIdKey))
                                .putString("red_envelope_type", MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.redEnvelTypeKey)).start();
                    } else {  //正常红包
                        ActivityRouter.from(ChatBaseActivity.this).target(EnvelopeDetailsActivity.class)
                                .putString("transId", MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.redEnvelIdKey))
                                .putString("red_envelope_type", MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.redEnvelTypeKey)).start();
                    }
                }
            }
        });
        // Nickname priority is the group nickname, then the remark, then the user name, each
        // skipped when empty.
        ChatIUserInfo chatIUserInfo = userInfoCache.get(entity.getSenderUid());
        redEnvelopeDialog.loadAvatar(chatIUserInfo.getUserHeader());
        redEnvelopeDialog.setNickName(
                !TextUtils.isEmpty(chatIUserInfo.getUserGroupNickName()) ? chatIUserInfo.getUserGroupNickName() :
                        !TextUtils.isEmpty(chatIUserInfo.getUserRemark()) ? chatIUserInfo.getUserRemark() :
                                chatIUserInfo.getUserName());
    }
}
