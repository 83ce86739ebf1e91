/*
 * Forwards a red-packet detail payload as a single refresh request of type 8 that carries the
 * payload's data object unchanged. No session entity or chat record is built: both query methods
 * return null, and updateChatRecord does nothing.
 */
package com.belvelor.android.us.receiver.persent.handler;

import com.belvelor.android.us.receiver.bean.DataRefreshBean;
import com.belvelor.android.us.receiver.bean.MessageBean;
import com.belvelor.android.us.receiver.contract.MessageDataSource;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.MessageEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RedPacketDetailHandler implements MessageDataSource {

    @Override
    public List<DataRefreshBean> queryMessageList(String currentUserUid, MessageBean messageBean) throws Exception {
        JSONObject json=messageBean.getJson();
        // The bean's JSON must be non-null. The data object itself is passed on as-is, so when the
        // payload lacks it, the refresh bean simply holds null.
        JSONObject object = json.optJSONObject("data");
        List<DataRefreshBean> list = new ArrayList<>();
        DataRefreshBean refreshBean = new DataRefreshBean();
        refreshBean.setType(8);
        refreshBean.setJsonObject(object);
        list.add(refreshBean);
        return list;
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
