/*
 * Gson model for a group blacklist, where "data" becomes a list of GroupBlacklistInfo entries with
 * profile photo, uid and username plus a local checked flag. The copy constructor produces
 * independent entries, so setChecked on a copy leaves the original unchanged.
 */
package com.belvelor.android.us.addressbook.bean;

import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.utils.BaseSuccessModel;

import java.io.Serializable;
import java.util.List;

public class GroupBlacklistBean extends BaseSuccessModel {

    private List<GroupBlacklistInfo> data;

    public List<GroupBlacklistInfo> getData() {
        return data;
    }

    public void setData(List<GroupBlacklistInfo> data) {
        this.data = data;
    }

    public static class GroupBlacklistInfo implements Serializable {
        @SerializedName("profilePhoto")
        private String profilePhoto;
        @SerializedName("uid")
        private String uid;
        @SerializedName("username")
        private String username;
        /**
         * Starts true, and because Gson runs the explicit no-arg constructor, parsed entries keep
         * true unless the JSON itself carries a "checked" key.
         */
        private boolean checked = true;

        public GroupBlacklistInfo() {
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
         * Copies all four fields one by one. The strings are shared but immutable, and a null info
         * throws a NullPointerException.
         */
        public GroupBlacklistInfo(GroupBlacklistInfo info) {
            this.profilePhoto = info.getProfilePhoto();
            this.uid = info.getUid();
            this.username = info.getUsername();
            this.checked = info.isChecked();
        }
    }
}
