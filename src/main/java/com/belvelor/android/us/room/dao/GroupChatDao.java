/*
 * Declares per-group records for a uid: insert, update, delete, single and batch lookups, a
 * Flowable that watches one group, and a status update.
 */
package com.belvelor.android.us.room.dao;

import com.belvelor.android.us.room.entity.GroupChatEntity;

import io.reactivex.Single;

import java.util.List;

/**
 * 群聊数据访问接口
 */
public interface GroupChatDao {

    Single<Long> insert(GroupChatEntity entity);

    Single<Integer> update(GroupChatEntity entity);

    io.reactivex.Completable deleteByUidAndGroup(String localUid,String groupId);

    Single<GroupChatEntity> findByUidAndGroup(String uid, String id);

    Single<List<GroupChatEntity>> findByGroupIds(String uid, List<String> groupIds);

    /** 实时观察群状态 */
    io.reactivex.Flowable<GroupChatEntity> observeByUidAndGroup(String uid,String groupId);

    /**
     * groupId comes before uid here, the reverse of the other lookups.
     */
    Single<Integer> updateGroupStatus(String groupId, String uid, int status);

}
