/*
 * Gson-mapped response carrying a status code, a message and a list of BaseItemModel entries under
 * "data", the same item type OneKeyAdapter binds.
 */
package com.belvelor.android.us.money.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.utils.BaseModel;

import java.util.List;

public class OneKeyToGetMoneyModel extends BaseModel{
    @Expose
    @SerializedName("code")
    public int statusCode;
    @Expose
    @SerializedName("message")
    public String statusMsg;
    @Expose
    @SerializedName("data")
    public List<BaseItemModel> itemModels;

    @Override
    public String toString() {
        return "BaseReceiveRedPacketModel{" +
                "statusCode=" + statusCode +
                ", statusMsg='" + statusMsg + '\'' +
                ", data =" + itemModels +
                '}';
    }
}
