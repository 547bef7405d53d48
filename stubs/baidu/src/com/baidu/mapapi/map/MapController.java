// Stand-in for the Baidu map SDK: moves the map; it keeps the centre and zoom level asked for.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    private final MapView mapView;
    GeoPoint center;
    float zoom = 12;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint point) {
        center = point;
        mapView.invalidate();
    }

    /** The stand-in does not animate: the map is centred on the point at once. */
    public void animateTo(GeoPoint point) {
        setCenter(point);
    }

    public float setZoom(float level) {
        zoom = Math.max(3, Math.min(19, level));
        mapView.invalidate();
        return zoom;
    }
}
