/*
 * Turns each read receipt from the RongIM client into an app-local broadcast: the receipt's target
 * id goes into a Bundle, which is sent under the read-status action so registered receivers can
 * update that session.
 */
package com.belvelor.android.us.im.logic.callback;

import android.os.Bundle;

import com.belvelor.android.us.im.main.IMApplication;
import com.belvelor.android.us.utils.LocalBroadcastUtils;
import com.belvelor.core.Logger;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * 接收已读回执：通知界面改变该会话消息的已读状态
 */
public class RCReadReceiptListenerCallback implements RongIMClient.ReadReceiptListener {

    private static final String TAG = "RCReadReceiptListenerCallback";

    @Override
    public void onReadReceiptReceived(Message message) {
        Logger.info(TAG, "收到已读回执 targetId = " + message.getTargetId());
        Bundle bundle = new Bundle();
        // Receivers identify the session only by this key; no other field of the message is put in
        // the bundle.
        bundle.putString("session_id", message.getTargetId());
        LocalBroadcastUtils.sendLocalBroadcast(IMApplication.getInstance().getIMApplication(), "cn.im.intent.RECEIVER_MESSAGE_READ_STATUS_ACTION", bundle);
    }
}
