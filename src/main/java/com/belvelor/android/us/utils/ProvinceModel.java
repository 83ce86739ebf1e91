/*
 * Gson model of a province with a code, a name and its cities from the "children" array, each
 * parsed as a CityModel; cityModels is null when "children" is missing.
 */
package com.belvelor.android.us.utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProvinceModel {
    @SerializedName("code")
    @Expose
    public String code;

    @SerializedName("name")
    @Expose
    public String provinceName;

    @SerializedName("children")
    @Expose
    public ArrayList<CityModel> cityModels;

    @Override
    public String toString() {
        return "ProvinceModel{" +
                "code='" + code + '\'' +
                ", provinceName='" + provinceName + '\'' +
                ", cityModels=" + cityModels +
                '}';
    }
}
