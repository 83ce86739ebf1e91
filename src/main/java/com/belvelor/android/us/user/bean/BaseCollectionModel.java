/*
 * Models a paged favorites response: a status code and message around a data object that holds a
 * total count and a list of CollectionModel items. The JSON nests a second key named data inside
 * the outer data, and CollectionModels maps it to collectionModelList.
 */
package com.belvelor.android.us.user.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.utils.BaseModel;

import java.io.Serializable;
import java.util.List;

public class BaseCollectionModel extends BaseModel {

    @Expose
    @SerializedName("code")
    public int statusCode;//状态码
    @Expose
    @SerializedName("message")
    public String statusMsg;//	响应描述
    @Expose
    @SerializedName("data")
    public CollectionModels collectionModels;//响应的数据对象

    @Override
    public String toString() {
        return "BaseCollectionModel{" +
                "statusCode=" + statusCode +
                ", statusMsg='" + statusMsg + '\'' +
                ", collectionModels=" + collectionModels +
                '}';
    }

    /**
     * total arrives separately from the list, so nothing in this code ties its value to
     * collectionModelList.size().
     */
    public class CollectionModels implements Serializable {
        @Expose
        @SerializedName("total")
        public int total;
        @Expose
        @SerializedName("data")
        public List<CollectionModel> collectionModelList;//收藏列表

        @Override
        public String toString() {
            return "CollectionModels{" +
                    "total=" + total +
                    ", collectionModelList=" + collectionModelList +
                    '}';
        }
    }

}
