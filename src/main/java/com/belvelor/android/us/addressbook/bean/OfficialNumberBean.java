/*
 * Carries a server response with one account record in data, mapped by Gson from the JSON keys
 * named in @SerializedName on OfficialNumberInfo. The wrapper declares Serializable itself, as
 * well as its payload class, so the whole bean is typed as Serializable and not only the record.
 */
package com.belvelor.android.us.addressbook.bean;

import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.utils.BaseSuccessModel;

import java.io.Serializable;

public class OfficialNumberBean extends BaseSuccessModel implements Serializable {
    /**
     * Null when the response has no data object, so check it before calling the record's getters.
     */
    private OfficialNumberInfo data;

    /**
     * All seven fields are Strings, type included, so whatever the server sends is kept as text
     * with no range check, and a missing key leaves null.
     */
    public static class OfficialNumberInfo implements Serializable {

        /*
        about    String    Y    简介
        accountCode    String    Y    账号
        category    String    Y    分类
        profilePhoto    String    Y    头像
        type    String    Y    类型
        uid    String    Y    用户ID
        username
         */
        @SerializedName("about")
        private String about;
        @SerializedName("accountCode")
        private String accountCode;
        @SerializedName("category")
        private String category;
        @SerializedName("profilePhoto")
        private String profilePhoto;
        @SerializedName("type")
        private String type;
        @SerializedName("uid")
        private String uid;
        @SerializedName("username")
        private String username;

        public String getAbout() {
            return about;
        }

        public String getAccountCode() {
            return accountCode;
        }

        public String getCategory() {
            return category;
        }

        public String getProfilePhoto() {
            return profilePhoto;
        }

        public String getType() {
            return type;
        }

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public void setAbout(String about) {
            this.about = about;
        }

        public void setAccountCode(String accountCode) {
            this.accountCode = accountCode;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setProfilePhoto(String profilePhoto) {
            this.profilePhoto = profilePhoto;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        /**
         * Quotes every field. A null value therefore appears as the text null between quotes, such
         * as about='null'.
         */
        @Override
        public String toString() {
            return "OfficialNumberInfo{" +
                    "about='" + about + '\'' +
                    ", accountCode='" + accountCode + '\'' +
                    ", category='" + category + '\'' +
                    ", profilePhoto='" + profilePhoto + '\'' +
                    ", type='" + type + '\'' +
                    ", uid='" + uid + '\'' +
                    ", username='" + username + '\'' +
                    '}';
        }
    }

    public OfficialNumberInfo getData() {
        return data;
    }

    public void setData(OfficialNumberInfo data) {
        this.data = data;
    }
}
