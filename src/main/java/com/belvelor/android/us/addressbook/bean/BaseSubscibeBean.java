/*
 * Gson model for a paged response. code and message map to statusCode and statusMsg, and "data" is
 * an object whose own "data" array becomes a list of ReleaseBean next to a total count.
 */
package com.belvelor.android.us.addressbook.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.user.bean.ReleaseBean;
import com.belvelor.android.us.utils.BaseModel;

import java.util.List;

public class BaseSubscibeBean extends BaseModel {

    @Expose
    @SerializedName("code")
    public int statusCode;

    @Expose
    @SerializedName("message")
    public String statusMsg;

    @Expose
    @SerializedName(value = "data")
    public TotalDataBean totalDataBean;

    @Override
    public String toString() {
        return "BaseReleaseBean{" +
                "statusCode=" + statusCode +
                ", statusMsg='" + statusMsg + '\'' +
                ", totalDataBean=" + totalDataBean +
                '}';
    }

    /**
     * Non-static inner class, so creating one with new needs an enclosing BaseSubscibeBean
     * instance.
     */
    public class TotalDataBean {

        @Expose
        @SerializedName("data")
        public List<ReleaseBean> releaseBeans;

        @Expose
        @SerializedName("total")
        public int total;

        @Override
        public String toString() {
            return "TotalDataBean{" +
                    ", total=" + total +
                    ", releaseBeans=" + releaseBeans +
                    '}';
        }
    }
}
