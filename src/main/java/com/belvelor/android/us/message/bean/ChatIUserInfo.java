/*
 * Describes one chat participant: user id, name, avatar, group nickname, friend remark, a
 * relationship category and a VIP flag. The only constructor takes all seven values at once, so an
 * instance is never created empty, though any value can be replaced later through its setter.
 * compareTo treats every pair of users as equal.
 */
package com.belvelor.android.us.message.bean;

public class ChatIUserInfo implements Comparable<ChatIUserInfo> {
    private String userId;
    private String userName;
    private String userHeader;
    private String userGroupNickName;
    private String userRemark;// 好友备注
    private int category;// 好友关系：1是我的好友，2不是我的好友
    /**
     * The VIP marker is stored as an int rather than a boolean, and its getter and setter keep the
     * IsVipFlag spelling.
     */
    private int isVipFlag;


    /**
     * Arguments are assigned as given, with no null checks. The first five parameters are all
     * Strings, so passing a name in the wrong slot (for example, the remark where the nickname
     * belongs) still compiles and silently swaps the values.
     */
    public ChatIUserInfo(String userId, String userName, String userHeader, String userGroupNickName, String userRemark, int category, int isVipFlag) {
        this.userId = userId;
        this.userName = userName;
        this.userHeader = userHeader;
        this.userGroupNickName = userGroupNickName;
        this.userRemark = userRemark;
        this.category = category;
        this.isVipFlag = isVipFlag;
    }

    public int getCategory() {
        return category;
    }

    public int getIsVipFlag() {
        return isVipFlag;
    }

    public String getUserGroupNickName() {
        return userGroupNickName;
    }

    public String getUserHeader() {
        return userHeader;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserRemark() {
        return userRemark;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setIsVipFlag(int isVipFlag) {
        this.isVipFlag = isVipFlag;
    }

    public void setUserGroupNickName(String userGroupNickName) {
        this.userGroupNickName = userGroupNickName;
    }

    public void setUserHeader(String userHeader) {
        this.userHeader = userHeader;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserRemark(String userRemark) {
        this.userRemark = userRemark;
    }

    /**
     * Returns 0 for any argument, so sorting keeps the incoming order, and a sorted set would
     * treat every user as a duplicate of the first.
     */
    @Override
    public int compareTo(ChatIUserInfo o) {
        return 0;
    }
}
