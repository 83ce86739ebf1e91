// Stands in for the RongCloud IM server, in process: each user's messages, group members and undelivered messages.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.ReceivedProfile;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A user's store is what the SDK keeps on that user's device: every message of every conversation
 * under a local message id. The token that a client connects with names its user: the text before
 * the first '@', or the whole token. A group's members are those the backend joins through
 * {@link #joinGroup} and everyone who has sent to it. The backend sends its own notices through
 * {@link #publish}; a user who is not connected gets them, like any message, on connecting.
 */
public final class IMServer {

    private static final class Store {
        int nextId = 1;
        final List<Message> messages = new ArrayList<>();
        final List<Message> pending = new ArrayList<>();
    }

    private static final Map<String, Store> stores = new HashMap<>();
    private static final Map<String, Set<String>> groups = new HashMap<>();
    private static final Map<String, RongIMClient> online = new HashMap<>();
    private static final Map<String, Class<? extends MessageContent>> types = new ConcurrentHashMap<>();

    private IMServer() {
    }

    static String userIdOf(String token) {
        if (token == null || token.isEmpty() || token.startsWith("@")) {
            return null;
        }
        int at = token.indexOf('@');
        return at < 0 ? token : token.substring(0, at);
    }

    public static synchronized void joinGroup(String groupId, String... userIds) {
        members(groupId).addAll(Arrays.asList(userIds));
    }

    public static synchronized void quitGroup(String groupId, String userId) {
        members(groupId).remove(userId);
    }

    /**
     * A message that the server itself sends in the name of fromUserId (system and business
     * notices): content is the text that the content class of objectName is obtained from, a
     * type that the app registered or RC:TxtMsg. With includeSender, fromUserId gets it too.
     */
    public static void publish(String fromUserId, Conversation.ConversationType type, String targetId, String objectName, String content, boolean includeSender) {
        Class<?> contentType = "RC:TxtMsg".equals(objectName) ? TextMessage.class : types.get(objectName);
        if (contentType == null) {
            throw new IllegalArgumentException("unknown message type " + objectName);
        }
        Message message;
        try {
            message = Message.obtain(targetId, type, (MessageContent) contentType.getMethod("obtain", String.class).invoke(null, content));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(objectName + " cannot be made from text", e);
        }
        message.setSenderUserId(fromUserId);
        message.setSentTime(System.currentTimeMillis());
        message.setUId(UUID.randomUUID().toString());
        route(fromUserId, message, includeSender);
    }

    static void register(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type + " has no MessageTag");
        }
        types.put(tag.value(), type);
    }

    static synchronized void online(String userId, RongIMClient client) {
        online.put(userId, client);
        Store store = store(userId);
        List<Message> pending = new ArrayList<>(store.pending);
        store.pending.clear();
        for (int i = 0; i < pending.size(); i++) {
            client.deliver(pending.get(i), new ReceivedProfile(pending.size() - 1 - i, false, true));
        }
    }

    static synchronized void offline(String userId, RongIMClient client) {
        online.remove(userId, client);
    }

    /** Keeps the sender's copy in the sender's store. */
    static synchronized void attach(String fromUserId, Message message) {
        message.setSenderUserId(fromUserId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentTime(System.currentTimeMillis());
        message.setUId(UUID.randomUUID().toString());
        keep(fromUserId, message);
    }

    /** Hands the message to the other members of its conversation (and back to the sender when asked); a group sender becomes a member. */
    static synchronized void route(String fromUserId, Message message, boolean includeSender) {
        List<String> receivers = new ArrayList<>();
        if (message.getConversationType() == Conversation.ConversationType.GROUP) {
            members(message.getTargetId()).add(fromUserId);
            receivers.addAll(members(message.getTargetId()));
            receivers.remove(fromUserId);
        } else {
            receivers.add(message.getTargetId());
        }
        for (String receiver : receivers) {
            Message copy = message.copy();
            copy.setMessageDirection(Message.MessageDirection.RECEIVE);
            copy.setReceivedTime(System.currentTimeMillis());
            if (message.getConversationType() != Conversation.ConversationType.GROUP) {
                copy.setTargetId(fromUserId);
            }
            hand(receiver, copy);
        }
        if (includeSender) {
            Message copy = message.copy();
            copy.setMessageDirection(Message.MessageDirection.SEND);
            hand(fromUserId, copy);
        }
    }

    private static void hand(String receiver, Message copy) {
        keep(receiver, copy);
        RongIMClient client = online.get(receiver);
        if (client != null) {
            client.deliver(copy, new ReceivedProfile(0, false, false));
        } else {
            store(receiver).pending.add(copy);
        }
    }

    /** Marks the reader's messages in the peer's private conversation read up to timestamp and tells the peer. */
    static synchronized void readReceipt(String readerId, String peerId, long timestamp, Message receipt) {
        for (Message m : store(peerId).messages) {
            if (readerId.equals(m.getTargetId()) && m.getMessageDirection() == Message.MessageDirection.SEND
                    && m.getConversationType() == Conversation.ConversationType.PRIVATE && m.getSentTime() <= timestamp) {
                m.setSentStatus(Message.SentStatus.READ);
            }
        }
        RongIMClient client = online.get(peerId);
        if (client != null) {
            Message copy = receipt.copy();
            copy.setTargetId(readerId);
            client.readReceipt(copy);
        }
    }

    static synchronized Message find(String userId, int messageId) {
        for (Message m : store(userId).messages) {
            if (m.getMessageId() == messageId) {
                return m;
            }
        }
        return null;
    }

    /** Messages of one conversation older than oldestMessageId (all when it is -1), newest first. */
    static synchronized List<Message> history(String userId, Conversation.ConversationType type, String targetId, int oldestMessageId, int count) {
        List<Message> result = new ArrayList<>();
        List<Message> messages = store(userId).messages;
        for (int i = messages.size() - 1; i >= 0 && result.size() < count; i--) {
            Message m = messages.get(i);
            if (m.getConversationType() == type && m.getTargetId().equals(targetId)
                    && (oldestMessageId == -1 || m.getMessageId() < oldestMessageId)) {
                result.add(m);
            }
        }
        return result;
    }

    static synchronized boolean delete(String userId, int[] messageIds) {
        boolean deleted = false;
        for (int id : messageIds) {
            deleted |= store(userId).messages.remove(find(userId, id));
        }
        return deleted;
    }

    static synchronized boolean delete(String userId, Conversation.ConversationType type, String targetId) {
        List<Message> messages = store(userId).messages;
        int before = messages.size();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).getConversationType() == type && messages.get(i).getTargetId().equals(targetId)) {
                messages.remove(i);
            }
        }
        return messages.size() < before;
    }

    private static void keep(String userId, Message message) {
        Store store = store(userId);
        message.setMessageId(store.nextId++);
        store.messages.add(message);
    }

    private static Store store(String userId) {
        Store store = stores.get(userId);
        if (store == null) {
            store = new Store();
            stores.put(userId, store);
        }
        return store;
    }

    private static Set<String> members(String groupId) {
        Set<String> members = groups.get(groupId);
        if (members == null) {
            members = new LinkedHashSet<>();
            groups.put(groupId, members);
        }
        return members;
    }
}
