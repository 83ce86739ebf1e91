/*
 * Holds one sender's details for a session (names, remarks, category, VIP level and a subscribe
 * value), filled through setters and read through getters. getDisplayName and getAvatar sit beside
 * the plain getters; toString prints the nine stored values but not avatar.
 */
package com.belvelor.android.us.room.bean;

public class SenderInfoBean {
   private String sessionId;
   private String friendsUid;
   private String remark;
   private String username;
   private String ausername;
   private String aremark;
   private int category;
   /**
    * Stored as given; no range is enforced.
    */
   private int vipLevel;
   private int subscribe;
   /**
    * No column of the sender query fills it, so it stays null.
    */
   private String avatar;

    public String getAremark() {
        return aremark;
    }

    public String getAusername() {
        return ausername;
    }

    public int getCategory() {
        return category;
    }

    public String getFriendsUid() {
        return friendsUid;
    }

    public String getRemark() {
        return remark;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public String getUsername() {
        return username;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setAremark(String aremark) {
        this.aremark = aremark;
    }

    public void setAusername(String ausername) {
        this.ausername = ausername;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setFriendsUid(String friendsUid) {
        this.friendsUid = friendsUid;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Returns username alone; remark, ausername and aremark are not consulted, so a null username
     * yields null even when a remark is set.
     */
    public String getDisplayName() {
        return username;
    }

    @Override
    public String toString() {
        // The leading newline puts each bean on its own line when a list of them is printed;
        // avatar is left out.
        return "\nSenderInfoBean{" +
                "sessionId='" + sessionId + '\'' +
                ", friendsUid='" + friendsUid + '\'' +
                ", remark='" + remark + '\'' +
                ", username='" + username + '\'' +
                ", ausername='" + ausername + '\'' +
                ", aremark='" + aremark + '\'' +
                ", category=" + category +
                ", vipLevel=" + vipLevel +
                ", subscribe=" + subscribe +
                '}';
    }
}
