package com.belvelor.android.us.room.dao;

import com.belvelor.android.us.room.bean.SearchAllChatRecord;
import com.belvelor.android.us.room.bean.SearchAllChatRecordInfo;
import com.belvelor.android.us.room.bean.SearchAllGChatRecordInfo;
import com.belvelor.android.us.room.bean.UserSessionBean;
import com.belvelor.android.us.room.entity.ChatRecordEntity;

import io.reactivex.s;

import java.util.List;

/**
 * 聊天记录数据访问接口
 */
public interface ChatRecordDao {

    s<List<Long>> insertAll(List<ChatRecordEntity> list);

    s<Long> insert(ChatRecordEntity entity);

    s<Integer> update(ChatRecordEntity entity);

    /**
     * Argument order is localUid, conversationId, id. deleteByMsgIdAndUid below puts
     * conversationId last instead.
     */
    s<Integer> deleteByIdAndUid(String localUid,String conversationId,String id);

    s<Integer> deleteByMsgIdAndUid(String localUid,String msgId,String conversationId);

    s<ChatRecordEntity> findByMsgId(String uid, String conversationId, String msgId);

    io.reactivex.a_2 clearConversation(String uid, String conversationId);

    s<ChatRecordEntity> findLatestByConversation(String uid, String conversationId);

    io.reactivex.f_2<List<ChatRecordEntity>> observeByConversation(String uid, String cid);

    /**
     * The method name says times, but the bounds are named minSeq and maxSeq, in that order.
     */
    s<List<ChatRecordEntity>> findBetweenTimes(String uid, String cid, long minSeq, long maxSeq);

    s<List<ChatRecordEntity>> findByConversationAndType(String uid, String cid, String type);

    s<List<ChatRecordEntity>> findLatestN(String uid, String cid, int limit);

    s<List<ChatRecordEntity>> findBeforePage(String uid, String cid, int limit, long beforeTimestamp);

    s<List<ChatRecordEntity>> findAfterPage(String uid, String cid, int limit, long afterTimestamp);

    /**
     * Here id comes before conversationId, the reverse of deleteByIdAndUid.
     */
    s<Integer> deleteByConversationAndId(String uid, String id, String conversationId);

    s<Integer> countUnread(String uid, String cid);

    io.reactivex.a_2 markAllRead(String uid, String cid);

    io.reactivex.a_2 deleteBeforeTime(String uid, long timestamp);

    s<Integer> updateSendStatus(String uid, String cid, String msgId, int status, long time);

    s<Integer> updateLocalPath(String uid,String cid,String msgId,int read,String localPath);

    s<Integer> updateReadStatus(String uid,String conversationId,String msgId,int read);

    /**
     * Takes both uid and localUid, with the int state second, between uid and msgId.
     */
    s<Integer> updateStateByUid(String uid,int state, String msgId, String id,String localUid);

    s<Integer> updateRead(String uid, String cid, String msgId,int read_flag);

    s<Integer> updateContent(String localUid, String conversationId, String msgId, int messageType, String content);

    /**
     * These updates take their int as the first argument, before uid. Other updates in this
     * interface take it after msgId.
     */
    s<Integer> updateLocalStatus(int type,String uid, String conversationId, String msgId,String localPath);

    s<Integer> updateRecallStatus(int state,String uid, String conversationId, String msgId);

    s<Integer> updateExtra(int type ,String localUid, String conversationId,String msgId,String extraJson);

    s<List<ChatRecordEntity>> findAllByConversation(String uid,String conversationId);

    s<Integer> updateTimestamp(String localUid,String conversationId,long date);

    s<Integer> updateStatusByIds(String uid, String conversationId, List<String> msgIds,int status);

    s<List<UserSessionBean>> findLatestPerPeer(String selfUid,String keyword);

    s<List<SearchAllGChatRecordInfo>> findGroupRecords(String uid, String groupId, String keyword);

    s<List<SearchAllChatRecord>> findSearchResults(String uid, String keyword, int limit);

    s<List<SearchAllChatRecordInfo>> findRecords(String uid, String toUid, String keyword);

    s<List<UserSessionBean>> findRecentPage(String uid, long time, int limit);

    s<ChatRecordEntity> findFirstByConversation(String uid, String cid);

    s<List<ChatRecordEntity>> findByMsgIds(String uid, String conversationId, List<String> msgIds);

    s<ChatRecordEntity> findByChatId(String uid, String conversationId, String chatId);

    /**
     * The int comes first here too, and content goes last, after msgId.
     */
    s<Integer> updateMessageType(int messageType, String uid, String conversationId, String msgId, String content);

}
