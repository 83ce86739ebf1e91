/*
 * Declares contact-book storage: single and batch inserts, updates, deletes, lookups by uid,
 * number and keyword, and a version maximum. It also has three observe methods that return
 * Flowable streams, which can emit a new list repeatedly instead of once like the Single reads.
 */
package com.belvelor.android.us.room.dao;

import com.belvelor.android.us.room.entity.AddressBookEntity;

import io.reactivex.Single;

import java.util.List;

/**
 * 通讯录数据访问接口
 */
public interface AddressBookDao {

    Single<List<Long>> insertAll(List<AddressBookEntity> list);

    Single<Long> insert(AddressBookEntity entity);

    Single<Integer> update(AddressBookEntity entity);

    Single<Integer> deleteByUid(String uid);

    /**
     * Reads msg_clear of one friend; id is the friend's uid.
     */
    Single<Integer> getMsgClear(String localUid, String id);

    Single<AddressBookEntity> findByUidAndNumber(String uid, String num);

    Single<AddressBookEntity> queryByOfficialNumber(String uid);

    /**
     * Takes an int qd after the keyword, so its three arguments are uid, keyword and qd, in that
     * order.
     */
    Single<List<AddressBookEntity>> searchByKeyword(String uid, String keyword,int qd);

    io.reactivex.Flowable<List<AddressBookEntity>> observeAllByUid(String uid);

    io.reactivex.Flowable<List<AddressBookEntity>> observeByUidAndKeyword(String uid, String keyword);

    io.reactivex.Flowable<List<AddressBookEntity>> observeByUidAndNumbers(String uid, List<String> numbers);

    Single<List<AddressBookEntity>> findAllByUid(String uid);

    /**
     * isCollected is passed as an int, not a boolean.
     */
    Single<Integer> updateSubscribe(String uid,String id,int isCollected);

    /**
     * Its Completable signals only completion or an error, unlike deleteByUid, which returns a
     * Single of Integer.
     */
    io.reactivex.Completable deleteByFriendsUid(String uid,String id);

    Single<Integer> getMaxVersion(String uid);
}
