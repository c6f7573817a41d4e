// Stand-in for com.baidu.mapapi.map.Projection (Baidu map SDK): turns a point on the map view into a
// latitude/longitude (Web Mercator, 256-pixel tiles, at the map's centre and zoom).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point point) {
        MapStatus status = map.getMapStatus();
        // The SDK works in BD-09 coordinates; this is plain Web Mercator.
        double world = 256 * Math.pow(2, status.zoom);
        double centreX = (status.target.longitude + 180) / 360 * world;
        double sinLat = Math.sin(Math.toRadians(status.target.latitude));
        double centreY = (0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI)) * world;
        double x = centreX + (point.x - status.targetScreen.x);
        double y = centreY + (point.y - status.targetScreen.y);
        double longitude = x / world * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world))));
        return new LatLng(latitude, longitude);
    }
}
