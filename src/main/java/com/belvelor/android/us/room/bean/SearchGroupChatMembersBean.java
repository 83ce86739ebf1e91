/*
 * Holds one group member row: the member's names, photo, gender and region, a second set under
 * ausername, aremark, aprofilePhoto, aupinyin and arpinyin beside the plain ones, and group data
 * such as sessionId, groupLeader, guid and several int flags and versions. It only stores values
 * through setters and returns them through getters, with no checks or derived fields. toString
 * prints all 26 fields, labelling aprofilePhoto as aprofile_photo.
 */
package com.belvelor.android.us.room.bean;

public class SearchGroupChatMembersBean {
    private int id;
    private String sessionId;
    //追加来源
    private int appendSource;
    /**
     * dataVersion and maxVersion are separate ints; nothing here checks that one stays at or below
     * the other.
     */
    private int dataVersion;
    private int maxVersion;
    //操作类型
    private int operateType;
    private String profilePhoto;
    private String remark;
    private String uid;
    private String username;
    /**
     * Held as a String and compared with no other field here.
     */
    private String groupLeader;
    /**
     * Stored as any int; no set of allowed codes is checked.
     */
    private int gender;
    private String region;
    private String upinyin;
    private String rpinyin;
    /**
     * The a-prefixed fields are stored apart from username, remark, profilePhoto, upinyin and
     * rpinyin; setting one never changes its plain counterpart.
     */
    private String ausername;
    private String aremark;
    private String aprofilePhoto;
    private String aupinyin;
    private String arpinyin;
    private String guid;

    /**
     * addFriend, forbiddenWords, receRedpacket and category are plain ints with no range check; an
     * unset one holds 0.
     */
    private int addFriend;
    private int forbiddenWords;
    private int receRedpacket;
    private int category;

    //好友标识
    private String flag;

    /**
     * Leaves ints at 0 and strings at null until the setters run.
     */
    public SearchGroupChatMembersBean() {

    }

    public void setForbiddenWords(int forbiddenWords) {
        this.forbiddenWords = forbiddenWords;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGroupLeader(String groupLeader) {
        this.groupLeader = groupLeader;
    }

    /**
     * Stored separately from uid and sessionId; nothing here relates them.
     */
    public void setGuid(String guid) {
        this.guid = guid;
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

    public int getAddFriend() {
        return addFriend;
    }

    public String getAprofilePhoto() {
        return aprofilePhoto;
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

    public int getForbiddenWords() {
        return forbiddenWords;
    }

    public String getGuid() {
        return guid;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public int getReceRedpacket() {
        return receRedpacket;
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

    public void setAddFriend(int addFriend) {
        this.addFriend = addFriend;
    }

    public void setAppendSource(int appendSource) {
        this.appendSource = appendSource;
    }

    public void setAprofilePhoto(String aprofilePhoto) {
        this.aprofilePhoto = aprofilePhoto;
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

    public void setDataVersion(int dataVersion) {
        this.dataVersion = dataVersion;
    }

    @Override
    public String toString() {
        // Prints all 26 fields in declaration order; aprofilePhoto appears under the label
        // aprofile_photo, and a null string shows as 'null' in quotes.
        return "SearchGroupChatMembersBean{" +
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
                ", ausername='" + ausername + '\'' +
                ", aremark='" + aremark + '\'' +
                ", aprofile_photo='" + aprofilePhoto + '\'' +
                ", aupinyin='" + aupinyin + '\'' +
                ", arpinyin='" + arpinyin + '\'' +
                ", guid='" + guid + '\'' +
                ", addFriend=" + addFriend +
                ", forbiddenWords=" + forbiddenWords +
                ", receRedpacket=" + receRedpacket +
                ", category=" + category +
                ", flag='" + flag + '\'' +
                '}';
    }
}
