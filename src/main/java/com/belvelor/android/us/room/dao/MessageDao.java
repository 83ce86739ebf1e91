/*
 * Declares message-list storage: insert and update of MessageEntity, and status, top, mute and
 * version updates by message id or id list. It also has reads that return message-and-chat-record
 * beans, and observeAllMessages, a Flowable that can emit repeatedly. Every method except insert
 * and update takes a uid first.
 */
package com.belvelor.android.us.room.dao;

import com.belvelor.android.us.room.bean.IndexTransIdBean;
import com.belvelor.android.us.room.bean.MessageAndChatRecordInfo;
import com.belvelor.android.us.room.bean.MessageAndChatRecordVersionInfo;
import com.belvelor.android.us.room.bean.SenderInfoBean;
import com.belvelor.android.us.room.bean.VersionRecordBean;
import com.belvelor.android.us.room.entity.MessageEntity;

import io.reactivex.Single;

import java.util.List;

/**
 * 消息数据访问接口
 */
public interface MessageDao {

    Single<Long> insert(MessageEntity entity);

    Single<Integer> update(MessageEntity entity);

    Single<Integer> updateStatusByMsgId(String uid,String msgId,int localState);

    Single<MessageEntity> findByMsgId(String uid,String msgId);

    Single<List<MessageAndChatRecordInfo>> findAllMessages(String uid);

    Single<List<VersionRecordBean>> findByUid(String uid);

    Single<Integer> deleteByUid(String uid);

    Single<List<MessageAndChatRecordVersionInfo>> findRecentMessages(String uid, int limit);

    Single<List<SenderInfoBean>> querySenderInfos(String uid, List<String> conversationIds);

    /**
     * status and localState are both ints, in that order, so swapping them still compiles.
     */
    Single<Integer> updateStatusByIds(String uid,List<String> msgIds,int status,int localState);

    /**
     * status is a boolean here, paired with a long time. updateMute takes the same kind of boolean
     * without a time.
     */
    Single<Integer> updateTop(String uid,boolean status,long time,String msgId);

    Single<Integer> updateMute(String uid,boolean status,String msgId);

    Single<Integer> refreshOffline(String uid);

    /** 实时观察：按 uid 查询 */
    io.reactivex.Flowable<List<MessageAndChatRecordInfo>> observeAllMessages(String uid);

    Single<Integer> updateLocalState(String uid, String msgId, int status,int type);

    Single<IndexTransIdBean> findDetail(String uid);

    Single<Integer> updateVersion(String uid, List<String> msgIds, int state);

}
