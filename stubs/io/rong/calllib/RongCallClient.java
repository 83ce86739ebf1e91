// Stand-in for RongCloud calls' RongCallClient: a call device with no media; it reports each call state to the listener.
package io.rong.calllib;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;
import java.util.UUID;

/**
 * There is no media engine and no peer here: a started call stays outgoing until it is hung up,
 * and a hang-up ends it as cancelled before it connected or hung up after.
 */
public class RongCallClient {
    private static final RongCallClient instance = new RongCallClient();
    private static IRongReceivedCallListener receivedCallListener;

    private IRongCallListener callListener;
    private RongCallSession session;
    private boolean connected;
    private boolean localVideoEnabled = true;
    private boolean localAudioEnabled = true;
    private boolean speakerphoneEnabled;

    public static RongCallClient getInstance() {
        return instance;
    }

    /**
     * The listener is only stored and no incoming call is ever raised here, whereas the SDK calls
     * onReceivedCall when a call arrives.
     */
    public static void setReceivedCallListener(IRongReceivedCallListener listener) {
        receivedCallListener = listener;
    }

    public void setVoIPCallListener(IRongCallListener listener) {
        callListener = listener;
    }

    public RongCallSession getCallSession() {
        return session;
    }

    /**
     * targetId, userIds, observerUserIds and extra are ignored, so nobody is invited and no
     * remote-user callback follows, unlike the SDK.
     */
    public void startCall(Conversation.ConversationType type, String targetId, List<String> userIds, List<String> observerUserIds,
                          RongCallCommon.CallMediaType mediaType, String extra) {
        String caller = RongIMClient.getInstance().getCurrentUserId();
        if (caller == null) {
            if (callListener != null) {
                callListener.onError(RongCallCommon.CallErrorCode.ENGINE_NOT_FOUND);
            }
            return;
        }
        session = new RongCallSession(UUID.randomUUID().toString(), type, caller, mediaType);
        connected = false;
        localVideoEnabled = mediaType == RongCallCommon.CallMediaType.VIDEO;
        if (callListener != null) {
            callListener.onCallOutgoing(session, null);
        }
    }

    /**
     * This connects the client's own outgoing call, because this stub never produces an incoming
     * call to accept.
     */
    public void acceptCall(String callId) {
        if (session != null && session.getCallId().equals(callId) && !connected) {
            connected = true;
            if (callListener != null) {
                callListener.onCallConnected(session, null);
            }
        }
    }

    public void hangUpCall(String callId) {
        if (session == null || !session.getCallId().equals(callId)) {
            return;
        }
        RongCallSession ended = session;
        session = null;
        if (callListener != null) {
            callListener.onCallDisconnected(ended, connected ? RongCallCommon.CallDisconnectedReason.HANGUP : RongCallCommon.CallDisconnectedReason.CANCEL);
        }
    }

    public void changeCallMediaType(RongCallCommon.CallMediaType mediaType) {
        if (session != null && session.mediaType != mediaType) {
            session.mediaType = mediaType;
            if (callListener != null) {
                callListener.onMediaTypeChanged(session.getCallerUserId(), mediaType, null);
            }
        }
    }

    public boolean isLocalVideoEnabled() {
        return localVideoEnabled;
    }

    public void setEnableLocalVideo(boolean enabled) {
        localVideoEnabled = enabled;
    }

    public boolean isLocalAudioEnabled() {
        return localAudioEnabled;
    }

    public void setEnableLocalAudio(boolean enabled) {
        localAudioEnabled = enabled;
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphoneEnabled;
    }

    public void setEnableSpeakerphone(boolean enabled) {
        speakerphoneEnabled = enabled;
    }

    /** There is one camera stand-in: nothing to switch. */
    public void switchCamera() {
    }

    public void onPermissionGranted() {
    }

    public void onPermissionDenied() {
        if (session != null) {
            hangUpCall(session.getCallId());
        }
    }
}
