/*
 * Models the blocked-users response: a status code and message, with data as a JSON array mapped
 * straight to a list of BlackItemBean, as in the sample in the class comment. Unlike the paged
 * responses in this package, it has no total and no nested data wrapper.
 */
package com.belvelor.android.us.user.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.utils.BaseModel;

import java.io.Serializable;
import java.util.List;

public class UserBlackListBean extends BaseModel implements Serializable {
        /*
{
            "code": 0,//状态码
            "data": [ 数据列表见以下响应数据字段表],//响应的数据对象集合,结构见响应数据字段说明
            "message": "string"//响应描述
        }*/

    @Expose
    @SerializedName("code")
    public int statusCode;
    @Expose
    @SerializedName("message")
    public String statusMsg;
    @Expose
    @SerializedName("data")
    public List<BlackItemBean> userItemBeans;

    @Override
    public String toString() {
        return "UserBean{" +
                "statusCode=" + statusCode +
                ", statusMsg='" + statusMsg + '\'' +
                ", userItemBeans=" + userItemBeans +
                '}';
    }

}
