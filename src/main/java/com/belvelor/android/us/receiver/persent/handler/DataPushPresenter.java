/*
 * Turns a data-push control message into a refresh request. queryMessageList wraps the payload's
 * "data" object in one DataRefreshBean of type 7, keyed by the message's target id. queryMessage
 * and queryChatRecord return null and updateChatRecord does nothing, so no session row or chat
 * record comes from this handler.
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

import org.json.JSONObject;

/**
 * 数据下推
 */
public class DataPushPresenter implements MessageDataSource {

    @Override
    public MessageEntity queryMessage(String uid, MessageBean bean) throws Exception {
        return null;
    }

    @Override
    public List<DataRefreshBean> queryMessageList(String uid, MessageBean bean) throws Exception {
        Message message = bean.getMessage();
        JSONObject json = bean.getJson();
        // optJSONObject yields null when "data" is absent or is not an object, so the refresh bean
        // can carry a null payload; unlike the other handlers, this one does not throw in that
        // case.
        JSONObject data = json.optJSONObject("data");
        List<DataRefreshBean> refreshList = new ArrayList<>();
        DataRefreshBean refreshBean = new DataRefreshBean();
        refreshBean.setSessionId(message.getTargetId());
        refreshBean.setType(7);
        refreshBean.setJsonObject(data);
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
