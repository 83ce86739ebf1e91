/*
 * Collects the pieces of one batch of chat data: chat record entities, message entities keyed by a
 * string, MessageBean wrappers, raw IM library Message objects, transfer infos and data-refresh
 * notices, plus a current RCIMMessage and a list of them. The six eagerly created collections are
 * exposed only through getters that hand back the live instances, so callers fill the bundle by
 * adding to what the getters return. Only currentMessage and messageList have setters.
 */
package com.belvelor.android.us.receiver.bean;

import com.belvelor.android.us.im.logic.entity.RCIMMessage;
import com.belvelor.android.us.message.bean.BaseTransferInfo;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.MessageEntity;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatMessageBundle {
    private List<ChatRecordEntity> chatRecords = new ArrayList<>();
    private Map<String, MessageEntity> messageEntityMap = new HashMap<>();
    private List<MessageBean> messageBeans = new ArrayList<>();
    private List<Message> messages = new ArrayList<>();

    /**
     * Returns the list object itself, not a copy, so anything a caller adds or removes changes
     * this bundle for every other holder.
     */
    public List<ChatRecordEntity> getChatRecords() {
        return chatRecords;
    }

    public List<Message> getMessages() {
        return messages;
    }

    private RCIMMessage currentMessage; // 当前的消息


    /**
     * Unlike the other collections this starts null and is only assigned through setMessageList,
     * so readers must allow for null until a list has been set.
     */
    private ArrayList<RCIMMessage> messageList ;

    public RCIMMessage getCurrentMessage() {
        return currentMessage;
    }

    public ArrayList<RCIMMessage> getMessageList() {
        return messageList;
    }

    public void setCurrentMessage(RCIMMessage currentMessage) {
        this.currentMessage = currentMessage;
    }

    public void setMessageList(ArrayList<RCIMMessage> messageList) {
        this.messageList = messageList;
    }

    private List<BaseTransferInfo> transferInfos = new ArrayList<>();
    public List<DataRefreshBean> getDataRefreshBeans() {
        return dataRefreshBeans;
    }

    private List<DataRefreshBean> dataRefreshBeans = new ArrayList<>();




    public List<BaseTransferInfo> getTransferInfos() {
        return transferInfos;
    }

    public  List<MessageBean> getMessageBeans(){
        return   messageBeans;
    }

    /**
     * The map is keyed by a string, so putting a second entity under the same key replaces the
     * first.
     */
    public Map<String, MessageEntity> getMessageEntityMap() {
        return messageEntityMap;
    }


}
