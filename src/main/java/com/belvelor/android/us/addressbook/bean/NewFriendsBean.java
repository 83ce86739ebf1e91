/*
 * Holds a server response whose data field is a list of friend-request records, each parsed by
 * Gson into a NewFriendsInfo through its @SerializedName keys. The outer bean adds only that list
 * to what BaseSuccessModel carries. Each record is a flat value object with getters, setters and a
 * toString that prints every field. Records are Serializable on their own, so a single one can be
 * passed on through Java serialization without the wrapper.
 */
package com.belvelor.android.us.addressbook.bean;

import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.utils.BaseSuccessModel;

import java.io.Serializable;
import java.util.List;

public class NewFriendsBean extends BaseSuccessModel {

    private List<NewFriendsInfo> data;

    /**
     * Static nested with an implicit no-arg constructor, so Gson can build it that way and field
     * initializers run before the JSON values are copied in. For example, a record whose JSON
     * omits appendSource keeps 1, while one with appendSource 10 gets 10.
     */
    public static class NewFriendsInfo implements Serializable{
        /*
        appendSource: 添加源，请求时不需要传 返回数据有值 1:手机号 10：好友 20：好友号 30：分组 40：群    int
            createTime: 创建时间    string
        friendsProfilePhoto:    好友头像   string
        friendsRemark: 备注账号    string
        friendsUid: 好友Uid     string
        friendsUsername:    用户昵称    string
        gender: 性别 0：保密 1：男 2：女    int
        opType: 操作 1:添加 2通过 3：拒绝   int
        region: 地区     string
        status: 状态（删除，撤回...）  int
        version:    版本    int
         */
        @SerializedName("appendSource")
        private int appendSource = 1;
        /**
         * Kept as the raw string from the server. Nothing here parses it into a date, so any
         * formatting or ordering is up to the caller.
         */
        @SerializedName("createTime")
        private String createTime;
        @SerializedName("friendsProfilePhoto")
        private String friendsProfilePhoto;
        @SerializedName("friendsRemark")
        private String friendsRemark;
        @SerializedName("friendsUid")
        private String friendsUid;
        @SerializedName("friendsUsername")
        private String friendsUsername;
        /**
         * gender, opType, status and version are primitive ints, so an absent key leaves 0 rather
         * than null, and that cannot be told apart from an explicit 0 in the JSON.
         */
        @SerializedName("gender")
        private int gender;
        @SerializedName("opType")
        private int opType;
        @SerializedName("region")
        private String region;
        @SerializedName("status")
        private int status;
        @SerializedName("version")
        private int version;

        public int getAppendSource() {
            return appendSource;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getFriendsProfilePhoto() {
            return friendsProfilePhoto;
        }

        public String getFriendsRemark() {
            return friendsRemark;
        }

        public String getFriendsUid() {
            return friendsUid;
        }

        public String getFriendsUsername() {
            return friendsUsername;
        }

        public int getGender() {
            return gender;
        }

        public int getOpType() {
            return opType;
        }

        public String getRegion() {
            return region;
        }

        public int getStatus() {
            return status;
        }

        public int getVersion() {
            return version;
        }

        public void setAppendSource(int appendSource) {
            this.appendSource = appendSource;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setFriendsProfilePhoto(String friendsProfilePhoto) {
            this.friendsProfilePhoto = friendsProfilePhoto;
        }

        public void setFriendsRemark(String friendsRemark) {
            this.friendsRemark = friendsRemark;
        }

        public void setFriendsUid(String friendsUid) {
            this.friendsUid = friendsUid;
        }

        public void setFriendsUsername(String friendsUsername) {
            this.friendsUsername = friendsUsername;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setOpType(int opType) {
            this.opType = opType;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        /**
         * Builds a one-line dump of all eleven fields and quotes the String ones. A null string
         * prints inside the quotes as region='null'.
         */
        @Override
        public String toString() {
            return "NewFriendsInfo{" +
                    "appendSource=" + appendSource +
                    ", createTime='" + createTime + '\'' +
                    ", friendsProfilePhoto='" + friendsProfilePhoto + '\'' +
                    ", friendsRemark='" + friendsRemark + '\'' +
                    ", friendsUid='" + friendsUid + '\'' +
                    ", friendsUsername='" + friendsUsername + '\'' +
                    ", gender=" + gender +
                    ", opType=" + opType +
                    ", region='" + region + '\'' +
                    ", status=" + status +
                    ", version=" + version +
                    '}';
        }
    }

    /**
     * Returns the stored list reference itself, so changes made through it show in this bean.
     */
    public List<NewFriendsInfo> getData() {
        return data;
    }

    public void setData(List<NewFriendsInfo> data) {
        this.data = data;
    }
}
