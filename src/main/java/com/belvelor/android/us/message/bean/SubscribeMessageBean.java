/*
 * Wraps a paged list response: the outer data is a SubscribeMessageInfo holding a last-read
 * message id, a total and a list of SubscribeMessageData entries, each with content, a creation
 * time, user fields and an image list. Gson fills the three levels from nested JSON objects,
 * matching keys by @SerializedName or, for the unannotated outer data field, by field name. Each
 * toString delegates to the level below, so printing the outer bean prints every entry.
 */
package com.belvelor.android.us.message.bean;

import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.utils.BaseSuccessModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：发布订阅消息
 */

public class SubscribeMessageBean extends BaseSuccessModel {
    /**
     * Stays null when the response has no data key; check it before reading total or the list.
     */
    private SubscribeMessageInfo data;

    public SubscribeMessageInfo getData() {
        return data;
    }

    public void setData(SubscribeMessageInfo data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SubscribeMessageBean{" +
                "data=" + data +
                '}';
    }

    public static class SubscribeMessageData implements Serializable {

        @SerializedName("content")
        private String content;
        /**
         * Kept as a String; Gson also accepts a JSON number under this key and stores its decimal
         * text, while SubscribeLastMsgInfo reads the same key into a long.
         */
        @SerializedName("createTime")
        private String createTime;
        @SerializedName("gender")
        private Integer gender;
        @SerializedName("id")
        private String id;
        /**
         * Declared as ArrayList, so Gson builds an ArrayList directly; it is null when the key is
         * absent and empty when the JSON array is empty.
         */
        @SerializedName("imageList")
        private ArrayList<String> imageList;
        @SerializedName("profilePhoto")
        private String profilePhoto;
        @SerializedName("uid")
        private String uid;
        @SerializedName("userName")
        private String userName;

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public Integer getGender() {
            return gender;
        }

        public String getId() {
            return id;
        }

        public ArrayList<String> getImageList() {
            return imageList;
        }

        public String getProfilePhoto() {
            return profilePhoto;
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

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setGender(Integer gender) {
            this.gender = gender;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImageList(ArrayList<String> imageList) {
            this.imageList = imageList;
        }

        public void setProfilePhoto(String profilePhoto) {
            this.profilePhoto = profilePhoto;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        @Override
        public String toString() {
            return "SubscribeMessageData{" +
                    "content='" + content + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", gender=" + gender +
                    ", id='" + id + '\'' +
                    ", imageList=" + imageList +
                    ", profilePhoto='" + profilePhoto + '\'' +
                    ", uid='" + uid + '\'' +
                    ", userName='" + userName + '\'' +
                    '}';
        }
    }

    public static class SubscribeMessageInfo implements Serializable {
        @SerializedName("lastReadMsgId")
        private String lastReadMsgId;
        /**
         * Boxed, so an absent total stays null; nothing here keeps it equal to data.size().
         */
        @SerializedName("total")
        private Integer total;//总数

        /**
         * Gson reads each element of the JSON array under data into a SubscribeMessageData; the
         * list is null if the key is missing.
         */
        @SerializedName("data")
        private List<SubscribeMessageData> data;

        public List<SubscribeMessageData> getData() {
            return data;
        }

        public String getLastReadMsgId() {
            return lastReadMsgId;
        }

        public Integer getTotal() {
            return total;
        }

        public void setData(List<SubscribeMessageData> data) {
            this.data = data;
        }

        public void setLastReadMsgId(String lastReadMsgId) {
            this.lastReadMsgId = lastReadMsgId;
        }

        public void setTotal(Integer total) {
            this.total = total;
        }

        @Override
        public String toString() {
            // Prints data through List.toString, which calls SubscribeMessageData.toString on each
            // element, so a large page yields one very long line.
            return "SubscribeMessageInfo{" +
                    "lastReadMsgId='" + lastReadMsgId + '\'' +
                    ", total=" + total +
                    ", data=" + data +
                    '}';
        }
    }


}
