/*
 * Plain data holder that Gson maps to and from JSON keys "name", "status" and "type". Implementing
 * Serializable lets it be passed in a Bundle or Intent.
 */
package com.belvelor.android.ui.widget;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseSwitchModel implements Serializable {

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("status")
    public int status;

    @Expose
    @SerializedName("type")
    public int type;

    @Override
    public String toString() {
        return "BaseSwitchModel{" +
                "name='" + name + '\'' +
                ", status=" + status +
                ", type=" + type +
                '}';
    }
}
