/*
 * Passes the data object of an incoming message to ApiErrorHandler as a login-required error and
 * produces nothing to store. queryMessage, queryChatRecord and queryMessageList all return null,
 * and updateChatRecord does nothing.
 */
package com.belvelor.android.us.receiver.persent.handler;

import com.belvelor.android.us.ApiErrorHandler;
import com.belvelor.android.us.receiver.bean.DataRefreshBean;
import com.belvelor.android.us.receiver.bean.MessageBean;
import com.belvelor.android.us.receiver.contract.MessageDataSource;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.MessageEntity;

import java.util.List;

import org.json.JSONObject;

/**
 * 将消息中的 data 转交处理，不生成会话与聊天记录
 */
public class SettingsMessageHandler implements MessageDataSource {

    @Override
    public MessageEntity queryMessage(String uid, MessageBean messageBean) throws Exception {
        return null;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String uid, MessageBean messageBean) throws Exception {
        JSONObject data = messageBean.getJson().optJSONObject("data");
        // A message without a data object is dropped without any call; otherwise the data's JSON
        // text is handed over with CODE_LOGIN_REQUIRED.
        if (data != null) {
            new ApiErrorHandler().handleApiException(ApiErrorHandler.CODE_LOGIN_REQUIRED, data.toString());
        }
        return null;
    }

    @Override
    public List<DataRefreshBean> queryMessageList(String uid, MessageBean messageBean) throws Exception {
        return null;
    }

    @Override
    public void updateChatRecord(String uid, String sessionId, String senderId, boolean isSendSelf, boolean isShield) {
    }
}
