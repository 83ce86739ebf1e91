/*
 * Handles friend-request notifications without creating any session or chat record. Both query
 * methods first read the "user_login_validate" preference, which defaults to "1", and act only
 * when it equals "1". queryMessageList then emits a single type-3 refresh event. queryChatRecord
 * records the other user's id in a per-account JSON array kept in preferences, and always returns
 * null.
 */
package com.belvelor.android.us.receiver.persent.handler;

import android.text.TextUtils;

import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.receiver.bean.DataRefreshBean;
import com.belvelor.android.us.receiver.bean.MessageBean;
import com.belvelor.android.us.receiver.contract.MessageDataSource;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.MessageEntity;
import com.belvelor.core.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendRequestHandler implements MessageDataSource {

    @Override
    public List<DataRefreshBean> queryMessageList(String appId, MessageBean bean) throws Exception {
        String loginModel = PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_validate", "1");
        if ("1".equals(loginModel)) {
            List<DataRefreshBean> refreshBeans = new ArrayList<>();
            DataRefreshBean refreshBean = new DataRefreshBean();
            refreshBean.setType(3);
            refreshBeans.add(refreshBean);
            return refreshBeans;
        }
        // Any login value other than "1" yields null rather than an empty list.
        return null;
    }

    @Override
    public MessageEntity queryMessage(String appId, MessageBean bean) throws Exception {
        return null;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String appId, MessageBean bean) throws Exception {
        String loginModel = PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_validate", "1");
        if ("1".equals(loginModel)) {
            JSONObject json = bean.getJson();
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                // Requests whose opUid equals the current account are skipped, so only ids from
                // other operators' requests are stored.
                if (!TextUtils.equals(appId, data.optString("opUid"))) {
                    String otUid = data.optString("otUid");
                    String newFriend = PreferenceHelper.getInstance(BassApp.getAppContext()).getString(appId + "_new_friends", "");
                    // The stored value must be a JSON array string. Malformed text makes the
                    // JSONArray constructor throw, and the exception propagates out of this
                    // method.
                    JSONArray friends = TextUtils.isEmpty(newFriend) ? new JSONArray() : new JSONArray(newFriend);
                    // Duplicates are detected by a substring test on the serialized array. An id
                    // of 12 counts as present if "123" is stored, and a missing otUid (an empty
                    // string) is never appended.
                    if (!friends.toString().contains(otUid)) {
                        friends.put(otUid);
                    }
                    // The key is scoped by appId, and the value is rewritten even when no id was
                    // added.
                    PreferenceHelper.getInstance(BassApp.getAppContext()).putString(appId + "_new_friends", friends.toString());
                }
            }
        }
        return null;
    }

    @Override
    public void updateChatRecord(String appId, String chatId, String msgId, boolean isMute, boolean isClearConversations) {

    }
}
