// Stand-in for AMap 2D's Marker: a marker on the map stand-in, pinned to a point or to screen pixels.
package com.amap.api.maps2d.model;

public class Marker {
    private final LatLng position;
    private final String title;
    private int pixelX = -1;
    private int pixelY = -1;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        this.position = options.position;
        this.title = options.title;
    }

    public void setPositionByPixels(int x, int y) {
        pixelX = x;
        pixelY = y;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }
}
