/*
 * Handles a message type whose only effect is a UI refresh. queryMessageList always returns one
 * refresh event of type 1. The session and record queries return null, and updateChatRecord does
 * nothing, so no data is persisted for this type.
 */
package com.belvelor.android.us.receiver.persent.handler;

import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.MessageEntity;
import com.belvelor.android.us.receiver.bean.DataRefreshBean;
import com.belvelor.android.us.receiver.bean.MessageBean;
import com.belvelor.android.us.receiver.contract.MessageDataSource;

import java.util.ArrayList;
import java.util.List;

public class PlainTypeHandler implements MessageDataSource {
    @Override
    public List<DataRefreshBean> queryMessageList(String appId, MessageBean bean) throws Exception {
        // A new list with a single type-1 bean is built on every call, so callers never receive a
        // shared instance.
        List<DataRefreshBean> refreshBeans = new ArrayList<>();
        DataRefreshBean refreshBean = new DataRefreshBean();
        refreshBean.setType(1);
        refreshBeans.add(refreshBean);
        return refreshBeans;
    }

    @Override
    public MessageEntity queryMessage(String appId, MessageBean bean) throws Exception {
        return null;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String appId, MessageBean bean) throws Exception {
        return null;
    }

    @Override
    public void updateChatRecord(String appId, String chatId, String msgId, boolean isMute, boolean isClearConversations) {

    }
}
