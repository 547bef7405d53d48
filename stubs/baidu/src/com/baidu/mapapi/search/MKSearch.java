// Stand-in for the Baidu map SDK's place search, which asked Baidu's service. Here the places are
// a setting: the system property baidu.poi.file names a text file, one place a line,
// NAME|ADDRESS|LATITUDE|LONGITUDE (decimal degrees, GCJ-02, like the location setting; lines
// starting with # are skipped). A nearby search keeps the places within the radius whose name
// holds the keyword, or whose name up to a "(" is part of the keyword (so "招商银行(深南支行)" is
// found for "招商银行信用卡"), nearest first, and answers on the main thread.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;

public class MKSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BMapManager engine;
    private MKSearchListener listener;

    public boolean init(BMapManager engine, MKSearchListener listener) {
        this.engine = engine;
        this.listener = listener;
        return true;
    }

    /** Returns 0 when the search is sent, -1 when the engine is not running. */
    public int poiSearchNearBy(String key, final GeoPoint center, int radius) {
        if (engine == null || !engine.isRunning()) {
            return -1;
        }
        final ArrayList<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
        for (MKPoiInfo poi : readPlaces()) {
            String brand = poi.name.split("\\(")[0];
            if ((poi.name.contains(key) || key.contains(brand)) && distance(center, poi.pt) <= radius) {
                found.add(poi);
            }
        }
        found.sort(Comparator.comparingDouble(poi -> distance(center, poi.pt)));
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetPoiResult(found.isEmpty() ? null : new MKPoiResult(found), 0, found.isEmpty() ? 100 : 0);
            }
        });
        return 0;
    }

    private static ArrayList<MKPoiInfo> readPlaces() {
        ArrayList<MKPoiInfo> places = new ArrayList<MKPoiInfo>();
        String file = System.getProperty("baidu.poi.file");
        if (file == null) {
            return places;
        }
        try {
            for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
                String[] fields = line.split("\\|");
                if (line.startsWith("#") || fields.length < 4) {
                    continue;
                }
                MKPoiInfo poi = new MKPoiInfo();
                poi.name = fields[0];
                poi.address = fields[1];
                poi.pt = CoordinateConvert.fromGcjToBaidu(new GeoPoint((int) Math.round(Double.parseDouble(fields[2]) * 1E6),
                        (int) Math.round(Double.parseDouble(fields[3]) * 1E6)));
                places.add(poi);
            }
        } catch (IOException | RuntimeException e) {
            // an unreadable file or a bad line: no places
            places.clear();
        }
        return places;
    }

    /** Metres between two points, on a sphere. */
    private static double distance(GeoPoint a, GeoPoint b) {
        double lat1 = Math.toRadians(a.getLatitudeE6() / 1E6);
        double lat2 = Math.toRadians(b.getLatitudeE6() / 1E6);
        double dLon = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1E6);
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
