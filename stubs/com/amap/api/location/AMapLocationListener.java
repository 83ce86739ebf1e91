// Stand-in for AMap location's AMapLocationListener: gets each location fix.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
