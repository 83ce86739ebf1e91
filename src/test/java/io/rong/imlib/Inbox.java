package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

/** Test-side look at a user's IM store: what that user's device has received in a group. */
public class Inbox {

    public static List<Message> group(String userId, String groupId) {
        return IMServer.history(userId, Conversation.ConversationType.GROUP, groupId, -1, 100);
    }
}
