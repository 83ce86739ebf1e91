/*
 * Receives RongCloud messages and incoming calls. Each message goes to one shared
 * RCIMMsgReceiveHandler, created lazily, and onReceived returns true. Incoming calls and
 * permission checks both become a local broadcast that carries the call session as a Parcelable
 * under call_session.
 */
package com.belvelor.android.us.im.logic.callback;

import android.os.Bundle;

import com.belvelor.android.us.im.logic.msg.RCIMMsgReceiveHandler;
import com.belvelor.android.us.im.main.IMApplication;
import com.belvelor.android.us.utils.LocalBroadcastUtils;
import com.belvelor.core.Logger;

import io.rong.calllib.IRongReceivedCallListener;
import io.rong.calllib.RongCallSession;
import io.rong.imlib.listener.OnReceiveMessageWrapperListener;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.ReceivedProfile;

/**
 * 接收融云消息和来电：消息交给接收handler缓存和分发，来电通过广播打开通话页面
 */
public class RCIMMessageEventCallback extends OnReceiveMessageWrapperListener implements IRongReceivedCallListener {

    private static final String TAG = "RCIMMessageEventCallback";

    /**
     * One handler for every instance, so the receive buffer and its threads exist once.
     */
    private static RCIMMsgReceiveHandler receiveHandler;

    /**
     * Synchronized so that concurrent first messages still create only one handler.
     */
    private static synchronized RCIMMsgReceiveHandler getReceiveHandler() {
        if (receiveHandler == null) {
            receiveHandler = new RCIMMsgReceiveHandler();
        }
        return receiveHandler;
    }

    @Override
    public boolean onReceived(Message message, ReceivedProfile profile) {
        getReceiveHandler().post(message, profile);
        return true;
    }

    @Override
    public void onReceivedCall(RongCallSession callSession) {
        Logger.info(TAG, "收到来电 callId = " + callSession.getCallId());
        Bundle bundle = new Bundle();
        // The session travels as a Parcelable, so the receiver must read it back under this same
        // key.
        bundle.putParcelable("call_session", callSession);
        LocalBroadcastUtils.sendLocalBroadcast(IMApplication.getInstance().getIMApplication(), "cn.im.intent.RC_IM_CALL_ACCEPT_ACTION", bundle);
    }

    /**
     * The call screen asks for the permissions itself, so this opens it the same way.
     */
    @Override
    public void onCheckPermission(RongCallSession callSession) {
        onReceivedCall(callSession);
    }
}
