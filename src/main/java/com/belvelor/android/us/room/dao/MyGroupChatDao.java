package com.belvelor.android.us.room.dao;

import com.belvelor.android.us.room.entity.MyGroupChatEntity;

import io.reactivex.s;

import java.util.List;

/**
 * 我自己加入的群组列表
 */
public interface MyGroupChatDao {

    s<Long> insert(MyGroupChatEntity entity);

    s<Integer> update(MyGroupChatEntity entity);

    s<List<MyGroupChatEntity>> findAllByUid(String uid);

    io.reactivex.a_2 deleteByUidAndGroupId(String uid, String groupId);

    /**
     * The implementation raises EmptyResultSetException when no row matches, rather than giving
     * null.
     */
    s<MyGroupChatEntity> findByUidAndGroupId(String uid, String groupId);

    /**
     * 观察某用户全部“我的群聊”
     */
    io.reactivex.f_2<List<MyGroupChatEntity>> observeAllByUid(String uid);
}
