package com.belvelor.android.us.message;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.f_2;
import com.belvelor.XActivity;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.addressbook.SwitchFriendsActivity;
import com.belvelor.android.us.addressbook.adapter.FriendSelectAdapter;
import com.belvelor.android.us.im.logic.entity.PreSendMsgBean;
import com.belvelor.android.us.message.adapter.ChatRecordAdapter;
import com.belvelor.android.us.message.bean.ChatIUserInfo;
import com.belvelor.android.us.message.bean.ImageViewInfo;
import com.belvelor.android.us.message.present.ChatBasePresent;
import com.belvelor.android.us.money.SendRedEnvelopeActivity;
import com.belvelor.android.us.money.SendTransferActivity;
import com.belvelor.android.us.room.bean.GroupChatMembersBean;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.GroupChatEntity;
import com.belvelor.android.us.utils.LocalBroadcastUtils;
import com.belvelor.android.us.utils.MsgJsonUtils;
import com.belvelor.android.us.utils.NetworkUtils;
import com.belvelor.android.ui.widget.MessageShowPopup;
import com.belvelor.android.us.widget.popup.MessagePopupMenu;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.kit.router.ActivityRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base screen for a single chat. Per-chat state lives here and is filled by bindGroupInfo or
 * bindFriendInfo, then bindGroupMembers for groups.
 */
public class ChatBaseActivity extends XActivity<ChatBasePresent> implements Handler.Callback {

    protected MessageShowPopup messageShowPopup;
    protected ChatRecordAdapter chatAdapter;
    protected FriendSelectAdapter friendSelectAdapter;
    protected MessagePopupMenu.Popup messagePopup;
    @BindView(cn.com.talktous.R.id.chatMuteIcon)
    protected ImageView chatMuteIcon;
    @BindView(cn.com.talktous.R.id.chat_tip_title)
    protected TextView chat_tip_title;
    @BindView(cn.com.talktous.R.id.mChatRecycleView)
    protected RecyclerView mChatRecycleView;
    @BindView(cn.com.talktous.R.id.moreRightMenu)
    protected ImageView moreRightMenu;
    /**
     * Cleared together with imageInfos whenever setMessages or setMessagesIncremental replaces the
     * whole list, so both hold only the current batch. ConcurrentHashMap rejects null keys and
     * values.
     */
    protected ConcurrentHashMap<String, ChatRecordEntity> recordsById = new ConcurrentHashMap<>();
    protected ConcurrentHashMap<String, ChatIUserInfo> userInfoCache = new ConcurrentHashMap<>();
    protected List<GroupChatMembersBean> groupMembers = new ArrayList<>();
    protected String draftContent = "";
    protected List<PreSendMsgBean> preSendMsgs = new ArrayList<>();
    protected List<ImageViewInfo> imageInfos = new ArrayList<>();
    protected boolean networkAvailable = true;
    protected String extraContent = "";
    protected AtomicBoolean firstLoad2 = new AtomicBoolean(true);
    protected int chatType = 1;
    protected int loadedCount = 0;
    protected String chatId2 = "123456";
    protected String chatPhoto = "";
    protected String chatName = "\u54c8\u55bdKiti";
    protected int addFriendMode = 0;
    protected int chatLevel = 0;
    protected int aliPayStatus = 0;
    protected int defaultSendStatus = 0;
    protected int receiveRedPacket = 0;
    protected String myUid = "";
    protected boolean subscribePending = false;
    protected boolean isOwner = false;
    protected boolean hasOwnerRight = false;
    protected boolean isBlocked = false;
    protected int msgClearType = 0;
    protected int groupDissolved = 0;
    protected String myName = "";
    protected String myPhoto = "";
    protected int chatMode = 0;
    protected boolean groupMuted = false;

    Handler mainHandler2 = new Handler(Looper.getMainLooper());

