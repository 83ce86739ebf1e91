/*
 * Produces only a refresh signal. queryMessageList returns one DataRefreshBean of type 1 with no
 * session id. The session and record queries return null, and updateChatRecord is empty, so no
 * entity, chat record or alert comes from this handler.
 */
package com.belvelor.android.us.receiver.persent.handler;

import com.belvelor.android.us.receiver.bean.DataRefreshBean;
import com.belvelor.android.us.receiver.bean.MessageBean;
import com.belvelor.android.us.receiver.contract.MessageDataSource;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.MessageEntity;

import java.util.ArrayList;
import java.util.List;

public class ReadReceiptHandler implements MessageDataSource {

    @Override
    public List<DataRefreshBean> queryMessageList(String userId, MessageBean bean) throws Exception {
        // A fresh one-element list is built on each call. Its bean has type 1 and no session id.
        List<DataRefreshBean> dataRefresh = new ArrayList<>();
        DataRefreshBean dataRefreshBean = new DataRefreshBean();
        dataRefreshBean.setType(1);
        dataRefresh.add(dataRefreshBean);
        return dataRefresh;
    }

    @Override
    public MessageEntity queryMessage(String userId, MessageBean bean) throws Exception {
        // No session entity is built for this event, so this always returns null.
        return null;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String userId, MessageBean bean) throws Exception {
        // No chat record is built, so this always returns null as well.
        return null;
    }

    @Override
    public void updateChatRecord(String userId, String chantId, String sendUid, boolean isMentionedMsg, boolean isGlobalSign) {

    }


}
