/*
 * Implements MessageDataSource with no behaviour. Each of the three query methods returns null and
 * updateChatRecord does nothing, so a caller using this handler gets no session entity, no refresh
 * list and no chat record, and must handle null from every query.
 */
package com.belvelor.android.us.receiver.persent.handler;

import com.belvelor.android.us.receiver.bean.DataRefreshBean;
import com.belvelor.android.us.receiver.bean.MessageBean;
import com.belvelor.android.us.receiver.contract.MessageDataSource;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.MessageEntity;

import java.util.List;

public class EmptyMessageHandler implements MessageDataSource {
    @Override
    public MessageEntity queryMessage(String uid, MessageBean messageBean) throws Exception {
        return null;
    }

    @Override
    public List<DataRefreshBean> queryMessageList(String uid, MessageBean messageBean) throws Exception {
        return null;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String uid, MessageBean messageBean) throws Exception {
        return null;
    }

    /**
     * Ignores all of its arguments, so no stored record changes.
     */
    @Override
    public void updateChatRecord(String uid, String messageId, String errorMsg, boolean isPurgeIdRef, boolean warnTipsValue) {

    }

}
