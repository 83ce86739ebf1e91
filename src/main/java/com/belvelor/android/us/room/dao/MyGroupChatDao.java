/*
 * Declares the operations on a uid's own group-chat list. MyGroupChatDaoImpl below implements each
 * of them against the my_group_chat table.
 */
package com.belvelor.android.us.room.dao;

import com.belvelor.android.us.room.entity.MyGroupChatEntity;

import io.reactivex.Single;

import java.util.List;

/**
 * 我自己加入的群组列表
 */
public interface MyGroupChatDao {

    Single<Long> insert(MyGroupChatEntity entity);

    Single<Integer> update(MyGroupChatEntity entity);

    Single<List<MyGroupChatEntity>> findAllByUid(String uid);

    io.reactivex.Completable deleteByUidAndGroupId(String uid, String groupId);

    /**
     * In the implementation below, this Single fails with EmptyResultSetException when no row
     * matches.
     */
    Single<MyGroupChatEntity> findByUidAndGroupId(String uid, String groupId);

    /**
     * 观察某用户全部“我的群聊”
     */
    io.reactivex.Flowable<List<MyGroupChatEntity>> observeAllByUid(String uid);
}
