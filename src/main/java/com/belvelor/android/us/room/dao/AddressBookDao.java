package com.belvelor.android.us.room.dao;

import com.belvelor.android.us.room.entity.AddressBookEntity;

import io.reactivex.s;

import java.util.List;

/**
 * 通讯录数据访问接口
 */
public interface AddressBookDao {

    s<List<Long>> insertAll(List<AddressBookEntity> list);

    s<Long> insert(AddressBookEntity entity);

    s<Integer> update(AddressBookEntity entity);

    s<Integer> deleteByUid(String uid);

    /**
     * The second parameter is named id, although the method name says Number.
     */
    s<Integer> deleteByUidAndNumber(String localUid, String id);

    s<AddressBookEntity> findByUidAndNumber(String uid, String num);

    s<AddressBookEntity> findByNumber(String num);

    s<List<AddressBookEntity>> searchByKeyword(String uid, String keyword,int qd);

    io.reactivex.f_2<List<AddressBookEntity>> observeAllByUid(String uid);

    io.reactivex.f_2<List<AddressBookEntity>> observeByUidAndKeyword(String uid, String keyword);

    io.reactivex.f_2<List<AddressBookEntity>> observeByUidAndNumbers(String uid, List<String> numbers);

    s<List<AddressBookEntity>> findAllByUid(String uid);

    /**
     * Parameters go uid, then id, then the int flag. Two adjacent Strings means a swap still
     * compiles.
     */
    s<Integer> updateStatus(String uid,String id,int isCollected);

    io.reactivex.a_2 removeAll(String uid,String id);
}
