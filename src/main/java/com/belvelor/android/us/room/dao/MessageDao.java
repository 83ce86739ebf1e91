package com.belvelor.android.us.room.dao;

import com.belvelor.android.us.room.bean.IndexTransIdBean;
import com.belvelor.android.us.room.bean.MessageAndChatRecordInfo;
import com.belvelor.android.us.room.bean.MessageAndChatRecordVersionInfo;
import com.belvelor.android.us.room.bean.SenderInfoBean;
import com.belvelor.android.us.room.bean.VersionRecordBean;
import com.belvelor.android.us.room.entity.MessageEntity;

import io.reactivex.s;

import java.util.List;

/**
 * 消息数据访问接口
 */
public interface MessageDao {

    s<Long> insert(MessageEntity entity);

    s<Integer> update(MessageEntity entity);

    s<Integer> updateStatusByMsgId(String uid,String msgId,int localState);

    s<MessageEntity> findByMsgId(String uid,String msgId);

    s<List<MessageAndChatRecordInfo>> findAllMessages(String uid);

    s<List<VersionRecordBean>> findByUid(String uid);

    s<Integer> deleteByUid(String uid);

    s<List<MessageAndChatRecordVersionInfo>> findRecentMessages(String uid, int limit);

    s<List<SenderInfoBean>> findByConversationIds(String uid, List<String> conversationIds);

    /**
     * status and localState are both ints. A swapped pair compiles, so keep the order.
     */
    s<Integer> updateStatusByIds(String uid,List<String> msgIds,int status,int localState);

    /**
     * msgId comes last here, after the boolean and the time, unlike updateStatusByMsgId where it
     * is second.
     */
    s<Integer> updateRecalled(String uid,boolean status,long time,String msgId);

    s<Integer> updateReadFlag(String uid,boolean status,String msgId);

    /** 实时观察：按 uid 查询 */
    io.reactivex.f_2<List<MessageAndChatRecordInfo>> observeAllMessages(String uid);

    /**
     * status and type are both ints, in that order after msgId.
     */
    s<Integer> updateLocalState(String uid, String msgId, int status,int type);

    s<IndexTransIdBean> findDetail(String uid);

    s<Integer> updateStateByIds(String uid, List<String> msgIds, int state);

}
