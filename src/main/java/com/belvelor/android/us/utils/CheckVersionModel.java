/*
 * Gson model of a version check response: a status code and message, plus a data object describing
 * the app version for a channel. That object holds update flags, a list of feature switch entries,
 * the version string, a download url and a description. The data object implements Serializable;
 * every level has a toString covering all its fields.
 */
package com.belvelor.android.us.utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvelor.android.ui.widget.BaseSwitchModel;

import java.io.Serializable;
import java.util.List;

public class CheckVersionModel extends BaseModel {

    @Expose
    @SerializedName("code")
    public int statusCode;

    @Expose
    @SerializedName("message")
    public String statusMsg;
    
    @Expose
    @SerializedName("data")
    public AppVersionModel versionModel;

    public class AppVersionModel implements Serializable{

        @Expose
        @SerializedName("channel")
        public String channel;
        /**
         * forceUpdate and reqVerStatus are plain ints copied from the JSON; nothing here
         * interprets their values, and both default to 0 when absent.
         */
        @Expose
        @SerializedName("forceUpdate")
        public int forceUpdate;
        @Expose
        @SerializedName("reqVerStatus")
        public int reqVerStatus;
        /**
         * Null when "funSwitchList" is absent; an empty JSON array gives an empty list.
         */
        @Expose
        @SerializedName("funSwitchList")
        public List<BaseSwitchModel> switchModels;
        @Expose
        @SerializedName("version")
        public String version;
        /**
         * The JSON key "url" is stored in urlChannel.
         */
        @Expose
        @SerializedName("url")
        public String urlChannel;
        @Expose
        @SerializedName("describe")
        public String describe;

        @Override
        public String toString() {
            return "AppVersionModel{" +
                    "channel='" + channel + '\'' +
                    ", forceUpdate=" + forceUpdate +
                    ", reqVerStatus=" + reqVerStatus +
                    ", switchModels=" + switchModels +
                    ", version='" + version + '\'' +
                    ", urlChannel='" + urlChannel + '\'' +
                    ", describe='" + describe + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "CheckVersionModel{" +
                "statusCode=" + statusCode +
                ", statusMsg='" + statusMsg + '\'' +
                ", versionModel=" + versionModel +
                '}';
    }
}
