/*
 * Gson model for the square list reply. The JSON keys code, message and data fill statusCode,
 * statusMsg and squareList, and each list entry maps account code, uid, description, profile photo
 * and username.
 */
package com.belvelor.android.us.explore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.utils.BaseModel;

import java.util.List;

/**
 * 功能描述：广场首页列表对象
 */
public class SquareListResponse extends BaseModel {
    @Expose
    @SerializedName("code")
    public int statusCode;
    @Expose
    @SerializedName("message")
    public String statusMsg;
    @Expose
    @SerializedName("data")
    public List<SquareListItem> squareList;

    @Override
    public String toString() {
        // The log text uses the labels BaseSquareBean and squareListBean rather than the class and
        // field names, which matters when searching logs.
        return "BaseSquareBean{" +
                "statusCode=" + statusCode +
                ", statusMsg='" + statusMsg + '\'' +
                ", squareListBean=" + squareList +
                '}';
    }

    public class SquareListItem {
        @Expose
        @SerializedName("accountCode")
        public String accountCode;
        @Expose
        @SerializedName("accountUid")
        public String accountUid;
        @Expose
        @SerializedName("description")
        public String description;
        @Expose
        @SerializedName("profilePhoto")
        public String profilePhoto;
        @Expose
        @SerializedName("username")
        public String username;

        @Override
        public String toString() {
            return "SquareListBean{" +
                    "accountCode='" + accountCode + '\'' +
                    ", accountUid='" + accountUid + '\'' +
                    ", description='" + description + '\'' +
                    ", profilePhoto='" + profilePhoto + '\'' +
                    ", username='" + username + '\'' +
                    '}';
        }
    }
}
