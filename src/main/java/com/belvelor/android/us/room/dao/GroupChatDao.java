package com.belvelor.android.us.room.dao;

import com.belvelor.android.us.room.entity.GroupChatEntity;

import io.reactivex.s;

import java.util.List;

/**
 * 群聊数据访问接口
 */
public interface GroupChatDao {

    s<Long> insert(GroupChatEntity entity);

    s<Integer> update(GroupChatEntity entity);

    io.reactivex.a_2 deleteByUidAndGroup(String localUid,String groupId);

    /**
     * The second parameter is named id, where the other methods here use groupId.
     */
    s<GroupChatEntity> findByUidAndGroup(String uid, String id);

    s<List<GroupChatEntity>> findByGroupIds(String uid, List<String> groupIds);

    /** 实时观察群状态 */
    io.reactivex.f_2<GroupChatEntity> observeByUidAndGroup(String uid,String groupId);

    s<Integer> updateGroupStatus(String uid, String groupId, int status);

}
