/*
 * Describes one post in the list in BaseReleaseBean. Gson fills the author, text, images and
 * creation time from JSON. A private status int, bound to no JSON key, is read and written only
 * through getStatus and setStatus.
 */
package com.belvelor.android.us.user.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ReleaseBean implements Serializable {

    @Expose
    @SerializedName("id")
    public String id;//动态id
    @Expose
    @SerializedName("uid")
    public String uid;//用户id
    @Expose
    @SerializedName("userName")
    public String userName;//	用户昵称
    @Expose
    @SerializedName("profilePhoto")
    public String profilePhoto;//	用户头像
    @Expose
    @SerializedName("gender")
    public int gender;//	性别 0：无 1 : 男 2：女
    @Expose
    @SerializedName("content")
    public String content;//动态文本内容
    /**
     * Stays null when the JSON has no imageList key, so code that walks the images must check for
     * null as well as for an empty list.
     */
    @Expose
    @SerializedName("imageList")
    public ArrayList<String> imageList = null;//动态图片集合
    @Expose
    @SerializedName("createTime")
    public long createTime;// 动态创建时间
    /**
     * Private and unannotated, so it is 0 for each parsed post until setStatus changes it.
     */
    private int status = 0;//刷新状态

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "ReleaseBean{" +
                "content='" + content + '\'' +
                ", createTime=" + createTime +
                ", gender=" + gender +
                ", id='" + id + '\'' +
                ", imageList=" + imageList +
                ", profilePhoto='" + profilePhoto + '\'' +
                ", uid='" + uid + '\'' +
                ", userName='" + userName + '\'' +
                ", status=" + status +
                '}';
    }
}
