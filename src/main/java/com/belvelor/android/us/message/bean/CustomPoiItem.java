/*
 * Wraps a PoiItem from the map search library with a selection flag and a distance value of its
 * own. Because the class is Serializable, serializing an instance also serializes the held
 * PoiItem, so that type must support serialization when an instance is written.
 */
package com.belvelor.android.us.message.bean;

import com.amap.api.services.core.PoiItem;

import java.io.Serializable;

// 自定义 地图poi对象
public class CustomPoiItem implements Serializable {
    private boolean isCheck;
    private PoiItem poiItem;
    /**
     * The distance is set only through setCustomDistance. It is not computed from the PoiItem
     * here, and it stays 0 until set.
     */
    private float customDistance;

    public float getCustomDistance() {
        return customDistance;
    }

    public PoiItem getPoiItem() {
        return poiItem;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCustomDistance(float customDistance) {
        this.customDistance = customDistance;
    }

    public void setPoiItem(PoiItem poiItem) {
        this.poiItem = poiItem;
    }

    @Override
    public String toString() {
        return "CustomPoiItem{" +
                "isCheck=" + isCheck +
                ", poiItem=" + poiItem +
                ", customDistance=" + customDistance +
                '}';
    }
}
