// Stand-in for the Baidu map SDK: the user's position on the map.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MyLocationOverlay extends Overlay {
    private LocationData data;

    public MyLocationOverlay(MapView mapView) {
    }

    public void setData(LocationData data) {
        this.data = data;
    }

    @Override
    public List<GeoPoint> getPoints() {
        List<GeoPoint> points = new ArrayList<GeoPoint>();
        if (data != null) {
            points.add(new GeoPoint((int) Math.round(data.latitude * 1E6), (int) Math.round(data.longitude * 1E6)));
        }
        return points;
    }
}
