// Stand-in for the Baidu map SDK: places found by a search, shown as points on the map.
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay extends Overlay {
    private final List<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();

    public PoiOverlay(Activity activity, MapView mapView) {
    }

    public void setData(ArrayList<MKPoiInfo> data) {
        pois.clear();
        if (data != null) {
            pois.addAll(data);
        }
    }

    @Override
    public List<GeoPoint> getPoints() {
        List<GeoPoint> points = new ArrayList<GeoPoint>();
        for (MKPoiInfo poi : pois) {
            points.add(poi.pt);
        }
        return points;
    }
}
