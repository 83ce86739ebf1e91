/*
 * Gson model whose "data" is one GroupBlacklistInfo object rather than a list. It carries a
 * blackIds list of id strings next to a single profilePhoto, uid and username, plus a local
 * checked flag.
 */
package com.belvelor.android.us.addressbook.bean;

import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.utils.BaseSuccessModel;

import java.io.Serializable;
import java.util.List;

public class GroupRedPacketBlacklistBean extends BaseSuccessModel {

    private GroupBlacklistInfo data;

    public GroupBlacklistInfo getData() {
        return data;
    }

    public void setData(GroupBlacklistInfo data) {
        this.data = data;
    }

    /**
     * Same simple name as GroupBlacklistBean.GroupBlacklistInfo, but a separate class with the
     * extra blackIds list, so imports decide which one is used.
     */
    public static class GroupBlacklistInfo implements Serializable {
        @SerializedName("blackIds")
        private List<String> blackIds;
        @SerializedName("profilePhoto")
        private String profilePhoto;
        @SerializedName("uid")
        private String uid;
        @SerializedName("username")
        private String username;
        /**
         * Starts true and stays true after parsing unless the JSON sends "checked", since Gson
         * builds entries through the no-arg constructor.
         */
        private boolean checked = true;

        public GroupBlacklistInfo() {

        }

        public List<String> getBlackIds() {
            return blackIds;
        }

        public String getProfilePhoto() {
            return profilePhoto;
        }

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setBlackIds(List<String> blackIds) {
            this.blackIds = blackIds;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setProfilePhoto(String profilePhoto) {
            this.profilePhoto = profilePhoto;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        /**
         * Copies photo, uid, username and checked. blackIds is not assigned here, so it stays null
         * in the copy, and a null info throws a NullPointerException.
         */
        public GroupBlacklistInfo(GroupBlacklistInfo info) {
            this.profilePhoto = info.getProfilePhoto();
            this.uid = info.getUid();
            this.username = info.getUsername();
            this.checked = info.isChecked();
        }
    }
}