    @SuppressLint("HandlerLeak")
    protected Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 4) {
                String error = (String) msg.obj;
            }
        }
    };

    /**
     * Updates a shown message in place or inserts a new one. Returns without change if there is no
     * adapter, or if the message is new and older than the last listed item.
     */
    public void updateOrAddMessage(ChatRecordEntity entity, ChatRecordEntity timeline, boolean dismissPopup) {
        if (chatAdapter == null) {
            return;
        }
        List list = new ArrayList<>();
        f_2 adapter = chatAdapter;
        if (adapter != null) {
            list = adapter.G();
        }
        // The field is cleared after dismissing so a later call does not dismiss the same popup
        // twice.
        if (dismissPopup) {
            MessagePopupMenu.Popup popup = this.messagePopup;
            if (popup != null) {
                popup.dismiss();
                this.messagePopup = null;
            }
        }
        // Look for the shown message with the same id, or with the same non-empty cluster id
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            ChatRecordEntity item = (ChatRecordEntity) list.get(i);
            // Empty cluster ids never match each other, so two unrelated messages with no cluster
            // id are only matched by msgId. The first match wins.
            if (TextUtils.equals(item.getMsgId(), entity.getMsgId())
                    || !TextUtils.isEmpty(item.getMsgIdClup())
                    && !TextUtils.isEmpty(entity.getMsgIdClup())
                    && TextUtils.equals(item.getMsgIdClup(), entity.getMsgIdClup())) {
                index = i;
                break;
            }
        }
        // A new message older than the last shown one is not on screen
        if (index == -1 && list.size() > 0
                && entity.getMsgTime() < ((ChatRecordEntity) list.get(list.size() - 1)).getMsgTime()) {
            Logger.log("ChatBaseActivity",
                    "\u6d88\u606f\u4e0d\u5728\u5c4f\u5e55\u5185\uff0centity = " + entity.toString());
            return;
        }
        // Media paths prefer the local value and fall back to the remote one. For type 3 both
        // image and voice come from the same path, so a media path of "" and a remote path of "r"
        // gives "r" for both. Types other than 2, 3 and 4 get "" for both.
        int msgType = entity.getMsgType();
        String imgBody = "";
        String voiceBody;
        if (msgType == 2) {
            imgBody = !TextUtils.isEmpty(MsgJsonUtils.getValue(entity.getMsgJsonDody(), MsgJsonUtils.KEY_IMAGE_PATH))
                    ? MsgJsonUtils.getValue(entity.getMsgJsonDody(), MsgJsonUtils.KEY_IMAGE_PATH)
                    : MsgJsonUtils.getValue(entity.getMsgJsonDody(), MsgJsonUtils.KEY_REMOTE_PATH);
            voiceBody = "";
        } else if (entity.getMsgType() == 3) {
            imgBody = !TextUtils.isEmpty(MsgJsonUtils.getValue(entity.getMsgJsonDody(), MsgJsonUtils.KEY_MEDIA_PATH))
                    ? MsgJsonUtils.getValue(entity.getMsgJsonDody(), MsgJsonUtils.KEY_MEDIA_PATH)
                    : MsgJsonUtils.getValue(entity.getMsgJsonDody(), MsgJsonUtils.KEY_REMOTE_PATH);
            voiceBody = !TextUtils.isEmpty(MsgJsonUtils.getValue(entity.getMsgJsonDody(), MsgJsonUtils.KEY_MEDIA_PATH))
                    ? MsgJsonUtils.getValue(entity.getMsgJsonDody(), MsgJsonUtils.KEY_MEDIA_PATH)
                    : MsgJsonUtils.getValue(entity.getMsgJsonDody(), MsgJsonUtils.KEY_REMOTE_PATH);
        } else if (entity.getMsgType() == 4) {
            imgBody = !TextUtils.isEmpty(MsgJsonUtils.getValue(entity.getMsgJsonDody(), MsgJsonUtils.KEY_IMAGE_PATH))
                    ? MsgJsonUtils.getValue(entity.getMsgJsonDody(), MsgJsonUtils.KEY_IMAGE_PATH)
                    : MsgJsonUtils.getValue(entity.getMsgJsonDody(), MsgJsonUtils.KEY_REMOTE_PATH);
            voiceBody = MsgJsonUtils.getValue(entity.getMsgJsonDody(), MsgJsonUtils.KEY_VOICE_PATH);
        } else {
            voiceBody = "";
        }
        entity.setMsgDodyForImg(imgBody);
        entity.setMsgDodyForVoice(voiceBody);
        // The timeline is passed to updateTimeline in both branches; the entity itself only when
        // it is already shown.
        if (index != -1) {
            chatAdapter.updateTimeline(entity);
            chatAdapter.updateTimeline(timeline);
            // States 106 or 6 replace the stored entity, 107 or 7 remove the row, and every other
            // state refreshes it in place.
            if (entity.getMsgState() != 106 && entity.getMsgState() != 6) {
                if (entity.getMsgState() != 107 && entity.getMsgState() != 7) {
                    refreshMessageAt(entity, index);
                } else {
                    removeAdapterItem(index);
                }
            } else {
                updateAdapterEntity(entity, index);
            }
            Logger.log("\u6570\u636e\u663e\u793a-\u66f4\u65b0",
                    entity.getMsgId() + " \u6d88\u606f " + entity.getMsgIdPre() + "\u6d88\u606f\u5185\u5bb9\uff1a"
                    + entity.getMsgDody() + "\u6d88\u606f\u6269\u5c55\u5b57\u6bb5\uff1a" + entity.getMsgJsonDody());
            return;
        }
        chatAdapter.updateTimeline(timeline);
        addMessage(entity);
        Logger.log("\u6570\u636e\u663e\u793a-\u65b0\u589e",
                entity.getMsgId() + " \u6d88\u606f " + entity.getMsgIdPre() + "\u6d88\u606f\u5185\u5bb9\uff1a"
                + entity.getMsgDody() + "\u6d88\u606f\u6269\u5c55\u5b57\u6bb5\uff1a" + entity.getMsgJsonDody());
    }

    /**
     * Also caches the result in networkAvailable for code that does not want to query again.
     */
    protected boolean checkNetwork() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            networkAvailable = true;
            return true;
        }
        networkAvailable = false;
        return false;
    }

    public void refreshMessageAt(ChatRecordEntity entity2, int index) {
        if (chatAdapter != null) {
            chatAdapter.N(entity2, index);
        }
    }

    /**
     * Only the first message with this id is changed; rows with a null id are skipped. With no
     * match nothing is refreshed and no timer is started.
     */
    protected void updateReadState(String msgId, int readState, long readTime) {
        if (chatAdapter == null) {
            return;
        }
        int index = -1;
        ChatRecordEntity entity = null;
        for (int i = 0; i < chatAdapter.G().size(); i++) {
            if (chatAdapter.G().get(i).getMsgId() != null && chatAdapter.G().get(i).getMsgId().equals(msgId)) {
                chatAdapter.G().get(i).setMsgRealReadState(readState);
                chatAdapter.G().get(i).setMsgRealReadTime(readTime);
                entity = chatAdapter.G().get(i);
                index = i;
                break;
            }
        }
        if (entity != null && index != -1) {
            chatAdapter.N(entity, index);
            // The clear time is the moment the read state arrived, not readTime.
            getPresenter().putMsgClear(entity, System.currentTimeMillis());
            getPresenter().startMsgReadStateTimer(chatId2);
        }

    }

    protected int getUserVipLevel() {
        return PreferenceHelper.getInstance(activity).getInt("open_user_vip_level", 0);
    }

    /**
     * Same lookup rule as updateReadState: first matching non-null id only, no-op when none
     * matches.
     */
    protected void updateRedEnvelopeStatus(String msgId, int status) {
        if (chatAdapter == null) {
            return;
        }
        int index = -1;
        ChatRecordEntity entity = null;
        for (int i = 0; i < chatAdapter.G().size(); i++) {
            if (chatAdapter.G().get(i).getMsgId() != null && chatAdapter.G().get(i).getMsgId().equals(msgId)) {
                chatAdapter.G().get(i).setRedEnvelStatus(status);
                entity = chatAdapter.G().get(i);
                index = i;
                break;
            }
        }
        if (entity != null && index != -1) {
            chatAdapter.N(entity, index);
        }
    }

    public void refreshMessagesView() {
        updateUnreadBadge(true, false);
    }

    /**
     * cause must not be null, since equals is called on it. "3" and "4" open the red envelope
     * page, "2" a friend picker of type 4, "5" the guaranty transfer, and any other value the
     * plain transfer page.
     */
    public void openPaymentPage(String cause) {
        if (cause.equals("3") || cause.equals("4")) {
            ActivityRouter.from(this).to(SendRedEnvelopeActivity.class)
                    .putInt("chat_type", chatType)
                    .putString("chat_id", chatId2)
                    .putString("chat_name", chatName)
                    .putString("chat_photo", chatPhoto)
                    .putInt("chat_level", chatLevel)
                    .putString("restrictionType", cause)
                    .launch();
        } else if (cause.equals("2")) {
            ActivityRouter.from(this).to(SwitchFriendsActivity.class)
                    .putInt("chat_type", chatType)
                    .putString("chat_id", chatId2)
                    .putString("title", "\u9009\u62e9\u8f6c\u8d26\u5bf9\u8c61")
                    .putInt("chat_level", chatLevel)
                    .putInt("type", 4)
                    .putString("restrictionType", cause)
                    .launch();
        } else if (cause.equals("5")) {
            openGuarantyTransfers(cause);
            Logger.log("talk", "\u8df3\u8f6c\u62c5\u4fdd\u8f6c\u8d26\u9875\u9762\u83b7\u53d6\u597d\u53cb\u7684UID\uff1a" + chatId2);
        } else {
            Logger.log("talk", "\u83b7\u53d6\u4f20\u9012\u7684\u7528\u6237\u540d\u79f0\uff1a" + (chatName == null));
            ActivityRouter.from(this).to(SendTransferActivity.class)
                    .putInt("chat_type", chatType)
                    .putString("chat_id", chatId2)
                    .putString("chat_name", chatName)
                    .putString("chat_photo", chatPhoto)
                    .putInt("chat_level", chatLevel)
                    .putString("restrictionType", cause)
                    .launch();
        }
    }

    public void refreshMessagesList() {
        updateUnreadBadge(true, false);
    }

    /**
     * first is an index into entities, or -1 for none. Any other value must be below
     * entities.size(), or get throws.
     */
    public void setMessages(final List<ChatRecordEntity> entities, List<ChatRecordEntity> timelines, final int first, boolean selectMsg) {
        if (entities == null) {
            return;
        }
        // Maps are rebuilt from this batch only, before the adapter sees it.
        recordsById.clear();
        imageInfos.clear();
        processRecords(entities);
        if (first != -1) {
            entities.get(first).setSelectOn(true);
        }

        // When selectMsg is set the list is handed over even if empty; otherwise an empty list
        // goes to E() instead.
        if (selectMsg) {
            chatAdapter.setShowFooter(true);
            chatAdapter.setTimelines(timelines);
            chatAdapter.K(entities);
            mChatRecycleView.e1(first == -1 ? 0 : first);
            checkScrollPosition();
        } else {
            chatAdapter.setShowFooter(false);
            if (entities.size() > 0) {
                chatAdapter.setTimelines(timelines);
                chatAdapter.K(entities);
                mChatRecycleView.e1(first == -1 ? 0 : first);
                checkScrollPosition();
                final int pos = first;
                // Clear the highlight of the selected message after a while
                mChatRecycleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The list may have been replaced during the 3000 ms wait, so the index is
                        // checked against the current size.
                        if (pos != -1) {
                            if (chatAdapter.G().size() > pos) {
                                chatAdapter.G().get(pos).setSelectOn(false);
                                chatAdapter.N(chatAdapter.G().get(pos), pos);
                            }
                        }
                    }
                }, 3000);
            } else {
                chatAdapter.E();
            }
        }

    }

    /**
     * clear=true rebuilds the maps and replaces the list. clear=false keeps existing map entries
     * and only adds entities to the adapter when loadPre is set.
     */
    public void setMessagesIncremental(List<ChatRecordEntity> entities, List<ChatRecordEntity> timelines, boolean clear, boolean loadPre) {
        if (entities == null) {
            return;
        }
        if (clear) {
            recordsById.clear();
            imageInfos.clear();
            processRecords(entities);
            if (loadPre) {
                chatAdapter.setShowFooter(true);
                chatAdapter.setTimelines(timelines);
                chatAdapter.K(entities);
                updateUnreadBadge(true, false);
            } else {
                chatAdapter.setShowFooter(false);
                if (entities.size() > 0) {
                    chatAdapter.setTimelines(timelines);
                    chatAdapter.K(entities);
                    updateUnreadBadge(true, false);
                } else {
                    chatAdapter.E();
                }
            }
        } else {
            processRecords(entities);
            if (loadPre) {
                chatAdapter.setShowFooter(true);
                chatAdapter.setTimelines(timelines);
                chatAdapter.B(entities);
            } else {
                chatAdapter.setShowFooter(false);
                // Without loadPre the entities go to processRecords but are not given to the
                // adapter here.
                chatAdapter.i();
            }
        }

    }

    /**
     * A null entity leaves all fields as they were but still rebuilds the chat menu.
     */
    public void bindGroupInfo(GroupChatEntity entity) {
        if (entity != null) {
            chatPhoto = entity.getProfilePhoto();
            chatId2 = entity.getGroupId();
            chatName = TextUtils.isEmpty(entity.getGroupName()) ? "" : entity.getGroupName();
            defaultSendStatus = entity.getForbiddenWords();
            receiveRedPacket = entity.getReceRedpacket();
            addFriendMode = entity.getAddFriend();
            chatLevel = entity.getLevel();
            aliPayStatus = entity.getAliPay();
            // Level 0 groups are never blocked. Otherwise a screenshot value of 1 blocks.
            if (chatLevel == 0) {
                isBlocked = false;
                updateTipTitle(0);
            } else {
                isBlocked = entity.getScreenshot() == 1;
                updateTipTitle(entity.getScreenshot());
            }
            msgClearType = 0;
            canPerformAction(1, 0);

            // Friend-adding mode is stored under the group id as the preference key.
            PreferenceHelper.getInstance(activity).putInt(chatId2, addFriendMode);

            refreshSendingProgress();

            if (entity.getHasMuteGroup()) {
                groupMuted = true;
                chatMuteIcon.setVisibility(View.VISIBLE);
            } else {
                chatMuteIcon.setVisibility(View.GONE);
                groupMuted = false;
            }

            // The group uid must not be null here.
            if (entity.getUid().equals(myUid)) {
                isOwner = true;
            } else {
                isOwner = false;
            }
            groupDissolved = entity.getStatus();
            // A dissolved group forces mode 7 and a count of 1, whatever the member list later
            // says.
            if (groupDissolved == 1) {
                chatMode = 7;
                loadedCount = 1;
                refreshSendingProgress();
                moreRightMenu.setVisibility(View.VISIBLE);
            }
            updateInputState();

        }
        initChatMenu();
    }

    /**
     * entity must not be null. Members with a null uid are skipped entirely: not cached and not
     * counted.
     */
    public void bindGroupMembers(List<GroupChatMembersBean> entity) {
        groupMembers = entity;

        boolean isJoin = false;
        userInfoCache.clear();
        int chatMemberCount = 0;
        for (int i = 0; i < entity.size(); i++) {
            if (entity.get(i).getUid() == null) {
                continue;
            }
            if (entity.get(i).getUid().equals(myUid)) {
                ChatIUserInfo userInfo = new ChatIUserInfo(entity.get(i).getUid(),
                        !TextUtils.isEmpty(entity.get(i).getAusername()) ? entity.get(i).getAusername() : entity.get(i).getUsername(),
                        !TextUtils.isEmpty(entity.get(i).getAprofile_photo()) ? entity.get(i).getAprofile_photo() : entity.get(i).getProfilePhoto(),
                        !TextUtils.isEmpty(entity.get(i).getAremark()) ? entity.get(i).getAremark() : !TextUtils.isEmpty(entity.get(i).getRemark())
                                ? entity.get(i).getRemark() : !TextUtils.isEmpty(entity.get(i).getAusername()) ?
                                entity.get(i).getAusername() : entity.get(i).getUsername(),
                        entity.get(i).getAremark(),
                        entity.get(i).getCategory(),
                        !TextUtils.isEmpty(entity.get(i).getAuid()) ? entity.get(i).getAvipLevel() : entity.get(i).getVipLevel());
                userInfoCache.put(entity.get(i).getUid(), userInfo);

                // Owner rights follow only the current user's own category, 2 granting them.
                if (entity.get(i).getCategory() == 2) {
                    hasOwnerRight = true;
                } else {
                    hasOwnerRight = false;
                }
                initChatMenu();
            } else {
                ChatIUserInfo userInfo = new ChatIUserInfo(entity.get(i).getUid(),
                        !TextUtils.isEmpty(entity.get(i).getAusername()) ? entity.get(i).getAusername() : entity.get(i).getUsername(),
                        !TextUtils.isEmpty(entity.get(i).getAprofile_photo()) ? entity.get(i).getAprofile_photo() : entity.get(i).getProfilePhoto(),
                        !TextUtils.isEmpty(entity.get(i).getAremark()) ? entity.get(i).getAremark() : !TextUtils.isEmpty(entity.get(i).getRemark())
                                ? entity.get(i).getRemark() : !TextUtils.isEmpty(entity.get(i).getAusername()) ?
                                entity.get(i).getAusername() : entity.get(i).getUsername(),
                        entity.get(i).getAremark(),
                        entity.get(i).getCategory(),
                        !TextUtils.isEmpty(entity.get(i).getAuid()) ? entity.get(i).getAvipLevel() : entity.get(i).getVipLevel());

                userInfoCache.put(entity.get(i).getUid(), userInfo);
            }
            // Members with operateType 3 are not counted, and the current user with that type does
            // not count as joined. With 5 entries, one null uid and one of type 3, loadedCount
            // becomes 3.
            if (entity.get(i).getOperateType() != 3) {
                chatMemberCount++;
                if (entity.get(i).getUid().equals(myUid)) {
                    isJoin = true;
                }
            }
            if (entity.get(i).getCategory() == 1 && !entity.get(i).getUid().equals(myUid)) {
                if (checkNetwork()) {
                    getPresenter().subscribeLeaderClub(entity.get(i).getUid(), chatId2, subscribePending);
                }
                // Reset after the first category 1 member, even offline, so only that first
                // subscribe call can carry a pending value of true.
                subscribePending = false;
            }
        }

        loadedCount = chatMemberCount;
        refreshSendingProgress();

        // Not dissolved and not joined gives mode 6; joined gives mode 0; dissolved gives mode 7.
        // Modes 6 and 7 overwrite the member count with 1.
        if (groupDissolved == 0) {
            if (isJoin == false) {
                chatMode = 6;
                loadedCount = 1;
                refreshSendingProgress();
            } else {
                chatMode = 0;
                moreRightMenu.setVisibility(View.VISIBLE);
            }
        } else {
            chatMode = 7;
            loadedCount = 1;
            refreshSendingProgress();
            moreRightMenu.setVisibility(View.VISIBLE);
        }

        updateInputState();
        chatAdapter.setUserInfoMap(userInfoCache);
        chatAdapter.i();
        // The broadcast is sent once per activity instance, on the first member list only.
        if (firstLoad2.get()) {
            firstLoad2.set(false);
            Bundle bundle = new Bundle();
            bundle.putString("groupId", chatId2);
            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.INSERT_G_C_I_AND_M_ACTION", bundle);
        }
    }

    public void bindFriendInfo(AddressBookEntity entity) {
        if (entity != null) {
            // The peer is shown by remark when set, else by username.
            chatName = TextUtils.isEmpty(entity.getRemark()) ? entity.getUsername() : entity.getRemark();
            refreshSendingProgress();


            chatMode = entity.getRelationTypes();
            Logger.log("\u597d\u53cb\u5173\u7cfb", chatMode + "--------------");

            // The cache then holds only the peer under chatId2 and the current user under myUid.
            // If both ids are equal, the current user's entry wins.
            userInfoCache.clear();
            ChatIUserInfo userInfo = new ChatIUserInfo(chatId2,
                    TextUtils.isEmpty(entity.getRemark()) ? entity.getUsername() : entity.getRemark(),
                    entity.getProfilePhoto(),
                    TextUtils.isEmpty(entity.getRemark()) ? entity.getUsername() : entity.getRemark(),
                    TextUtils.isEmpty(entity.getRemark()) ? entity.getUsername() : entity.getRemark(),
                    0,
                    entity.getVipLevel());
            userInfoCache.put(chatId2, userInfo);

            ChatIUserInfo userInfo2 = new ChatIUserInfo(myUid,
                    myName, myPhoto,
                    myName,
                    myName, 0, PreferenceHelper.getInstance(activity).getInt("open_user_vip_level", 0));
            userInfoCache.put(myUid, userInfo2);

            if (entity.isHasMuteFriends()) {
                chatMuteIcon.setVisibility(View.VISIBLE);
            } else {
                chatMuteIcon.setVisibility(View.GONE);
            }

            // Without VIP, screenshot blocking and message clearing are both off and the tip is
            // hidden, whatever the friend's settings say.
            if (getUserVipLevel() > 0) {
                isBlocked = entity.getScreenshot() == 2 || entity.getScreenshot() == 3;
                msgClearType = entity.getMsgClear();
                updateTipTitle(entity.getScreenshot());
            } else {
                isBlocked = false;
                msgClearType = 0;
                chat_tip_title.setVisibility(View.GONE);
            }
        } else {

            // Without friend data the peer is built from the current chatName and chatPhoto with
            // VIP level 0.
            userInfoCache.clear();
            ChatIUserInfo userInfo = new ChatIUserInfo(chatId2,
                    chatName, chatPhoto,
                    chatName, chatName,
                    0,
                    0);
            userInfoCache.put(chatId2, userInfo);

            ChatIUserInfo userInfo2 = new ChatIUserInfo(myUid,
                    myName, myPhoto,
                    myName,
                    myName, 0, PreferenceHelper.getInstance(activity).getInt("open_user_vip_level", 0));
            userInfoCache.put(myUid, userInfo2);
        }
        chatAdapter.setUserInfoMap(userInfoCache);
        chatAdapter.i();

        initChatMenu();
    }

    @Override
    public int getLayoutId() {
        return cn.com.talktous.R.layout.activity_chat;
    }

}
