// Stand-in for the Baidu map SDK: something drawn over the map; it keeps the points it shows.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;

public abstract class Overlay {
    /** The points this overlay shows. */
    public abstract List<GeoPoint> getPoints();
}
