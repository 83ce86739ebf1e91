/*
 * Maps an incoming IM message to one conversation-refresh request and contributes nothing else.
 * Only queryMessageList yields data: it reads the Message from the bean and wraps its target id in
 * a DataRefreshBean of type 2. queryMessage and queryChatRecord return null, and updateChatRecord
 * does nothing.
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

public class ConversationPushHandler  implements MessageDataSource {
    @Override
    public List<DataRefreshBean> queryMessageList(String currentUserUid, MessageBean messageBean) throws Exception {
        // The bean must carry a non-null Message, because its target id is read directly. The
        // result always holds exactly one bean.
        Message message=messageBean.getMessage();
        List<DataRefreshBean> refreshBeans = new ArrayList<>();
        DataRefreshBean dataRefreshBean = new DataRefreshBean();
        dataRefreshBean.setSessionId(message.getTargetId());
        dataRefreshBean.setType(2);
        refreshBeans.add(dataRefreshBean);
        return refreshBeans;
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
