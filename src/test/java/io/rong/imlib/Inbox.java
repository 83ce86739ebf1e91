package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.List;

/** Test-side look at a user's IM store: what that user's device has received in a group. */
public class Inbox {

    public static List<Message> group(String userId, String groupId) {
        return IMServer.history(userId, Conversation.ConversationType.GROUP, groupId, -1, 100);
    }

    /** What userId's device holds of its private conversation with peerId, newest first. */
    public static List<Message> with(String userId, String peerId) {
        return IMServer.history(userId, Conversation.ConversationType.PRIVATE, peerId, -1, 100);
    }

    /** A message that fromUserId's own device sent to toUserId. */
    public static void send(String fromUserId, String toUserId, MessageContent content) {
        Message message = Message.obtain(toUserId, Conversation.ConversationType.PRIVATE, content);
        message.setSenderUserId(fromUserId);
        message.setSentTime(System.currentTimeMillis());
        message.setUId(java.util.UUID.randomUUID().toString());
        IMServer.route(fromUserId, message, false);
    }
}
