/*
 * Reacts to a wallet-status message only through a side effect: queryChatRecord writes 1 under
 * user_login_wallet_status in the app's preferences. Every method returns null or does nothing, so
 * no session, refresh entry or chat record comes out of it.
 */
package com.belvelor.android.us.receiver.persent.handler;

import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.receiver.bean.DataRefreshBean;
import com.belvelor.android.us.receiver.bean.MessageBean;
import com.belvelor.android.us.receiver.contract.MessageDataSource;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.MessageEntity;
import com.belvelor.core.PreferenceHelper;

import java.util.List;

/**
 * 更新本地保存的钱包状态
 */
public class WalletStatusHandler implements MessageDataSource{

    @Override
    public MessageEntity queryMessage(String uid, MessageBean msgBean) throws Exception {
        return null;
    }

    @Override
    public List<DataRefreshBean> queryMessageList(String uid, MessageBean msgBean) throws Exception {
        return null;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String currentUid, MessageBean msgBean) throws Exception {

        // The value written is always 1 and the message content is never read, so every message
        // routed here sets the same flag.
        PreferenceHelper.getInstance(BassApp.getAppContext()).putInt("user_login_wallet_status",1) ;

        return null;
    }

    @Override
    public void updateChatRecord(String uid, String fromUid, String transId, boolean isRefres, boolean redState) {

    }
}
