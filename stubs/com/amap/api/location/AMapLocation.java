// Stand-in for AMap location's AMapLocation: a location fix with the name of the place and its city code.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final String aoiName;
    private final String cityCode;

    public AMapLocation(double latitude, double longitude, String aoiName, String cityCode) {
        super("amap");
        setLatitude(latitude);
        setLongitude(longitude);
        this.aoiName = aoiName;
        this.cityCode = cityCode;
    }

    /** 0 for a fix: the stand-in hands on fixes only. */
    public int getErrorCode() {
        return 0;
    }

    public String getAoiName() {
        return aoiName;
    }

    public String getCityCode() {
        return cityCode;
    }
}
