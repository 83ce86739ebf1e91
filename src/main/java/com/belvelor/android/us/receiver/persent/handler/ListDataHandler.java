/*
 * Forwards a list-data control message's "data" object as a single type-10 refresh entry for a
 * fixed session id. The other three methods return null or do nothing, so no session row or chat
 * record is created.
 */
package com.belvelor.android.us.receiver.persent.handler;

import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.MessageEntity;

import com.belvelor.android.us.receiver.bean.DataRefreshBean;
import com.belvelor.android.us.receiver.bean.MessageBean;
import com.belvelor.android.us.receiver.contract.MessageDataSource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ListDataHandler implements MessageDataSource{

    @Override
    public List<DataRefreshBean> queryMessageList(String uid, MessageBean messageBean) throws Exception {
        // If "data" is absent, optJSONObject yields null and the entry carries a null object
        // instead of failing.
        JSONObject jsonObject = messageBean.getJson().optJSONObject("data");
        List<DataRefreshBean> listRefresh = new ArrayList<>();
        DataRefreshBean refreshBeanChatRecord = new DataRefreshBean();
        refreshBeanChatRecord.setType(10);
        refreshBeanChatRecord.setJsonObject(jsonObject);
        // The session id is a constant literal, not taken from the message.
        refreshBeanChatRecord.setSessionId("0000000000000000001");
        listRefresh.add(refreshBeanChatRecord);
        return listRefresh;

    }
    @Override
    public MessageEntity queryMessage(String uid, MessageBean messageBean) throws Exception {
        return null;
    }
    @Override
    public ChatRecordEntity queryChatRecord(String uid, MessageBean messageBean) throws Exception {
        return null;
    }

    @Override
    public void updateChatRecord(String selfUid, String sessionId, String mUid, boolean ifFront, boolean ifReceiptSuc) {

    }

}
