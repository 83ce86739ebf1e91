// Stand-in for AMap location's AMapLocationClient: a location device that reports the point of the talktous.location setting.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

/**
 * The setting is "latitude,longitude" (default: the first place of the places table). The place
 * name and city code are those of the nearest place in the table. Each start gives one fix.
 */
public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option;
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        String[] first = Places.TABLE[0];
        String[] setting = System.getProperty("talktous.location", first[5] + "," + first[6]).split(",");
        LatLonPoint point = new LatLonPoint(Double.parseDouble(setting[0].trim()), Double.parseDouble(setting[1].trim()));
        String[] place = Places.nearest(point);
        final AMapLocation location = new AMapLocation(point.getLatitude(), point.getLongitude(), place[0], place[4]);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
