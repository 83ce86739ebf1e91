/*
 * Holds one blocked user, with photo, name and uid, as an element of the list in
 * UserBlackListBean; Gson fills all three fields from matching JSON keys.
 */
package com.belvelor.android.us.user.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BlackItemBean implements Serializable {

    @Expose
    @SerializedName("profilePhoto")
    public String profilePhoto;
    @Expose
    @SerializedName("username")
    public String username;
    @Expose
    @SerializedName("uid")
    public String uid;

    @Override
    public String toString() {
        return "UserItemBean{" +
                "profilePhoto='" + profilePhoto + '\'' +
                ", username='" + username + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}
