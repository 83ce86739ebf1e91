/*
 * Gson model for a group QR code response, where "data" holds a groupId and a groupQrCode string
 * and toString prints both for logging.
 */
package com.belvelor.android.us.addressbook.bean;

import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.utils.BaseSuccessModel;

import java.io.Serializable;

public class GChatQRCodeBean extends BaseSuccessModel {

    /**
     * Public as well as reachable through getData and setData, so code can read or replace it
     * either way; it is null when the response carries no "data".
     */
    public GChatQRCodeInfo data;

    public GChatQRCodeInfo getData() {
        return data;
    }

    public void setData(GChatQRCodeInfo data) {
        this.data = data;
    }

    public static class GChatQRCodeInfo implements Serializable {
        @SerializedName("groupId")
        private String groupId;
        /**
         * Kept as the raw string from the JSON; nothing here decodes or checks it.
         */
        @SerializedName("groupQrCode")
        private String groupQrCode;

        public String getGroupId() {
            return groupId;
        }

        public String getGroupQrCode() {
            return groupQrCode;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setGroupQrCode(String groupQrCode) {
            this.groupQrCode = groupQrCode;
        }

        @Override
        public String toString() {
            return "GChatQRCodeInfo{" +
                    "groupId='" + groupId + '\'' +
                    ", groupQrCode='" + groupQrCode + '\'' +
                    '}';
        }
    }
}
