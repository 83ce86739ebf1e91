/*
 * Holds one group chat's settings as mutable fields behind plain getters and setters, and is
 * Serializable so a whole instance can be passed or stored as one object. Value equality covers
 * every field except id. equals and hashCode use the same 22 fields, so two objects that differ
 * only in id are equal and hash alike, while toString prints id as well. Strings are compared with
 * TextUtils.equals and the boxed flags with Objects.equals, and both treat two nulls as equal.
 */
package com.belvelor.android.us.room.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

public class GroupChatEntity implements Serializable {
    /**
     * Left out of equals and hashCode, so it never decides whether two instances are equal.
     */
    private int id;
    private String createTime;
    private String groupId;
    private String groupName;
    private String groupNotice;
    private String groupNoticeTime;
    /**
     * These three flags are boxed Booleans, so each can also be null. The getters pass that null
     * on, and unboxing it into a boolean throws NullPointerException.
     */
    private Boolean hasMuteGroup;
    private Boolean hasSaveGroup;
    private Boolean hasTopGroup;
    /**
     * The int fields are 0 when never set, and equals treats 0 as a real value, so an unset int
     * matches only another 0.
     */
    private int limitNumber;
    private String profilePhoto;
    private int status;
    private String uid;
    private String updateTime;
    private String gpinyin;
    private String cuid;

    private int addFriend;
    private int forbiddenWords;
    private int receRedpacket;

    private String expireTime;
    private int level;
    private int screenshot;
    private int aliPay;

    public int getAddFriend() {
        return addFriend;
    }

    public int getAliPay() {
        return aliPay;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCuid() {
        return cuid;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public int getForbiddenWords() {
        return forbiddenWords;
    }

    public String getGpinyin() {
        return gpinyin;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupNotice() {
        return groupNotice;
    }

    public String getGroupNoticeTime() {
        return groupNoticeTime;
    }

    public Boolean getHasMuteGroup() {
        return hasMuteGroup;
    }

    public Boolean getHasSaveGroup() {
        return hasSaveGroup;
    }

    public Boolean getHasTopGroup() {
        return hasTopGroup;
    }

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public int getLimitNumber() {
        return limitNumber;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public int getReceRedpacket() {
        return receRedpacket;
    }

    public int getScreenshot() {
        return screenshot;
    }

    public int getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Returns true only when no compared field differs. The long || chain becomes true as soon as
     * one pair differs, and the trailing ? false : true inverts it, because the conditional
     * operator binds looser than ||. For example, two objects alike except for status 1 against
     * status 2 make the chain true, so the method returns false.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // instanceof is false for null, so equals(null) returns false before the cast; an instance
        // of a subclass also passes this check.
        if (!(obj instanceof GroupChatEntity)) return false;
        GroupChatEntity e = (GroupChatEntity) obj;
        return this.limitNumber != e.limitNumber ||
                this.status != e.status ||
                this.addFriend != e.addFriend ||
                this.forbiddenWords != e.forbiddenWords ||
                this.receRedpacket != e.receRedpacket ||
                this.level != e.level ||
                this.screenshot != e.screenshot ||
                this.aliPay != e.aliPay ||
                !TextUtils.equals(this.createTime, e.createTime) ||
                !TextUtils.equals(this.groupId, e.groupId) ||
                !TextUtils.equals(this.groupName, e.groupName) ||
                !TextUtils.equals(this.groupNotice, e.groupNotice) ||
                !TextUtils.equals(this.groupNoticeTime, e.groupNoticeTime) ||
                !Objects.equals(this.hasMuteGroup, e.hasMuteGroup) ||
                !Objects.equals(this.hasSaveGroup, e.hasSaveGroup) ||
                !Objects.equals(this.hasTopGroup, e.hasTopGroup) ||
                !TextUtils.equals(this.profilePhoto, e.profilePhoto) ||
                !TextUtils.equals(this.uid, e.uid) ||
                !TextUtils.equals(this.updateTime, e.updateTime) ||
                !TextUtils.equals(this.gpinyin, e.gpinyin) ||
                !TextUtils.equals(this.cuid, e.cuid) ||
                !TextUtils.equals(this.expireTime, e.expireTime) ? false : true;
    }

    /**
     * Hashes exactly the fields that equals compares, in a different order, which is allowed;
     * keeping the two sets matched is what lets equal objects share a hash. Changing any of these
     * fields while the object is in a hash-based collection changes its hash, so remove it before
     * mutating and add it back afterwards.
     */
    @Override
    public int hashCode() {
        // Objects.hash boxes each int into an array and accepts null elements, so null strings or
        // flags hash without throwing.
        return Objects.hash(createTime, groupId, groupName, groupNotice, groupNoticeTime,
                hasMuteGroup, hasSaveGroup, hasTopGroup, limitNumber, profilePhoto, status,
                uid, updateTime, gpinyin, cuid, addFriend, forbiddenWords, receRedpacket,
                expireTime, level, screenshot, aliPay);
    }

    public void setAddFriend(int addFriend) {
        this.addFriend = addFriend;
    }

    public void setAliPay(int aliPay) {
        this.aliPay = aliPay;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCuid(String cuid) {
        this.cuid = cuid;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setForbiddenWords(int forbiddenWords) {
        this.forbiddenWords = forbiddenWords;
    }

    public void setGpinyin(String gpinyin) {
        this.gpinyin = gpinyin;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupNotice(String groupNotice) {
        this.groupNotice = groupNotice;
    }

    public void setGroupNoticeTime(String groupNoticeTime) {
        this.groupNoticeTime = groupNoticeTime;
    }

    public void setHasMuteGroup(Boolean hasMuteGroup) {
        this.hasMuteGroup = hasMuteGroup;
    }

    public void setHasSaveGroup(Boolean hasSaveGroup) {
        this.hasSaveGroup = hasSaveGroup;
    }

    public void setHasTopGroup(Boolean hasTopGroup) {
        this.hasTopGroup = hasTopGroup;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLimitNumber(int limitNumber) {
        this.limitNumber = limitNumber;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public void setReceRedpacket(int receRedpacket) {
        this.receRedpacket = receRedpacket;
    }

    public void setScreenshot(int screenshot) {
        this.screenshot = screenshot;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Includes id as well as every compared field. A null string prints as null inside the quotes,
     * so it looks the same as the text "null".
     */
    @Override
    public String toString() {
        return "GroupChatEntity{" +
                "id=" + id +
                ", createTime='" + createTime + '\'' +
                ", groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", groupNotice='" + groupNotice + '\'' +
                ", groupNoticeTime='" + groupNoticeTime + '\'' +
                ", hasMuteGroup=" + hasMuteGroup +
                ", hasSaveGroup=" + hasSaveGroup +
                ", hasTopGroup=" + hasTopGroup +
                ", limitNumber=" + limitNumber +
                ", profilePhoto='" + profilePhoto + '\'' +
                ", status=" + status +
                ", uid='" + uid + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", gpinyin='" + gpinyin + '\'' +
                ", cuid='" + cuid + '\'' +
                ", addFriend=" + addFriend +
                ", forbiddenWords=" + forbiddenWords +
                ", receRedpacket=" + receRedpacket +
                ", expireTime='" + expireTime + '\'' +
                ", level=" + level +
                ", screenshot=" + screenshot +
                ", aliPay=" + aliPay +
                '}';
    }
}
