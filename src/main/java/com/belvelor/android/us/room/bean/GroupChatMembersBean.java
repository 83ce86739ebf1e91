/*
 * Mutable, serializable record for one group chat member. It holds a session id, version counters,
 * profile text, pinyin strings and a parallel set of a-prefixed fields. The no-arg constructor
 * leaves every field null or 0, and the other constructor sets only flag. Getters and setters read
 * and write their fields with no validation, and toString prints every field.
 */
package com.belvelor.android.us.room.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape.
 * Adding, removing or retyping a field changes it, and instances serialized before the change then
 * fail to deserialize.
 */
public class GroupChatMembersBean implements Serializable{
    private int id;

    private String sessionId;

    private int appendSource;

    /**
     * dataVersion and maxVersion are independent plain ints; nothing here keeps one in any order
     * relative to the other.
     */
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

    /**
     * upinyin and rpinyin are stored as given. No setter derives them from username or remark, so
     * a caller that changes a name must also set its pinyin.
     */
    private String upinyin;

    private String rpinyin;

    /**
     * The a-prefixed fields (ausername, aremark, aprofile_photo, auid, avipLevel) sit beside their
     * unprefixed counterparts and are set and returned independently; nothing copies one into the
     * other.
     */
    private String ausername;

    private String aremark;

    private String aprofile_photo;

    private String auid;

    private int category;

    /**
     * flag is the only field that the one-argument constructor sets.
     */
    private String flag;

    private int vipLevel;

    private int avipLevel;

    public GroupChatMembersBean() {
    }

    public int getAppendSource() {
        return appendSource;
    }

    public String getAprofile_photo() {
        return aprofile_photo;
    }

    public String getAremark() {
        return aremark;
    }

    public String getAuid() {
        return auid;
    }

    public String getAusername() {
        return ausername;
    }

    public int getAvipLevel() {
        return avipLevel;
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

    public void setAprofile_photo(String aprofile_photo) {
        this.aprofile_photo = aprofile_photo;
    }

    public void setAremark(String aremark) {
        this.aremark = aremark;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public void setAusername(String ausername) {
        this.ausername = ausername;
    }

    public void setAvipLevel(int avipLevel) {
        this.avipLevel = avipLevel;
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

    @Override
    public String toString() {
        // vipLevel and avipLevel are printed inside quotes, unlike the other ints; for example,
        // vipLevel 3 prints as vipLevel='3', so anything reading this output must expect the
        // quotes.
        return "GroupChatMembersBean{" + "id=" + id + ", sessionId='" + sessionId + '\'' + ", appendSource="
                + appendSource + ", dataVersion=" + dataVersion + ", maxVersion=" + maxVersion + ", operateType="
                + operateType + ", profilePhoto='" + profilePhoto + '\'' + ", remark='" + remark + '\'' + ", uid='"
                + uid + '\'' + ", username='" + username + '\'' + ", groupLeader='" + groupLeader + '\'' + ", gender="
                + gender + ", region='" + region + '\'' + ", upinyin='" + upinyin + '\'' + ", rpinyin='" + rpinyin
                + '\'' + ", ausername='" + ausername + '\'' + ", aremark='" + aremark + '\'' + ", aprofile_photo='"
                + aprofile_photo + '\'' + ", auid='" + auid + '\'' + ", category=" + category + ", flag='" + flag + '\''
                + ", vipLevel='" + vipLevel + '\'' + ", avipLevel='" + avipLevel + '\'' + '}';
    }

    /**
     * Sets flag only, so new GroupChatMembersBean("x") has id 0, uid null and every other field at
     * its default.
     */
    public GroupChatMembersBean(String flag) {
        this.flag = flag;
    }
}
