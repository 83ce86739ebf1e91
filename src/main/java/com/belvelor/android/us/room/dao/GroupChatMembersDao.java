package com.belvelor.android.us.room.dao;

import com.belvelor.android.us.room.bean.GroupChatMembersBean;
import com.belvelor.android.us.room.bean.SearchAllGroupChatMemberInfo;
import com.belvelor.android.us.room.bean.SearchGroupChatMembersBean;
import com.belvelor.android.us.room.entity.GroupChatMembersEntity;

import io.reactivex.s;

import java.util.List;

/**
 * 群成员数据访问接口
 */
public interface GroupChatMembersDao {

    s<Long> insert(GroupChatMembersEntity entity);

    s<Integer> update(GroupChatMembersEntity entity);

    s<List<Long>> insertAll(List<GroupChatMembersEntity> entities);

    s<GroupChatMembersEntity> findById(String id);

    /**
     * ids is a single String while uids is a list. Keep them in this order.
     */
    s<List<GroupChatMembersBean>> findByMemberIds(String uid, String ids, List<String> uids);

    s<List<SearchGroupChatMembersBean>> findMemberStatus(String uid, String groupId, String memberUid);

    s<List<GroupChatMembersBean>> findMembers(String uid, String ids);

    s<List<GroupChatMembersBean>> findAllMembers(String uid, String groupId);

    /** 实时观察群成员列表 */
    io.reactivex.f_2<List<GroupChatMembersBean>> observeMembers(String uid, String groupId);

    /**
     * Same arguments as searchMembers, with keyword inserted before dataId.
     */
    s<List<SearchAllGroupChatMemberInfo>> searchMembersByKeyword(String uid, String toUid, String keyword, int dataId);

    s<List<SearchAllGroupChatMemberInfo>> searchMembers(String uid, String toUid, int dataId);

    s<Integer> updateMemberRole(String uid,String groupId, String toUid,String role);

    /**
     * Order is uid, groupId, toUid, remark, profilePhoto, gender, status. gender and status are
     * both ints, so swapping them still compiles.
     */
    s<Integer> updateMemberInfo(
            String uid, String groupId, String toUid,
            String remark, String profilePhoto, int gender,int status
    );

    s<List<GroupChatMembersEntity>> findEntitiesByIds(String uid,List<String> ms_ids);

    io.reactivex.a_2 deleteByUid(String uid);
}
