/*
 * Wraps a server response with one user record in data, parsed by Gson into SearchRangeFriendsInfo
 * through its @SerializedName keys. The record holds only reference types, so every key missing
 * from the JSON comes back null. It defines no toString, so printing it gives Object's default
 * class-and-hash form.
 */
package com.belvelor.android.us.addressbook.bean;

import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.utils.BaseSuccessModel;

import java.io.Serializable;

public class SearchRangeFriendsBean extends BaseSuccessModel {

    /**
     * Readable and replaceable directly as well as through getData and setData. It is null when no
     * data object is returned.
     */
    public SearchRangeFriendsInfo data;

    public SearchRangeFriendsInfo getData() {
        return data;
    }

    public void setData(SearchRangeFriendsInfo data) {
        this.data = data;
    }

    public static class SearchRangeFriendsInfo implements Serializable {

        /*
        accountCode: 用户账号
        friendsUid：关系用户UID
        gender：关系用户性别 0：未知 1：男 2：女
        hasFriend：是否与该用户成为好友：False：否
        profilePhoto：关系用户头像
        region：地区：nj
        username：名字
         */

        @SerializedName("accountCode")
        private String accountCode;
        @SerializedName("friendsUid")
        private String friendsUid;
        /**
         * Integer rather than the int used in PersonalFriendReleInfo, so a missing gender is null
         * and must be checked before unboxing.
         */
        @SerializedName("gender")
        private Integer gender;
        /**
         * Null when the key is absent. A bare if on getHasFriend() throws NullPointerException in
         * that case.
         */
        @SerializedName("hasFriend")
        private Boolean hasFriend;
        @SerializedName("profilePhoto")
        private String profilePhoto;
        @SerializedName("region")
        private String region;
        @SerializedName("username")
        private String username;

        public String getAccountCode() {
            return accountCode;
        }

        public String getFriendsUid() {
            return friendsUid;
        }

        public Integer getGender() {
            return gender;
        }

        public Boolean getHasFriend() {
            return hasFriend;
        }

        public String getProfilePhoto() {
            return profilePhoto;
        }

        public String getRegion() {
            return region;
        }

        public String getUsername() {
            return username;
        }

        public void setAccountCode(String accountCode) {
            this.accountCode = accountCode;
        }

        public void setFriendsUid(String friendsUid) {
            this.friendsUid = friendsUid;
        }

        public void setGender(Integer gender) {
            this.gender = gender;
        }

        public void setHasFriend(Boolean hasFriend) {
            this.hasFriend = hasFriend;
        }

        public void setProfilePhoto(String profilePhoto) {
            this.profilePhoto = profilePhoto;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setUsername(String username) {
            this.username = username;
        }

    }

}
