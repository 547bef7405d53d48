// Stand-in for the Baidu map SDK: the user's position shown by MyLocationOverlay (degrees, BD-09).
package com.baidu.mapapi.map;

public class LocationData {
    public double latitude;
    public double longitude;
}
