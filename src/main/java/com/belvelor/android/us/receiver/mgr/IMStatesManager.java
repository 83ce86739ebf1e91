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
     * voice, file and video messages) and "unknown" (codes with no handler of their own). Codes
     * follow the families of IMGCMCode: 101xx one-to-one red packets, 102xx group red packets,
     * 103xx exclusive red packets, 104xx red packet notices, 105xx guarantee transfers, 108xx
     * transfers (1081x in groups), 201xx friends, 203xx chat signals, 204xx groups, 205xx pushes,
     * 30xxx VIP, wallet and lists, 40xxx notices, 50xxx settings and logs, 110x00 chat content.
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
        dataSources.put("10203", new RedPacketClaimHandler());
        dataSources.put("10204", new GroupRedPacketHandler());
        dataSources.put("10301", new ExclusiveRedPacketHandler());
        dataSources.put("10302", new RedPacketReceivePresenter());
        dataSources.put("10303", new RedPacketExpiryHandler());
        dataSources.put("10304", new RedPacketRefundHandler());
        dataSources.put("10401", new RedPacketConverter());
        dataSources.put("10402", new RedPacketDetailHandler());
        dataSources.put("10501", new TransferMessageHandler());
        dataSources.put("10502", new TransferReceivedMessageHandler());
        dataSources.put("10503", new TransferReturnHandler());
        dataSources.put("10504", new TransferRefundHandler2());
        dataSources.put("10505", new TransferCancelHandler());
        dataSources.put("10506", new TransferConfirmConverter());
        dataSources.put("10801", new TransferHandler());
        dataSources.put("10802", new TransferRejectHandler());
        dataSources.put("10803", new TransferRevokeHandler());
        dataSources.put("10804", new TransferExpiredHandler());
        dataSources.put("10805", new TransferExpiredPresenter());
        dataSources.put("10806", new TransferExpiryHandler());
        dataSources.put("10811", new GroupTransferHandler());
        dataSources.put("10812", new TransferReceivedHandler());
        dataSources.put("10813", new TransferRefundHandler());
        dataSources.put("10814", new TransferTimeoutHandler());
        dataSources.put("10900", new ConversationPushHandler());
        dataSources.put("11000", new ReadReceiptHandler());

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
        dataSources.put("20501", new DataPushPresenter());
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
