/*
 * Mutable, serializable search result row. It joins group-level fields (id, name, icon, leader,
 * member count, pinyin, settings, level) with member-level fields (session, profile, remark,
 * names, pinyin and their a-prefixed variants). equals and hashCode are built from most fields but
 * leave out groupId and sessionId, so two rows that differ only in those compare equal. The
 * accessors are plain, and toString prints most fields.
 */
package com.belvelor.android.us.room.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

/**
 * No serialVersionUID is declared, so the computed one changes whenever the field set changes, and
 * instances serialized earlier then fail to deserialize.
 */
public class SearchAllGroupChatMemberInfo implements Serializable {

    private String groupId;
    private int receRedpacket;
    private String groupName;
    private String groupIcon;
    private String groupLeader;

    private int membersCount;

    private String gpinyin;
    /**
     * msgTime is compared with == in equals, so two rows a single millisecond apart are unequal.
     */
    private long msgTime;
    private int forbiddenWords;
    private int addFriend;
    /**
     * expireTime is a string and is compared as text, not as a time, so "2" and "02" are unequal.
     */
    private String expireTime;
    private int level;
    private String cuid;
    private int category;

    private String sessionId;
    private String profilePhoto;
    private String remark;
    private String username;
    private String uid;
    private String region;
    private String upinyin;
    private String rpinyin;
    private String ausername;
    private String aremark;
    private String aprofile_photo;
    private String aupinyin;
    private String arpinyin;

    /**
     * equals compares guid and not groupId, so two rows with the same guid but different groupId
     * values can still be equal.
     */
    private String guid;

    @Override
    public boolean equals(Object o) {
        // Identity shortcut; the same instance is equal without any field comparison.
        if (this == o)
            return true;
        // instanceof is false for null, so equals(null) returns false. A subclass instance passes
        // this check and is compared field by field.
        if (!(o instanceof SearchAllGroupChatMemberInfo))
            return false;

        SearchAllGroupChatMemberInfo that = (SearchAllGroupChatMemberInfo) o;
        // TextUtils.equals returns true for two nulls but false for null against "", so a remark
        // of null and a remark of "" make two rows unequal. Worked case: two rows that match
        // everywhere except sessionId are equal, so adding both to a HashSet keeps only the first.
        return membersCount == that.membersCount && msgTime == that.msgTime
                && TextUtils.equals(profilePhoto, that.profilePhoto) && TextUtils.equals(remark, that.remark)
                && TextUtils.equals(uid, that.uid) && TextUtils.equals(username, that.username)
                && TextUtils.equals(groupLeader, that.groupLeader) && TextUtils.equals(region, that.region)
                && TextUtils.equals(groupName, that.groupName) && TextUtils.equals(groupIcon, that.groupIcon)
                && TextUtils.equals(upinyin, that.upinyin) && TextUtils.equals(rpinyin, that.rpinyin)
                && TextUtils.equals(gpinyin, that.gpinyin) && TextUtils.equals(cuid, that.cuid)
                && TextUtils.equals(ausername, that.ausername) && TextUtils.equals(aremark, that.aremark)
                && TextUtils.equals(aprofile_photo, that.aprofile_photo) && TextUtils.equals(aupinyin, that.aupinyin)
                && addFriend == that.addFriend && forbiddenWords == that.forbiddenWords
                && receRedpacket == that.receRedpacket && TextUtils.equals(expireTime, that.expireTime)
                && TextUtils.equals(guid, that.guid) && level == that.level && category == that.category;
    }

    public int getAddFriend() {
        return addFriend;
    }

    public String getAprofile_photo() {
        return aprofile_photo;
    }

    public String getAremark() {
        return aremark;
    }

    public String getArpinyin() {
        return arpinyin;
    }

    public String getAupinyin() {
        return aupinyin;
    }

    public String getAusername() {
        return ausername;
    }

    public int getCategory() {
        return category;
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

    public String getGroupIcon() {
        return groupIcon;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupLeader() {
        return groupLeader;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGuid() {
        return guid;
    }

    public int getLevel() {
        return level;
    }

    public int getMembersCount() {
        return membersCount;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public int getReceRedpacket() {
        return receRedpacket;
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

    @Override
    public int hashCode() {
        // Objects.hash boxes the primitives and accepts null fields. HashMap and HashSet need
        // equal objects to hash equally, so a field added to or removed from equals must be added
        // to or removed from this list in the same way.
        return Objects.hash(profilePhoto, remark, uid, username, groupLeader, region, groupName, groupIcon,
                membersCount, upinyin, rpinyin, gpinyin, msgTime, cuid, ausername, aremark, aprofile_photo, aupinyin,
                arpinyin, addFriend, forbiddenWords, receRedpacket, expireTime, level, guid, category);
    }

    public void setAddFriend(int addFriend) {
        this.addFriend = addFriend;
    }

    public void setAprofile_photo(String aprofile_photo) {
        this.aprofile_photo = aprofile_photo;
    }

    public void setAremark(String aremark) {
        this.aremark = aremark;
    }

    public void setArpinyin(String arpinyin) {
        this.arpinyin = arpinyin;
    }

    public void setAupinyin(String aupinyin) {
        this.aupinyin = aupinyin;
    }

    public void setAusername(String ausername) {
        this.ausername = ausername;
    }

    public void setCategory(int category) {
        this.category = category;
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

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupLeader(String groupLeader) {
        this.groupLeader = groupLeader;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMembersCount(int membersCount) {
        this.membersCount = membersCount;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public void setReceRedpacket(int receRedpacket) {
        this.receRedpacket = receRedpacket;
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

    @Override
    public String toString() {
        // groupId and sessionId are not printed, so two rows that differ only in those fields give
        // the same text.
        return "SearchAllGroupChatMemberInfo{" + ", profilePhoto='" + profilePhoto + '\'' + ", remark='" + remark
                + '\'' + ", uid='" + uid + '\'' + ", username='" + username + '\'' + ", groupLeader='" + groupLeader
                + '\'' + ", region='" + region + '\'' + ", groupName='" + groupName + '\'' + ", groupIcon='" + groupIcon
                + '\'' + ", membersCount=" + membersCount + ", upinyin='" + upinyin + '\'' + ", rpinyin='" + rpinyin
                + '\'' + ", gpinyin='" + gpinyin + '\'' + ", msgTime=" + msgTime + ", cuid='" + cuid + '\''
                + ", ausername='" + ausername + '\'' + ", aremark='" + aremark + '\'' + ", aprofile_photo='"
                + aprofile_photo + '\'' + ", aupinyin='" + aupinyin + '\'' + ", arpinyin='" + arpinyin + '\''
                + ", addFriend=" + addFriend + ", forbiddenWords=" + forbiddenWords + ", receRedpacket="
                + receRedpacket + ", expireTime='" + expireTime + '\'' + ", level=" + level + ", guid=" + guid
                + ", category=" + category + '}';
    }
}
