/*
 * Holds one chat-message hit for search results. It combines message data (ids, time, body, type
 * and states) with display data for the conversation the message belongs to, plus two flags for
 * whether a section title or a show-more row goes with it. It is a plain bean with no Gson
 * annotations, so whoever builds the results fills it through its setters. It is typed as
 * SearchResultBean, which only extends Serializable, so it can be handled through the same type as
 * the contact and group result beans.
 */
package com.belvelor.android.us.addressbook.bean;

public class SearchChatContentResultBean implements SearchResultBean {
    /**
     * Stays 0 until setId is called.
     */
    private int id;    // 消息的主键
    private String text;    // 展示的文字
    private String msgId;    // 消息的唯一id
    /**
     * A long because present-day millisecond timestamps are around 10^12, far past the int maximum
     * of 2,147,483,647.
     */
    private long msgTime;    // 消息发送的毫秒级时间戳
    /**
     * A primitive int, so before setDelete runs it reads 0, which is neither of the two codes
     * listed here.
     */
    private int delete;    // 是否被发送方删除 1：未删除   -5：已删除
    private int chatType;    // 会话类型 1：单聊 2：群聊
    private int membersCount;    // 群成员数量
    /**
     * Left at 0 unless setCount is called. Per the note, that is the case for single results.
     */
    private int count;    // 条数，多条结果才有这个字段，用来判断显示 “显示更多xx“ 的xx
    private String chatTitle;    // 会话标题  单聊：对方的用户名  群聊：群名
    private String chatIcon;    // 会话头像
    private String uid;        // chatType 是单聊的时候 为对方UID    chatType 是群聊的时候 与 senderUid 一致
    private String senderUid;    // 消息的发送方
    private int withdraw;              //消息是否被撤回
    private String msgDody;                        //文本或集合的消息体
    private String msgJsonDody;         //消息json字符串
    private int msgType;    // 消息类型
    private int msgState;             //消息状态 已读 未读
    private int msgRedState;             //红包状态 已领取 剩余多少个小时自动退回
    private int redEnvelStatus;             //红包/转账类型
    private String sessionId;    // chatType 是单聊的时候无

    /**
     * Both flags start false. The accessor pairs are isShowLabel/setShowLabel and
     * isShowMore/setShowMore, so the field isShowLabel is reached as the property showLabel.
     */
    private boolean isShowLabel = false;        // 是否显示标题
    private boolean isShowMore = false;         // 是否显示更多

    public String getChatIcon() {
        return chatIcon;
    }

    public String getChatTitle() {
        return chatTitle;
    }

    public int getChatType() {
        return chatType;
    }

    public int getCount() {
        return count;
    }

    public int getDelete() {
        return delete;
    }

    public int getId() {
        return id;
    }

    public int getMembersCount() {
        return membersCount;
    }

    public String getMsgDody() {
        return msgDody;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMsgJsonDody() {
        return msgJsonDody;
    }

    public int getMsgRedState() {
        return msgRedState;
    }

    public int getMsgState() {
        return msgState;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getRedEnvelStatus() {
        return redEnvelStatus;
    }

    public String getSenderUid() {
        return senderUid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getText() {
        return text;
    }

    public String getUid() {
        return uid;
    }

    public int getWithdraw() {
        return withdraw;
    }

    public boolean isShowLabel() {
        return isShowLabel;
    }

    public boolean isShowMore() {
        return isShowMore;
    }

    public void setChatIcon(String chatIcon) {
        this.chatIcon = chatIcon;
    }

    public void setChatTitle(String chatTitle) {
        this.chatTitle = chatTitle;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDelete(int delete) {
        this.delete = delete;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMembersCount(int membersCount) {
        this.membersCount = membersCount;
    }

    public void setMsgDody(String msgDody) {
        this.msgDody = msgDody;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgJsonDody(String msgJsonDody) {
        this.msgJsonDody = msgJsonDody;
    }

    public void setMsgRedState(int msgRedState) {
        this.msgRedState = msgRedState;
    }

    public void setMsgState(int msgState) {
        this.msgState = msgState;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setRedEnvelStatus(int redEnvelStatus) {
        this.redEnvelStatus = redEnvelStatus;
    }

    public void setSenderUid(String senderUid) {
        this.senderUid = senderUid;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Sets the flag read by isShowLabel. Nothing here ties it to count or chatType, so whoever
     * builds the results decides both flags.
     */
    public void setShowLabel(boolean showLabel) {
        isShowLabel = showLabel;
    }

    public void setShowMore(boolean showMore) {
        isShowMore = showMore;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setWithdraw(int withdraw) {
        this.withdraw = withdraw;
    }

}
