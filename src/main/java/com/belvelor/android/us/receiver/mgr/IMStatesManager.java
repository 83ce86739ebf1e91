package com.belvelor.android.us.receiver.mgr;

import com.belvelor.android.us.receiver.contract.MessageDataSource;
import com.belvelor.android.us.receiver.persent.handler.*;
import com.belvelor.android.us.room.bean.MessageAndChatRecordInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * IM状态管理：收取状态、未读数、当前打开的会话、会话列表，以及按 msgCode 分发消息的处理器
 *
 * imState is 0 before any message arrived, 1 while offline messages are being received and 2
 * once online. state is 1 while the message tab shows "收取中"; syncState is 1 during an offline
 * sync, which the first online message ends.
 */
public class IMStatesManager {

    private static volatile IMStatesManager instance;

    /**
     * The handler of each custom message's msgCode, plus "文本" (RC:TxtMsg), "媒体文件" (image,
     * voice, file and video messages) and "unknown" (codes with no handler of their own).
     * From the code: 10900 (MessageSender.sendUpdateUserInfo; its fields are what refresh type 8
     * reads), 11000 (sendReadReceipt; refresh type 7), 20301 (recall), 20303 (@), 110100
     * (screenshot), and from MessageNotifier 110200 chat history, 110300 file, 110400 location,
     * the first code of each money family (10101, 10201 red packets, 10501 guarantee transfer,
     * 10601, 10701 Alipay red packets, the message type 19 ones) and 10301, 10401, whose
     * families hold the plain transfers: the seven families of IMGCMCode (101xx 3 codes, 102xx to
     * 104xx 4 each, 105xx 6, 106xx 3, 107xx 4) match the money handlers one to one, private ones
     * before group ones. Within a family the codes follow the status each handler writes (10
     * sent, 20 received, 30 returned or all taken, 40 expired or revoke asked, 50, 60); twin
     * handlers of the US and Alipay red packets behave alike. The friend, group, 30xxx to 60xxx
     * pairings beyond IMGCMCode's comments (20101 friend request, 20104 conversation, 30103 paid
     * result) are inferred from the handlers' names and kept as the server replacement uses them.
     */
    private final Map<String, MessageDataSource> dataSources = new HashMap<>();

    private volatile Map<String, MessageAndChatRecordInfo> chatMap = new ConcurrentHashMap<>();
    private volatile String chatId = "";
    private volatile int count;
    private volatile int state;
    private volatile int imState;
    private volatile int syncState;

