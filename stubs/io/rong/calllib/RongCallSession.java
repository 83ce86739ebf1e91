// Stand-in for RongCloud calls' RongCallSession: one call's id, type, media and caller.
package io.rong.calllib;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Conversation;

/**
 * Only the id, conversation type, caller and media type are kept and parcelled, while the SDK's
 * session also carries a target id and participants.
 */
public class RongCallSession implements Parcelable {
    private final String callId;
    private final Conversation.ConversationType conversationType;
    private final String callerUserId;
    RongCallCommon.CallMediaType mediaType;

    RongCallSession(String callId, Conversation.ConversationType conversationType, String callerUserId, RongCallCommon.CallMediaType mediaType) {
        this.callId = callId;
        this.conversationType = conversationType;
        this.callerUserId = callerUserId;
        this.mediaType = mediaType;
    }

    public String getCallId() {
        return callId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getCallerUserId() {
        return callerUserId;
    }

    public RongCallCommon.CallMediaType getMediaType() {
        return mediaType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(callId);
        dest.writeString(conversationType.name());
        dest.writeString(callerUserId);
        dest.writeString(mediaType.name());
    }

    public static final Creator<RongCallSession> CREATOR = new Creator<RongCallSession>() {
        @Override
        public RongCallSession createFromParcel(Parcel in) {
            return new RongCallSession(in.readString(), Conversation.ConversationType.valueOf(in.readString()),
                    in.readString(), RongCallCommon.CallMediaType.valueOf(in.readString()));
        }

        @Override
        public RongCallSession[] newArray(int size) {
            return new RongCallSession[size];
        }
    };
}
