/*
 * Handles an open-subscribe control message purely through a side effect: queryChatRecord stores
 * false under the "openSubscribe" shared preference and returns null. As a result, no chat record,
 * session row or refresh entry is produced.
 */
package com.belvelor.android.us.receiver.persent.handler;

import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.MessageEntity;
import com.belvelor.lib.common.prefs.SharedPreferencesHelper;

import java.util.List;

import com.belvelor.android.us.receiver.bean.DataRefreshBean;
import com.belvelor.android.us.receiver.bean.MessageBean;
import com.belvelor.android.us.receiver.contract.MessageDataSource;

public class OpenSubscribeHandler implements MessageDataSource {
    @Override
    public MessageEntity queryMessage(String uid, MessageBean messageBean) throws Exception {
        return null;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String uid, MessageBean messageBean) throws Exception {
        // The flag is written every time this message is processed, and the payload is never read.
        SharedPreferencesHelper.getHelper(BassApp.getAppContext()).put("openSubscribe", Boolean.FALSE);
        return null;
    }

    @Override
    public List<DataRefreshBean> queryMessageList(String uid, MessageBean messageBean) throws Exception {
        return null;
    }

    @Override
    public void updateChatRecord(String selfUid, String sessionId, String mUid, boolean ifFront, boolean ifReceiptSuc) {

    }
}
