/*
 * Supplies placeholder results for control messages: a single type-1 refresh entry with no session
 * id, null for the session row and chat record, and no alert handling.
 */
package com.belvelor.android.us.receiver.persent.handler;

import com.belvelor.android.us.receiver.bean.DataRefreshBean;
import com.belvelor.android.us.receiver.bean.MessageBean;
import com.belvelor.android.us.receiver.contract.MessageDataSource;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.MessageEntity;

import java.util.ArrayList;
import java.util.List;

public class NoopControlMessageHandler implements MessageDataSource {

    /**
     * The list always holds one entry of type 1; neither argument is read.
     */
    @Override
    public List<DataRefreshBean> queryMessageList(String uid, MessageBean messageBean) throws Exception {
        List<DataRefreshBean> dataRefreshBeanList = new ArrayList<>();
        DataRefreshBean dataRefreshBean = new DataRefreshBean();
        dataRefreshBean.setType(1);
        dataRefreshBeanList.add(dataRefreshBean);
        return dataRefreshBeanList;
    }

    /**
     * Null tells the caller there is no session row to store.
     */
    @Override
    public MessageEntity queryMessage(String uid, MessageBean messageBean) throws Exception {
        return null;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String uid, MessageBean messageBean) throws Exception {
        return null;
    }

    @Override
    public void updateChatRecord(String uid, String currentSessionId, String sendUid, boolean isRed, boolean isIdle) {

    }

}
