/*
 * Turns latitude and longitude in degrees into a Baidu map GeoPoint: both are scaled to integer
 * millionths of a degree, then CoordinateConvert.fromGcjToBaidu converts the point.
 */
package com.bravirel.commons.util;

import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class CoordinateUtil {

    static {
        // Loads the Baidu map SDK up front; a missing SDK is ignored here.
        try {
            Class.forName("com.baidu.mapapi.BMapManager");
        } catch (ClassNotFoundException cnfe) {
        }
    }

    public static GeoPoint toBaiduPoint(double latitude, double longitude) {
        return toBaiduPoint(latitude, longitude, null);
    }

    public static GeoPoint toBaiduPoint(double latitude, double longitude, GeoPoint gp) {
        if (gp == null) {
            // intValue truncates toward zero, so digits past the sixth decimal place are dropped
            // rather than rounded.
            gp = new GeoPoint(Double.valueOf(latitude * 1E6).intValue(), Double.valueOf(longitude * 1E6).intValue());
        } else {
            // A passed-in gp is overwritten in place, so the caller's point changes.
            gp.setLatitudeE6(Double.valueOf(latitude * 1E6).intValue());
            gp.setLongitudeE6(Double.valueOf(longitude * 1E6).intValue());
        }
        return CoordinateConvert.fromGcjToBaidu(gp);
    }

}
