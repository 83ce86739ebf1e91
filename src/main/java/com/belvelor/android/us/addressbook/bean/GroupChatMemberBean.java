/*
 * Response model whose "data" array is parsed straight into GroupChatMembersEntity objects, the
 * same entity GroupChatAllInfo uses for its member list.
 */
package com.belvelor.android.us.addressbook.bean;

import com.belvelor.android.us.room.entity.GroupChatMembersEntity;
import com.belvelor.android.us.utils.BaseSuccessModel;

import java.util.List;

public class GroupChatMemberBean extends BaseSuccessModel {

    private List<GroupChatMembersEntity> data;

    public List<GroupChatMembersEntity> getData() {
        return data;
    }

    public void setData(List<GroupChatMembersEntity> data) {
        this.data = data;
    }
}
