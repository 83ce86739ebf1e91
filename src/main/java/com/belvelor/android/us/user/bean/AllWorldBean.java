/*
 * Represents one region entry whose code and name Gson reads from JSON. It also has two fields
 * with no JSON key of their own, which are set only through their setters.
 */
package com.belvelor.android.us.user.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AllWorldBean implements Serializable {

    @Expose
    @SerializedName("code")//	区域代码
    private String code;

    @Expose
    @SerializedName("city")//	区域名称
    private String cityName;

    /**
     * No annotation ties it to a JSON key; it stays null until setIsFistLetter is called.
     */
    private String isFistLetter;

    //是否显示标签
    private boolean isShowFuLayout = false;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIsFistLetter() {
        return isFistLetter;
    }

    public void setIsFistLetter(String isFistLetter) {
        this.isFistLetter = isFistLetter;
    }

    public boolean isShowFuLayout() {
        return isShowFuLayout;
    }

    /**
     * The setter name drops the "is" prefix, so bean tools that pair it with isShowFuLayout see a
     * property named showFuLayout.
     */
    public void setShowFuLayout(boolean showFuLayout) {
        isShowFuLayout = showFuLayout;
    }

    @Override
    public String toString() {
        return "AllWorldBean{" +
                "code='" + code + '\'' +
                ", cityName='" + cityName + '\'' +
                ", isFistLetter='" + isFistLetter + '\'' +
                ", isShowFuLayout=" + isShowFuLayout +
                '}';
    }
}
