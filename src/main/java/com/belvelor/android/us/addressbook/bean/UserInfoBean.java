/*
 * Wraps a server response carrying one user profile in data, parsed by Gson. UserInfoData maps the
 * flat profile keys, and its friendsPattern key is a nested JSON object mapped into
 * FriendsPatternDTO. FriendsPatternDTO is a sibling static class of the wrapper, not nested in
 * UserInfoData, though in this file only UserInfoData refers to it. Every numeric field in both
 * classes is Integer, so a key left out of the JSON reads as null, never 0.
 */
package com.belvelor.android.us.addressbook.bean;

import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.utils.BaseSuccessModel;

import java.io.Serializable;

public class UserInfoBean extends BaseSuccessModel {

    /**
     * Null when the response has no data object.
     */
    private UserInfoData data;

    /**
     * Static nested with an implicit no-arg constructor, so Gson can create it. Unlike the friend
     * and group records, it has no toString.
     */
    public static class UserInfoData implements Serializable{

        /**
         * accountCode : string
         * gender : 0
         * friendsPattern : FriendsPatternDTO
         * mobilePhone : string
         * profilePhoto : string
         * qrCode : string
         * region : string
         * status : 0
         * uid : string
         * username : string
         * validate : 0
         */

        @SerializedName("accountCode")
        private String accountCode;
        @SerializedName("gender")
        private Integer gender;
        /**
         * Gson builds a FriendsPatternDTO from the nested friendsPattern object. The field stays
         * null if that key is missing, so getFriendsPattern().getQrCode() throws
         * NullPointerException without a null check first.
         */
        @SerializedName("friendsPattern")
        private FriendsPatternDTO friendsPattern;
        /**
         * This is a String, while FriendsPatternDTO has an Integer field with the same JSON name.
         * They are separate keys at different nesting levels and do not clash.
         */
        @SerializedName("mobilePhone")
        private String mobilePhone;
        @SerializedName("profilePhoto")
        private String profilePhoto;
        @SerializedName("qrCode")
        private String qrCode;
        @SerializedName("region")
        private String region;
        @SerializedName("status")
        private Integer status;
        @SerializedName("uid")
        private String uid;
        @SerializedName("username")
        private String username;
        /**
         * validate, status and gender are Integer, so comparing one with == to an int literal
         * unboxes it and throws NullPointerException when its key was absent.
         */
        @SerializedName("validate")
        private Integer validate;


        public String getAccountCode() {
            return accountCode;
        }


        public FriendsPatternDTO getFriendsPattern() {
            return friendsPattern;
        }

        public Integer getGender() {
            return gender;
        }


        public String getMobilePhone() {
            return mobilePhone;
        }

        public String getProfilePhoto() {
            return profilePhoto;
        }

        public String getQrCode() {
            return qrCode;
        }

        public String getRegion() {
            return region;
        }

        public Integer getStatus() {
            return status;
        }

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public Integer getValidate() {
            return validate;
        }

        public void setAccountCode(String accountCode) {
            this.accountCode = accountCode;
        }

        public void setFriendsPattern(FriendsPatternDTO friendsPattern) {
            this.friendsPattern = friendsPattern;
        }

        public void setGender(Integer gender) {
            this.gender = gender;
        }

        public void setMobilePhone(String mobilePhone) {
            this.mobilePhone = mobilePhone;
        }

        public void setProfilePhoto(String profilePhoto) {
            this.profilePhoto = profilePhoto;
        }

        public void setQrCode(String qrCode) {
            this.qrCode = qrCode;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setValidate(Integer validate) {
            this.validate = validate;
        }

    }
    /**
     * Maps the five Integer keys of the friendsPattern object. Its note shows sample values of 0
     * and 1, but nothing checks the range, so any integer, or null, is stored as sent.
     */
    public static class FriendsPatternDTO implements Serializable {
        /**
         * qrCard : 0
         * applicationCode : 1
         * mobilePhone : 1
         * qrCode : 1
         * groupChat : 1
         */
        @SerializedName("applicationCode")
        private Integer applicationCode;
        @SerializedName("groupChat")
        private Integer groupChat;
        @SerializedName("mobilePhone")
        private Integer mobilePhone;
        @SerializedName("qrCard")
        private Integer qrCard;
        @SerializedName("qrCode")
        private Integer qrCode;
        public Integer getApplicationCode() {
            return applicationCode;
        }

        public Integer getGroupChat() {
            return groupChat;
        }

        public Integer getMobilePhone() {
            return mobilePhone;
        }

        public Integer getQrCard() {
            return qrCard;
        }

        public Integer getQrCode() {
            return qrCode;
        }

        public void setApplicationCode(Integer applicationCode) {
            this.applicationCode = applicationCode;
        }

        public void setGroupChat(Integer groupChat) {
            this.groupChat = groupChat;
        }

        public void setMobilePhone(Integer mobilePhone) {
            this.mobilePhone = mobilePhone;
        }

        public void setQrCard(Integer qrCard) {
            this.qrCard = qrCard;
        }

        public void setQrCode(Integer qrCode) {
            this.qrCode = qrCode;
        }
    }

    public UserInfoData getData() {
        return data;
    }

    public void setData(UserInfoData data) {
        this.data = data;
    }
}
