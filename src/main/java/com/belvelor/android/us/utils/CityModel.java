/*
 * City entry with a code and a name, filled by Gson from "code" and "name" and passed between
 * Android components as a Parcelable. The parcel constructor reads the fields in the same order
 * writeToParcel writes them, code first, so reordering just one side would swap the two values.
 */
package com.belvelor.android.us.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CityModel implements Parcelable {
    @SerializedName("code")
    @Expose
    public String code;

    @SerializedName("name")
    @Expose
    public String cityName;

    protected CityModel(Parcel in) {
        code = in.readString();
        cityName = in.readString();
    }

    @Override
    public String toString() {
        return "CityModel{" +
                "code='" + code + '\'' +
                ", cityName='" + cityName + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(cityName);
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android reads this static field to rebuild single instances and arrays from a parcel.
     */
    public static final Creator<CityModel> CREATOR = new Creator<CityModel>() {
        @Override
        public CityModel createFromParcel(Parcel in) {
            return new CityModel(in);
        }

        @Override
        public CityModel[] newArray(int size) {
            return new CityModel[size];
        }
    };
}
