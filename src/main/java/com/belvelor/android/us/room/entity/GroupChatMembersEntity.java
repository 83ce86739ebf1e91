/*
 * Stores one record of member fields, such as sessionId, uid, username, remark, region and several
 * int values, as mutable fields with getters and setters, and is Serializable so it can be passed
 * as a whole. The one-argument constructor fills only flag and leaves every other field at its
 * default, which gives a record that carries a marker string and no data. equals and hashCode are
 * not overridden, so two instances match only when they are the same object.
 */
package com.belvelor.android.us.room.entity;

import java.io.Serializable;

public class GroupChatMembersEntity implements Serializable {
    /**
     * Plain int with no generation logic here; it stays 0 until setId is called.
     */
    private int id;
    private String sessionId;
    private int appendSource;
    private int dataVersion;
    private int maxVersion;
    private int operateType;
    private String profilePhoto;
    private String remark;
    private String uid;
    private String username;
    private String groupLeader;
    private int gender;
    private String region;
    private String upinyin;
    private String rpinyin;
    private int category;

    private int vipLevel;

    /**
     * Leaves all ints at 0 and all strings null; the caller fills the record through the setters.
     */
    public GroupChatMembersEntity() {
    }

    /**
     * Stores the argument only in flag. id, uid and the rest stay 0 or null, so code that reads
     * those fields must handle such instances.
     */
    public GroupChatMembersEntity(String search) {
        this.flag = search;
    }

    public int getAppendSource() {
        return appendSource;
    }

    public int getCategory() {
        return category;
    }

    public int getDataVersion() {
        return dataVersion;
    }

    public String getFlag() {
        return flag;
    }

    public int getGender() {
        return gender;
    }

    public String getGroupLeader() {
        return groupLeader;
    }

    public int getId() {
        return id;
    }

    public int getMaxVersion() {
        return maxVersion;
    }

    public int getOperateType() {
        return operateType;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public String getRegion() {
        return region;
    }

    public String getRemark() {
        return remark;
    }

    public String getRpinyin() {
        return rpinyin;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUid() {
        return uid;
    }

    public String getUpinyin() {
        return upinyin;
    }

    public String getUsername() {
        return username;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setAppendSource(int appendSource) {
        this.appendSource = appendSource;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setDataVersion(int dataVersion) {
        this.dataVersion = dataVersion;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGroupLeader(String groupLeader) {
        this.groupLeader = groupLeader;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaxVersion(int maxVersion) {
        this.maxVersion = maxVersion;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRpinyin(String rpinyin) {
        this.rpinyin = rpinyin;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpinyin(String upinyin) {
        this.upinyin = upinyin;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * Prints flag along with the data fields, so an instance from the one-argument constructor
     * shows its marker and null or 0 everywhere else.
     */
    @Override
    public String toString() {
        return "GroupChatMembersEntity{" +
                "id=" + id +
                ", sessionId='" + sessionId + '\'' +
                ", appendSource=" + appendSource +
                ", dataVersion=" + dataVersion +
                ", maxVersion=" + maxVersion +
                ", operateType=" + operateType +
                ", profilePhoto='" + profilePhoto + '\'' +
                ", remark='" + remark + '\'' +
                ", uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                ", groupLeader='" + groupLeader + '\'' +
                ", gender=" + gender +
                ", region='" + region + '\'' +
                ", upinyin='" + upinyin + '\'' +
                ", rpinyin='" + rpinyin + '\'' +
                ", category=" + category +
                ", flag='" + flag + '\'' +
                '}';
    }

    /**
     * Declared after the methods but still an ordinary instance field, which Java lets the
     * constructor and accessors above use. It is null unless the one-argument constructor or
     * setFlag sets it.
     */
    private String flag;
}
