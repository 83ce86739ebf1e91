/*
 * Wraps a server response whose data is one user record with relation flags, parsed by Gson into
 * PersonalFriendReleInfo through its @SerializedName keys. The record mixes primitive ints, which
 * read 0 when a key is missing, with Boolean flags, which stay null, so callers must read the two
 * kinds differently. Accessors are plain, and toString gives a one-line dump of every field.
 */
package com.belvelor.android.us.addressbook.bean;

import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.utils.BaseSuccessModel;

import java.io.Serializable;

public class PersonalFriendReleBean extends BaseSuccessModel {

    /**
     * Null when the response carries no data object. Check it before calling any getter on the
     * record.
     */
    private PersonalFriendReleInfo data;

    public static class PersonalFriendReleInfo implements Serializable{

        /*
        accountCode: 账号
        friendsUid：关系用户UID
        gender：关系用户性别 0：未知 1：男 2：女
        hasBlack：是否在黑名单中：False：否
        hasFriend：是否与该用户成为好友：False：否
        profilePhoto：关系用户头像
        region：地区：nj
        relationTypes：关系：0：非法关系 1：陌生人 2：陌生人与好友 3：好有人 4：好友与陌生人 5：自己
        username：名字
        vipLevel：会员等级
         */

        @SerializedName("accountCode")
        private String accountCode;
        @SerializedName("friendsUid")
        private String friendsUid;
        @SerializedName("gender")
        private int gender;
        /**
         * hasBlack and hasFriend are Boolean objects, so a missing key leaves null. Using
         * getHasBlack() or getHasFriend() directly in a condition unboxes the value and throws
         * NullPointerException in that case, so compare with Boolean.TRUE when null is possible.
         */
        @SerializedName("hasBlack")
        private Boolean hasBlack;
        @SerializedName("hasFriend")
        private Boolean hasFriend;
        @SerializedName("profilePhoto")
        private String profilePhoto;
        @SerializedName("region")
        private String region;
        /**
         * A plain int code with no range check here. An unknown value from the server passes
         * through unchanged, and an absent key reads as 0.
         */
        @SerializedName("relationTypes")
        private int relationTypes;
        /**
         * subscribe has an annotation and accessors like the other fields but no entry in the
         * field notes above. It reads 0 when the key is absent.
         */
        @SerializedName("subscribe")
        private int subscribe;
        @SerializedName("username")
        private String username;
        @SerializedName("vipLevel")
        private int vipLevel;

        public String getAccountCode() {
            return accountCode;
        }

        public String getFriendsUid() {
            return friendsUid;
        }

        public int getGender() {
            return gender;
        }

        public Boolean getHasBlack() {
            return hasBlack;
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

        public int getRelationTypes() {
            return relationTypes;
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

        public void setAccountCode(String accountCode) {
            this.accountCode = accountCode;
        }

        public void setFriendsUid(String friendsUid) {
            this.friendsUid = friendsUid;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setHasBlack(Boolean hasBlack) {
            this.hasBlack = hasBlack;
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

        public void setRelationTypes(int relationTypes) {
            this.relationTypes = relationTypes;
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

        /**
         * Prints all eleven fields but puts subscribe last, after vipLevel, rather than in
         * declaration order. The Boolean flags print as true, false or null.
         */
        @Override
        public String toString() {
            return "PersonalFriendReleInfo{" +
                    "accountCode='" + accountCode + '\'' +
                    ", friendsUid='" + friendsUid + '\'' +
                    ", gender=" + gender +
                    ", hasBlack=" + hasBlack +
                    ", hasFriend=" + hasFriend +
                    ", profilePhoto='" + profilePhoto + '\'' +
                    ", region='" + region + '\'' +
                    ", relationTypes=" + relationTypes +
                    ", username='" + username + '\'' +
                    ", vipLevel=" + vipLevel +
                    ", subscribe=" + subscribe +
                    '}';
        }
    }

    public PersonalFriendReleInfo getData() {
        return data;
    }

    public void setData(PersonalFriendReleInfo data) {
        this.data = data;
    }
}