    private IMStatesManager() {
        dataSources.put("文本", new TextMessagePresenter());
        dataSources.put("媒体文件", new MediaMessageConverter());
        dataSources.put("unknown", new UnsupportedMessageConverter());

        dataSources.put("10101", new PrivateRedPacketHandler());
        dataSources.put("10102", new PrivateRedPacketReceiveHandler());
        dataSources.put("10103", new RedPacketExpiredPresenter());
        dataSources.put("10201", new GroupRedPacketPresenter());
        dataSources.put("10202", new RedPacketGrabHandler());
        dataSources.put("10203", new RedPacketRefundHandler());
        dataSources.put("10204", new GroupRedPacketHandler());
        dataSources.put("10301", new TransferMessageHandler());
        dataSources.put("10302", new TransferReceivedMessageHandler());
        dataSources.put("10303", new TransferReturnHandler());
        dataSources.put("10304", new TransferExpiredHandler());
        dataSources.put("10401", new GroupTransferHandler());
        dataSources.put("10402", new TransferReceivedHandler());
        dataSources.put("10403", new TransferRefundHandler());
        dataSources.put("10404", new TransferTimeoutHandler());
        dataSources.put("10501", new TransferHandler());
        dataSources.put("10502", new TransferConfirmConverter());
        dataSources.put("10503", new TransferRefundHandler2());
        dataSources.put("10504", new TransferCancelHandler());
        dataSources.put("10505", new TransferRevokeHandler());
        dataSources.put("10506", new TransferRejectHandler());
        dataSources.put("10601", new RedPacketConverter());
        dataSources.put("10602", new RedPacketReceivePresenter());
        dataSources.put("10603", new TransferExpiredPresenter());
        dataSources.put("10701", new ExclusiveRedPacketHandler());
        dataSources.put("10702", new RedPacketClaimHandler());
        dataSources.put("10703", new TransferExpiryHandler());
        dataSources.put("10704", new RedPacketExpiryHandler());
        dataSources.put("10900", new RedPacketDetailHandler());
        dataSources.put("11000", new DataPushPresenter());

        dataSources.put("20101", new FriendRequestHandler());
        dataSources.put("20102", new FriendAcceptPresenter());
        dataSources.put("20104", new ConversationRefreshHandler());
        dataSources.put("20301", new RecallHandler());
        dataSources.put("20303", new AtMessagePresenter());
        dataSources.put("20401", new GroupJoinHandler());
        dataSources.put("20402", new GroupQuitHandler());
        dataSources.put("20403", new GroupRemovedHandler());
        dataSources.put("20404", new GroupDisbandedHandler());
        dataSources.put("20405", new GroupNameChangeMessageHandler());
        dataSources.put("20406", new GroupNoticeHandler());
        dataSources.put("20407", new GroupOwnerChangeHandler());
        dataSources.put("20408", new GroupAdminHandler());
        dataSources.put("20409", new GroupQrJoinHandler());
        dataSources.put("20410", new GroupRejectHandler());
        dataSources.put("20411", new GroupMuteControlPresenter());
        dataSources.put("20412", new GroupFriendSettingHandler());
        dataSources.put("20413", new GroupRedPacketSettingHandler());
        dataSources.put("20502", new TargetPushPresenter());
        dataSources.put("20503", new SessionListOnlyHandler());

        dataSources.put("30101", new VipLevelHandler());
        dataSources.put("30103", new WalletStatusHandler());
        dataSources.put("30201", new ListDataHandler());
        dataSources.put("30301", new OpenSubscribeHandler());
        dataSources.put("30302", new TargetListHandler());
        dataSources.put("30401", new PlainTypeHandler());
        dataSources.put("30402", new NoopControlMessageHandler());
        dataSources.put("30501", new DeliveryAckHandler());
        dataSources.put("30502", new EmptyMessageHandler());
        dataSources.put("40102", new SystemNoticeHandler());
        dataSources.put("40303", new LinkNoticeHandler());
        dataSources.put("40304", new ContentMessageHandler());
        dataSources.put("50100", new SettingsMessageHandler());
        dataSources.put("50101", new LogUploadHandler());
        dataSources.put("60101", new NoopMessageHandler());

        dataSources.put("110100", new ScreenshotNoticePresenter());
        dataSources.put("110200", new ChatHistoryHandler());
        dataSources.put("110300", new FileMessageHandler());
        dataSources.put("110400", new LocationMessageHandler());
    }

    public static IMStatesManager getInstance() {
        if (instance == null) {
            synchronized (IMStatesManager.class) {
                if (instance == null) {
                    instance = new IMStatesManager();
                }
            }
        }
        return instance;
    }

    /**
     * @return null for a code with no handler
     */
    public MessageDataSource getDataSource(String msgCode) {
        return dataSources.get(msgCode);
    }

    /**
     * 保存会话列表，并按它更新未读数
     */
    public void setChatMap(Map<String, MessageAndChatRecordInfo> map) {
        chatMap = map;
        count = getChatCount();
    }

    /**
     * 未读消息总数，免打扰的会话不计入
     */
    public int getChatCount() {
        int unread = 0;
        for (MessageAndChatRecordInfo info : chatMap.values()) {
            if (!info.isMute()) {
                unread += info.getUnreadMsgNumber();
            }
        }
        return unread;
    }

    /**
     * 会话是否免打扰
     */
    public boolean isChatHidden(String sessionId) {
        MessageAndChatRecordInfo info = sessionId == null ? null : chatMap.get(sessionId);
        return info != null && info.isMute();
    }

    /**
     * The mute flag handed to the handlers: a muted session gets no alert.
     */
    public boolean getSessionNotifyState(String sessionId) {
        return isChatHidden(sessionId);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getImState() {
        return imState;
    }

    /**
     * Receiving offline messages shows "收取中"; going online clears it and ends the sync.
     */
    public void setImState(int imState) {
        this.imState = imState;
        if (imState == 1) {
            state = 1;
        } else if (imState == 2) {
            state = 0;
            syncState = 2;
        }
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    public boolean isSyncCompleted() {
        return syncState != 1;
    }

    public boolean isOfflineMessageSynced() {
        return isSyncCompleted();
    }

    /**
     * No batch of offline messages is being received, so arrivals may ring.
     */
    public boolean isIdle() {
        return state != 1;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId == null ? "" : chatId;
    }

    /**
     * A new login starts with nothing received and no sessions known.
     */
    public void reset() {
        chatMap = new ConcurrentHashMap<>();
        count = 0;
        state = 0;
        imState = 0;
        syncState = 0;
    }
}
