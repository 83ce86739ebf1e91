/*
 * Turns a targeted push control message into a single type-2 refresh request keyed by the
 * message's target id. It reads nothing from the JSON payload. The other three methods return null
 * or do nothing, so no session row or chat record is produced.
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
 * 定向推送
 */
public class TargetPushPresenter implements MessageDataSource {

    @Override
    public MessageEntity queryMessage(String uid, MessageBean bean) throws Exception {
        return null;
    }

    @Override
    public List<DataRefreshBean> queryMessageList(String uid, MessageBean bean) throws Exception {

        // Unlike the data-push handler, no payload object is attached to this refresh bean.
        Message message = bean.getMessage();

        List<DataRefreshBean> refreshList = new ArrayList<>();
        DataRefreshBean refreshBean = new DataRefreshBean();
        refreshBean.setSessionId(message.getTargetId());
        refreshBean.setType(2);
        refreshList.add(refreshBean);

        return refreshList;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String uid, MessageBean bean) throws Exception {
        return null;
    }

    @Override
    public void updateChatRecord(String uid, String chatId, String senderUid, boolean isRevoke, boolean isAt) {

    }
}
