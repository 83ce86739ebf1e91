/*
 * Models the response carrying a user's background photo: a status code and message around a
 * nested UserBean whose only field is photoUrl.
 */
package com.belvelor.android.us.user.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.utils.BaseModel;

import java.io.Serializable;

public class UserBackGroundBean extends BaseModel implements Serializable {

    @Expose
    @SerializedName("code")
    public int statusCode;
    @Expose
    @SerializedName("message")
    public String statusMsg;
    @Expose
    @SerializedName("data")
    public UserBean userBean;

    @Override
    public String toString() {
        return "UserBean{" +
                "statusCode=" + statusCode +
                ", statusMsg='" + statusMsg + '\'' +
                ", userBean=" + userBean +
                '}';
    }

    /**
     * Inside this file, the name UserBean means this member class, which shadows the top-level
     * UserBean in the same package.
     */
    public class UserBean implements Serializable {
        @Expose
        @SerializedName("photoUrl")
        public String photoUrl;

        @Override
        public String toString() {
            return "UserBackgroundBean{" +
                    "photoUrl='" + photoUrl + '\'' +
                    '}';
        }
    }
}
