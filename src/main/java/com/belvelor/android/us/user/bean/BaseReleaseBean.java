/*
 * Models a response for a list of posts: a status code and message around TotalDataBean, which
 * Gson fills with the count, the ReleaseBean items and a message id.
 */
package com.belvelor.android.us.user.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.utils.BaseModel;

import java.util.List;

public class BaseReleaseBean extends BaseModel {

    @Expose
    @SerializedName("code")
    public int statusCode;
    @Expose
    @SerializedName("message")
    public String statusMsg;
    @Expose
    @SerializedName("data")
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
     * Unlike the other nested data classes in this package, it does not implement Serializable, so
     * Java serialization of an object that references one throws NotSerializableException.
     */
    public class TotalDataBean {
        @Expose
        @SerializedName("total")
        public int total;//记录数
        @Expose
        @SerializedName("data")
        public List<ReleaseBean> releaseBeans;//动态数据传输对象
        @Expose
        @SerializedName("lastReadMsgId")
        public String lastReadMsgId;//未读通知消息id

        @Override
        public String toString() {
            return "TotalDataBean{" +
                    "lastReadMsgId='" + lastReadMsgId + '\'' +
                    ", total=" + total +
                    ", releaseBeans=" + releaseBeans +
                    '}';
        }
    }
}
