/*
 * Holds the five ways others may add this user as a friend, nested in UserItemBean under
 * friendsPattern. Each value arrives as a String such as "0" or "1", as in the sample in the class
 * comment, so checks must compare text. An absent key leaves its field null rather than "0".
 */
package com.belvelor.android.us.user.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FriendsPatternBean implements Serializable {

    /**
     * applicationCode : 0
     * groupChat : 1
     * mobilePhone : 0
     * qrCard : 1
     * qrCode : 1
     */

    @Expose
    @SerializedName("applicationCode")
    public String applicationCode;
    @Expose
    @SerializedName("groupChat")
    public String groupChat;
    @Expose
    @SerializedName("mobilePhone")
    public String mobilePhone;
    @Expose
    @SerializedName("qrCard")
    public String qrCard;
    @Expose
    @SerializedName("qrCode")
    public String qrCode;

    @Override
    public String toString() {
        return "FriendsPatternBean{" +
                "applicationCode='" + applicationCode + '\'' +
                ", groupChat='" + groupChat + '\'' +
                ", mobilePhone='" + mobilePhone + '\'' +
                ", qrCard='" + qrCard + '\'' +
                ", qrCode='" + qrCode + '\'' +
                '}';
    }
}
