/*
 * Declares three lookups and one update: a message entity, a refresh list and a chat record, each
 * keyed by session id plus a MessageBean and each allowed to throw a checked Exception, and an
 * update taking message ids.
 */
package com.belvelor.android.us.receiver.contract;

import com.belvelor.android.us.receiver.bean.DataRefreshBean;
import com.belvelor.android.us.receiver.bean.MessageBean;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.MessageEntity;

import java.util.List;

/**
 * <pre>
 *     desc   : 本地数据查询更新
 * </pre>
 */
public interface MessageDataSource {

    MessageEntity queryMessage(String sessionId, MessageBean extBody) throws Exception;

    List<DataRefreshBean> queryMessageList(String sessionId, MessageBean extBody) throws Exception;

    ChatRecordEntity queryChatRecord(String sessionId, MessageBean fromMsgId) throws Exception;

    /**
     * Unlike the three queries, declares no checked exception, so implementations cannot throw
     * one.
     */
    void updateChatRecord(String sessionId, String toMsgId, String msgId, boolean localPush, boolean receiveSelfMsg);
}
