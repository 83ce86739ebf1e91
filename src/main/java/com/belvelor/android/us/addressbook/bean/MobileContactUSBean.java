/*
 * Gson model for a list of phone-number records, where "data" becomes MobileContactUSInfo entries
 * with a friend flag, mobile number, uid, username and photo. Each entry also has unannotated
 * fields for a name, a pinyin, a first letter and a layout flag, which callers fill through
 * setters.
 */
package com.belvelor.android.us.addressbook.bean;

import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.utils.BaseSuccessModel;

import java.io.Serializable;
import java.util.List;

public class MobileContactUSBean extends BaseSuccessModel {

    private List<MobileContactUSInfo> data;

    public List<MobileContactUSInfo> getData() {
        return data;
    }

    public void setData(List<MobileContactUSInfo> data) {
        this.data = data;
    }

    public static class MobileContactUSInfo implements Serializable {
        /**
         * hasFriend is a Boolean wrapper, so it is null when the key is missing, and unboxing it
         * in a condition throws a NullPointerException.
         */
        @SerializedName("hasFriend")
        private Boolean hasFriend;
        @SerializedName("mobilePhone")
        private String mobilePhone;
        @SerializedName("uid")
        private String uid;
        @SerializedName("username")
        private String username;
        @SerializedName("profilePhoto")
        private String profilePhoto;
        private boolean isShowFuLayout = false;
        private String firstLetter;
        private String name;
        /**
         * pinyin and firstLetter are only stored, and nothing here derives them from name, so a
         * caller that sorts by them has to set them alongside name.
         */
        private String pinyin;

        public String getFirstLetter() {
            return firstLetter;
        }

        public Boolean getHasFriend() {
            return hasFriend;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public String getName() {
            return name;
        }

        public String getPinyin() {
            return pinyin;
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

        public boolean isShowFuLayout() {
            return isShowFuLayout;
        }

        public void setFirstLetter(String firstLetter) {
            this.firstLetter = firstLetter;
        }

        public void setHasFriend(Boolean hasFriend) {
            this.hasFriend = hasFriend;
        }

        public void setMobilePhone(String mobilePhone) {
            this.mobilePhone = mobilePhone;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public void setProfilePhoto(String profilePhoto) {
            this.profilePhoto = profilePhoto;
        }

        public void setShowFuLayout(boolean showFuLayout) {
            isShowFuLayout = showFuLayout;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
