/*
 * Declares chat-message storage for conversations: inserts, many targeted field updates, lookups
 * by message id, paged and time-bounded reads, keyword searches that return projection beans, and
 * deletions. Results come as RxJava Single values. The clears and deletes return Completable,
 * which signals only completion. observeByConversation returns a Flowable that can emit
 * repeatedly. Most reads and updates take a uid-style string and a conversation id. Several update
 * methods put an int flag first, so the argument order differs from method to method and must be
 * checked against each signature.
 */
package com.belvelor.android.us.room.dao;

import com.belvelor.android.us.room.bean.SearchAllChatRecord;
import com.belvelor.android.us.room.bean.SearchAllChatRecordInfo;
import com.belvelor.android.us.room.bean.SearchAllGChatRecordInfo;
import com.belvelor.android.us.room.bean.UserSessionBean;
import com.belvelor.android.us.room.entity.ChatRecordEntity;

import io.reactivex.Single;

import java.util.List;

/**
 * 聊天记录数据访问接口
 */
public interface ChatRecordDao {

    Single<List<Long>> insertAll(List<ChatRecordEntity> list);

    Single<Long> insert(ChatRecordEntity entity);

    Single<Integer> update(ChatRecordEntity entity);

    Single<Long> insertChatRecord(ChatRecordEntity entity);

    Single<Integer> updateVoiceListenState(String localUid,String conversationId,String id);

    /**
     * An overload with five arguments, which also takes a read flag, appears further down. The two
     * are told apart only by their parameter lists.
     */
    Single<Integer> updateLocalPath(String localUid,String msgId,String jsonBody);

    Single<ChatRecordEntity> findByMsgId(String uid, String conversationId, String msgId);

    io.reactivex.Completable clearConversation(String uid, String conversationId);

    Single<ChatRecordEntity> findLatestByConversation(String uid, String conversationId);

    io.reactivex.Flowable<List<ChatRecordEntity>> observeByConversation(String uid, String cid);

    /**
     * Its bounds are the two longs named minSeq and maxSeq, passed in that order.
     */
    Single<List<ChatRecordEntity>> findBetweenTimes(String uid, String cid, long minSeq, long maxSeq);

    Single<List<ChatRecordEntity>> findByConversationAndType(String uid, String cid, String type);

    Single<List<ChatRecordEntity>> findLatestN(String uid, String cid, int limit);

    /**
     * This is a paging pair with findAfterPage. Both take the page size before the timestamp
     * boundary.
     */
    Single<List<ChatRecordEntity>> findBeforePage(String uid, String cid, int limit, long beforeTimestamp);

    Single<List<ChatRecordEntity>> findAfterPage(String uid, String cid, int limit, long afterTimestamp);

    Single<Integer> updateReadStateByMsgId(String uid, String conversationId, String id);

    io.reactivex.Completable deleteDraft(String uid, String cid);

    Single<Integer> markAllRead(String uid, String cid);

    io.reactivex.Completable deleteBeforeTime(String uid, long timestamp);

    Single<Integer> updateSendStatus(String uid, String cid, String msgId, int status, long time);

    Single<Integer> updateLocalPath(String uid,String cid,String msgId,int read,String localPath);

    Single<Integer> updateReadStatus(String uid,String conversationId,String msgId,int read);

    /**
     * Takes both uid and localUid, with the int state and msgId between them, so check each
     * position when calling.
     */
    Single<Integer> updateStateByUid(String uid,int state, String msgId, String id,String localUid);

    Single<Integer> updateRead(String uid, String cid, String msgId,int read_flag);

    Single<Integer> updateContent(String localUid, String conversationId, String msgId, int messageType, String content);

    /**
     * This method and the next two put their int before the identifiers. updateSendStatus and
     * updateReadStatus take theirs after msgId.
     */
    Single<Integer> updateLocalStatus(int type,String uid, String conversationId, String msgId,String localPath);

    Single<Integer> updateRecallStatus(int state,String uid, String conversationId, String msgId);

    Single<Integer> updateExtra(int type ,String localUid, String conversationId,String msgId,String extraJson);

    Single<List<ChatRecordEntity>> findAllByConversation(String uid,String conversationId);

    Single<Integer> updateTimestamp(String localUid,String conversationId,long date);

    /**
     * Applies one status value to a whole list of message ids in a single call.
     */
    Single<Integer> updateStatusByIds(String uid, String conversationId, List<String> msgIds,int status);

    Single<List<UserSessionBean>> findLatestPerPeer(String selfUid,String keyword);

    /**
     * Takes a groupId beside the uid and keyword, and returns per-conversation beans instead of
     * entities.
     */
    Single<List<SearchAllGChatRecordInfo>> countByConversation(String uid, String keyword, String groupId);

    Single<List<SearchAllChatRecord>> findSearchResults(String uid, String keyword, int limit);

    Single<List<SearchAllChatRecordInfo>> findGroupRecords(String uid, String keyword, String toUid);

    Single<List<UserSessionBean>> findRecentPage(String uid, long time, int limit);

    Single<ChatRecordEntity> findFirstByConversation(String uid, String cid);

    Single<List<ChatRecordEntity>> findByMsgIds(String uid, String conversationId, List<String> msgIds);

    Single<ChatRecordEntity> findByIdAndUid(String uid, String conversationId, String chatId);

    /**
     * The int comes first here too, then the body, the transId, the conversation and the uid.
     */
    Single<Integer> updateTransferStatusAndBody(int status, String body, String transId, String conversationId, String uid);

}
