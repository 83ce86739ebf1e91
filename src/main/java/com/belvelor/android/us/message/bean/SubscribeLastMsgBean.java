/*
 * Wraps a response whose payload, SubscribeLastMsgInfo, holds one record of content, a creation
 * time, user fields, an icon, a top value and a last-read message id. Gson maps each key named in
 * @SerializedName onto the matching private field by reflection, so the setters are not needed for
 * parsing, and the unannotated outer data field is matched by its own name. toString on the outer
 * object prints only data and no inherited fields.
 */
package com.belvelor.android.us.message.bean;

import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.utils.BaseSuccessModel;

import java.io.Serializable;

/**
 * 描述：发布订阅 上次消息
 */

public class SubscribeLastMsgBean extends BaseSuccessModel {

    /**
     * Stays null when the response has no data key, or until setData is called.
     */
    private SubscribeLastMsgInfo data;

    public SubscribeLastMsgInfo getData() {
        return data;
    }

    public void setData(SubscribeLastMsgInfo data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SubscribeLastMsgBean{" +
                "data=" + data +
                '}';
    }

    /**
     * Static, so Gson can create it without an enclosing bean instance.
     */
    public static class SubscribeLastMsgInfo implements Serializable {
        @SerializedName("content")
        private String content;
        /**
         * A long here, whereas SubscribeMessageData keeps createTime as a String, so values from
         * the two beans cannot be assigned to each other directly.
         */
        @SerializedName("createTime")
        private long createTime;
        /**
         * Boxed Integer, so a missing gender key leaves null rather than 0, and unboxing it into
         * an int without a null check throws NullPointerException.
         */
        @SerializedName("gender")
        private Integer gender;
        @SerializedName("icon")
        private String icon;
        @SerializedName("id")
        private String id;
        @SerializedName("lastReadMsgId")
        private String lastReadMsgId;
        @SerializedName("profilePhoto")
        private String profilePhoto;
        /**
         * Primitive int, so an absent top key reads as 0 and cannot be told apart from an explicit
         * 0.
         */
        @SerializedName("top")
        private int top;
        @SerializedName("uid")
        private String uid;
        @SerializedName("userName")
        private String userName;

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public Integer getGender() {
            return gender;
        }

        public String getIcon() {
            return icon;
        }

        public String getId() {
            return id;
        }

        public String getLastReadMsgId() {
            return lastReadMsgId;
        }

        public String getProfilePhoto() {
            return profilePhoto;
        }

        public int getTop() {
            return top;
        }

        public String getUid() {
            return uid;
        }

        public String getUserName() {
            return userName;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setGender(Integer gender) {
            this.gender = gender;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLastReadMsgId(String lastReadMsgId) {
            this.lastReadMsgId = lastReadMsgId;
        }

        public void setProfilePhoto(String profilePhoto) {
            this.profilePhoto = profilePhoto;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        @Override
        public String toString() {
            // Prints the fields in a different order than they are declared, ends with icon, and
            // wraps the numeric createTime and top in quotes, for example createTime='0', top='1',
            // so those quotes do not mean the values are strings.
            return "SubscribeLastMsgInfo{" +
                    "content='" + content + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", gender=" + gender +
                    ", id='" + id + '\'' +
                    ", lastReadMsgId='" + lastReadMsgId + '\'' +
                    ", profilePhoto='" + profilePhoto + '\'' +
                    ", uid='" + uid + '\'' +
                    ", userName='" + userName + '\'' +
                    ", top='" + top + '\'' +
                    ", icon='" + icon + '\'' +
                    '}';
        }
    }
}
