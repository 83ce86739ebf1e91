/*
 * Gson-mapped pair of the "expireTime" string and the int "level", serializable and printable
 * through toString.
 */
package com.belvelor.android.us.user.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserVIPInfoBean implements Serializable{

    @Expose
    @SerializedName("expireTime")
    public String expireTime;

    @Expose
    @SerializedName("level")
    public int level;

    @Override
    public String toString() {
        return "UserVIPInfoBean{" +
                "expireTime='" + expireTime + '\'' +
                ", level=" + level +
                '}';
    }
}
