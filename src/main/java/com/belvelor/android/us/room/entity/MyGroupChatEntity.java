package com.belvelor.android.us.room.entity;

import java.io.Serializable;

/**
 * One saved group of a user, table my_group_chat (unique on uid and group_id). The gateway's group
 * list deserialises into it too. checkedState is a selection flag of the lists, not a column.
 */
public class MyGroupChatEntity implements Serializable {

    private int id;
    private String groupId;   //群ID
    private String groupName;   //群名称
    private String profilePhoto;   //群头像
    private String uid;   //用户ID
    private int memberTotal;   //成员数
    private boolean isCheckedState = false;    //是否选中

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getMemberTotal() {
        return memberTotal;
    }

    public void setMemberTotal(int memberTotal) {
        this.memberTotal = memberTotal;
    }

    public boolean isCheckedState() {
        return isCheckedState;
    }

    public void setCheckedState(boolean checkedState) {
        isCheckedState = checkedState;
    }

    @Override
    public String toString() {
        return "MyGroupChatEntity{" +
                "id=" + id +
                ", groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", uid='" + uid + '\'' +
                ", memberTotal=" + memberTotal +
                '}';
    }
}
