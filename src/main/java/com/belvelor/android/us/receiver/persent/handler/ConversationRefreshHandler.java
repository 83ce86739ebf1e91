/*
 * Builds the same single conversation-refresh request as ConversationPushHandler: the message's
 * target id becomes the session id of one DataRefreshBean with type 2. No entity or record is
 * produced (both query methods return null), and updateChatRecord does nothing, so only the
 * refresh list reaches the caller.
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

public class ConversationRefreshHandler implements MessageDataSource {
    @Override
    public List<DataRefreshBean> queryMessageList(String currentUserUid, MessageBean messageBean) throws Exception {
        // A null Message in the bean fails here with a NullPointerException before any bean is
        // built. Otherwise the list has exactly one element.
        Message message=messageBean.getMessage();
        List<DataRefreshBean> list = new ArrayList<>();
        DataRefreshBean dataRefreshBean = new DataRefreshBean();
        dataRefreshBean.setSessionId(message.getTargetId());
        dataRefreshBean.setType(2);
        list.add(dataRefreshBean);
        return list;
    }

    @Override
    public MessageEntity queryMessage(String currentUserUid, MessageBean messageBean) throws Exception {
        return null;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String currentUserUid, MessageBean messageBean) throws Exception {
        return null;
    }

    @Override
    public void updateChatRecord(String currentUserUid, String sendUid, String targetId, boolean messageExpansion, boolean inGroup) {

    }
}
