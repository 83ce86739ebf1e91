/*
 * Applies a VIP-level update. queryChatRecord writes the actor's level, expiry time and call
 * duration into app preferences and increments a per-user message version, and queryMessageList
 * asks for three refreshes. No chat record or session entity is ever returned.
 */
package com.belvelor.android.us.receiver.persent.handler;

import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.receiver.bean.DataRefreshBean;
import com.belvelor.android.us.receiver.bean.MessageBean;
import com.belvelor.android.us.receiver.contract.MessageDataSource;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.MessageEntity;
import com.belvelor.core.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VipLevelHandler implements MessageDataSource {
    @Override
    public List<DataRefreshBean> queryMessageList(String currentUserUid, MessageBean messageBean) throws Exception {
        // The list always holds three beans in this order: type 4, type 5 keyed by the current
        // user's uid, and type 9.
        List<DataRefreshBean> list = new ArrayList<>();
        DataRefreshBean dataRefreshBean0 = new DataRefreshBean();
        dataRefreshBean0.setType(4);
        list.add(dataRefreshBean0);
        DataRefreshBean dataRefreshBean1 = new DataRefreshBean();
        dataRefreshBean1.setSessionId(currentUserUid);
        dataRefreshBean1.setType(5);
        list.add(dataRefreshBean1);
        DataRefreshBean dataRefreshBean2 = new DataRefreshBean();
        dataRefreshBean2.setType(9);
        list.add(dataRefreshBean2);
        return list;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String currentUserUid, MessageBean messageBean) throws Exception {
        JSONObject json=messageBean.getJson();
        JSONObject object = json.optJSONObject("data");
        // Nothing is stored when the data object is missing. If it exists but has no actor object,
        // optJSONObject returns null and the next line throws.
        if (object != null) {
            JSONObject actor = object.optJSONObject("actor");
            int level = actor.optInt("level");
            // A missing maxVideoCall falls back to 60 before being passed to
            // setCallDurationSeconds, while a missing level stores 0.
            int maxVideoCall = actor.optInt("maxVideoCall", 60);
            String expireTime = actor.optString("expireTime");
            PreferenceHelper.getInstance(BassApp.getAppContext()).putInt("open_user_vip_level", level);
            BassApp.setCallDurationSeconds(maxVideoCall);
            PreferenceHelper.getInstance(BassApp.getAppContext()).putString("open_user_vip_expireTime", expireTime);
            // The version counter reads with a default of 1, so the first update stores 2, and a
            // stored 5 becomes 6.
            int versionId = PreferenceHelper.getInstance(BassApp.getAppContext()).getInt(currentUserUid + "_message_version", 1);
            PreferenceHelper.getInstance(BassApp.getAppContext()).putInt(currentUserUid + "_message_version", ++versionId);
        }
        return null;
    }

    @Override
    public MessageEntity queryMessage(String currentUserUid, MessageBean messageBean) throws Exception {
        return null;
    }

    @Override
    public void updateChatRecord(String currentUserUid, String sendUid, String targetId, boolean messageExpansion, boolean inGroup) {

    }
}
