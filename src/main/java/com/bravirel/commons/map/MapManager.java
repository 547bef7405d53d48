package com.bravirel.commons.map;

import android.app.Activity;
import android.content.Context;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.PoiOverlay;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.bravirel.commons.util.CoordinateUtil;
import com.bravirel.commons.util.Logger;

/**
 * The Baidu map of one screen: the user's position and the places a nearby search finds, on the
 * bound MapView. Positions come in the locator's GCJ-02 degrees and are shown in Baidu's
 * coordinates.
 */
public class MapManager implements MKSearchListener {
    /** Metres around the position that a nearby search covers. */
    private static final int SEARCH_RADIUS = 5000;
    private final Logger log = Logger.getInstance(MapManager.class);
    private final Activity activity;
    private final BMapManager engine;
    private final MKSearch search = new MKSearch();
    private MapView mapView;
    private MyLocationOverlay locationOverlay;
    private PoiOverlay placesOverlay;

    private MapManager(Activity activity, BMapManager engine) {
        this.activity = activity;
        this.engine = engine;
        search.init(engine, this);
    }

    /**
     * Null when the map engine does not start; the screen then has no map to show.
     */
    public static MapManager create(Context context) {
        BMapManager engine = new BMapManager(context.getApplicationContext());
        if (!engine.init(null, null)) {
            engine.destroy();
            return null;
        }
        return new MapManager((Activity) context, engine);
    }

    public void bindMapView(MapView view) {
        mapView = view;
        mapView.getController().setZoom(12);
        locationOverlay = new MyLocationOverlay(mapView);
        placesOverlay = new PoiOverlay(activity, mapView);
        mapView.getOverlays().add(locationOverlay);
        mapView.getOverlays().add(placesOverlay);
    }

    public void showMyLocation(double lat, double lon, boolean animate) {
        GeoPoint point = CoordinateUtil.toBaiduPoint(lat, lon);
        LocationData data = new LocationData();
        data.latitude = point.getLatitudeE6() / 1E6;
        data.longitude = point.getLongitudeE6() / 1E6;
        locationOverlay.setData(data);
        if (animate) {
            mapView.getController().animateTo(point);
        } else {
            mapView.getController().setCenter(point);
        }
        mapView.refresh();
    }

    /**
     * Looks for places named by keyword around the position; what is found is shown when the
     * answer comes.
     */
    public void searchNearby(double lat, double lon, String keyword) {
        if (search.poiSearchNearBy(keyword, CoordinateUtil.toBaiduPoint(lat, lon), SEARCH_RADIUS) != 0) {
            log.warn("search not sent: " + keyword);
        }
    }

    @Override
    public void onGetPoiResult(MKPoiResult result, int type, int error) {
        // An answer after destroy() finds no map.
        if (mapView == null) {
            return;
        }
        if (error != 0 || result == null) {
            log.debug("no place found, error=" + error);
            return;
        }
        placesOverlay.setData(result.getAllPoi());
        mapView.refresh();
    }

    public void resume(Context context) {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    public void pause(Context context) {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    public void destroy() {
        if (mapView != null) {
            mapView.destroy();
            mapView = null;
        }
        engine.destroy();
    }
}
