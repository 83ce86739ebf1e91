/*
 * Asks for a list refresh of the conversation the incoming IM message targets. Only
 * queryMessageList does work; the other methods return null or do nothing, so no record is saved.
 */
package com.belvelor.android.us.receiver.persent.handler;

import com.belvelor.android.us.receiver.bean.DataRefreshBean;
import com.belvelor.android.us.receiver.bean.MessageBean;
import com.belvelor.android.us.receiver.contract.MessageDataSource;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.MessageEntity;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

//key目标会话
public class TargetListHandler implements MessageDataSource {


    /**
     * Builds a new single-element list each call: session id is the message's target id and type
     * is 2. Callers always get one entry, never null or empty.
     */
    @Override
    public List<DataRefreshBean> queryMessageList(String loginUid, MessageBean mBean) throws Exception {
        Message message = mBean.getMessage();
        List<DataRefreshBean> dataRefreshBeans = new ArrayList<>();
        DataRefreshBean dataRefreshBean = new DataRefreshBean();
        dataRefreshBean.setSessionId(message.getTargetId());// 目标接收
        dataRefreshBean.setType(2);
        dataRefreshBeans.add(dataRefreshBean);
        return dataRefreshBeans;
    }

    @Override
    public MessageEntity queryMessage(String loginUid, MessageBean mBean) throws Exception {
        // No session entry is produced here.
        return null;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String loginUid, MessageBean mBean) throws Exception {
        // No chat record is produced here.
        return null;
    }

    @Override
    public void updateChatRecord(String loginUid, String msgId, String transId, boolean isSuccess, boolean isAccept) {
    }
}
