/*
 * Declares group-member storage: single and bulk inserts, lookups that return either
 * GroupChatMembersEntity or projection beans, member search with or without a keyword, and role
 * and profile updates. It also has observeMembers, a Flowable that can emit the member list
 * repeatedly.
 */
package com.belvelor.android.us.room.dao;

import com.belvelor.android.us.room.bean.GroupChatMembersBean;
import com.belvelor.android.us.room.bean.SearchAllGroupChatMemberInfo;
import com.belvelor.android.us.room.bean.SearchGroupChatMembersBean;
import com.belvelor.android.us.room.entity.GroupChatMembersEntity;

import io.reactivex.Single;

import java.util.List;

/**
 * 群成员数据访问接口
 */
public interface GroupChatMembersDao {

    Single<Long> insert(GroupChatMembersEntity entity);

    Single<Integer> update(GroupChatMembersEntity entity);

    Single<List<Long>> insertAll(List<GroupChatMembersEntity> entities);

    Single<GroupChatMembersEntity> findByUid(String uid);

    /**
     * ids is one String while uids is a List, and they are passed as separate arguments.
     */
    Single<List<GroupChatMembersBean>> findByMemberIds(String uid, String ids, List<String> uids);

    Single<List<SearchGroupChatMembersBean>> findMemberStatus(String uid, String groupId, String memberUid);

    Single<List<GroupChatMembersBean>> findMembers(String uid, String ids);

    Single<List<GroupChatMembersBean>> findAllMembers(String uid, String groupId);

    /** 实时观察群成员列表 */
    io.reactivex.Flowable<List<GroupChatMembersBean>> observeMembers(String uid, String groupId);

    Single<List<SearchAllGroupChatMemberInfo>> searchMembersByKeyword(String uid, String toUid, String keyword, int dataId);

    Single<List<SearchAllGroupChatMemberInfo>> searchMembers(String uid, String toUid, int dataId);

    Single<Integer> updateMemberRole(String uid,String groupId, String toUid,String role);

    /**
     * Takes seven positional arguments. After the three ids come remark and profilePhoto as
     * Strings, then gender and status as ints, so swapping the two ints still compiles.
     */
    Single<Integer> updateMemberInfo(
            String uid, String groupId, String toUid,
            String remark, String profilePhoto, int gender,int status
    );

    Single<List<GroupChatMembersEntity>> findEntitiesByIds(String uid,List<String> ms_ids);

    /**
     * The only method here that takes a groupId without a uid argument.
     */
    io.reactivex.Completable deleteByGroupId(String groupId);
}
