/*
 * Describes one saved favorite as Gson reads it from the list in BaseCollectionModel. The numeric
 * type code tells how content is to be read, and origin, name and msgId describe where the item
 * came from.
 */
package com.belvelor.android.us.user.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CollectionModel implements Serializable {
    @Expose
    @SerializedName("type")
    public int type;//	消息的类型 位置22 图片23 引用21 文件26 聊天-音频42 会话-图文14
    @Expose
    @SerializedName("content")
    public String content;//	收藏文件的原始内容
    @Expose
    @SerializedName("origin")
    public String origin;//来源名称
    @Expose
    @SerializedName("name")
    public String name;//名称/文件名 图片没有
    /**
     * markTime and dataSize are longs, so epoch timestamps and byte counts above the int limit of
     * 2,147,483,647 fit without overflow.
     */
    @Expose
    @SerializedName("markTime")
    public long markTime;//	收藏时间
    @Expose
    @SerializedName("msgId")
    public String msgId;//消息id
    @Expose
    @SerializedName("dataSize")
    public long dataSize;//文件字节大小

    @Override
    public String toString() {
        return "CollectionModel{" +
                "type=" + type +
                ", content='" + content + '\'' +
                ", origin='" + origin + '\'' +
                ", name='" + name + '\'' +
                ", markTime=" + markTime +
                ", msgId='" + msgId + '\'' +
                ", dataSize=" + dataSize +
                '}';
    }

}
