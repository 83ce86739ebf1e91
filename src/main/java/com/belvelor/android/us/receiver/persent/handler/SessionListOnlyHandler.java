/*
 * Produces only a session-list refresh for the message's target id. queryMessage and
 * queryChatRecord return null, and updateChatRecord does nothing, so no session row, chat record
 * or alert comes from this message type.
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

/**
 * SessionListOnlyHandler
 * 仅加载SessionList
 */
public class SessionListOnlyHandler implements MessageDataSource {

    /**
     * The single entry is type 2 and uses the message target id; the JSON payload is not read at
     * all.
     */
    @Override
    public List<DataRefreshBean> queryMessageList(String uid, MessageBean bean) throws Exception {
        Message message = bean.getMessage();
        List<DataRefreshBean> mLists = new ArrayList<>();
        DataRefreshBean dataRefreshBean = new DataRefreshBean();
        dataRefreshBean.setSessionId(message.getTargetId());
        dataRefreshBean.setType(2);
        mLists.add(dataRefreshBean);
        return mLists;
    }

    @Override
    public MessageEntity queryMessage(String uid, MessageBean bean) throws Exception {
        return null;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String uid, MessageBean bean) throws Exception {
        return null;
    }

    @Override
    public void updateChatRecord(String accountId, String targetId, String sendId, boolean nSelect, boolean nForeground) {

    }
}
