// Stand-in for the Baidu location SDK (com.baidu.location), which located the device by GPS,
// cell and Wi-Fi through Baidu's service. Here the device's position is a setting: the system
// properties baidu.location.latitude and baidu.location.longitude (decimal degrees, GCJ-02),
// baidu.location.city and baidu.location.province. Each accepted request reports that position
// to the listeners on the main thread (locType 61), or locType 62 when no position is set.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Answers location requests with the position given by the settings. */
public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;
    private boolean started;
    private long lastRequestTime;
    /** Whether the last accepted request's location has reached the listeners. */
    private boolean delivered;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    /**
     * Returns 0 when a request is sent, 1 when the client is not started, 2 when no listener is
     * registered. A request less than one second after the last one sends nothing: it returns 6
     * once that one's location has been delivered, else 0 (the location is on its way).
     */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        synchronized (listeners) {
            if (listeners.isEmpty()) {
                return 2;
            }
        }
        long now = System.currentTimeMillis();
        if (lastRequestTime != 0 && now - lastRequestTime < 1000) {
            return delivered ? 6 : 0;
        }
        lastRequestTime = now;
        delivered = false;
        final BDLocation location = readLocation();
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<BDLocationListener> targets;
                synchronized (listeners) {
                    targets = new ArrayList<BDLocationListener>(listeners);
                }
                delivered = true;
                for (BDLocationListener listener : targets) {
                    listener.onReceiveLocation(location);
                }
            }
        });
        return 0;
    }

    private static BDLocation readLocation() {
        String latitude = System.getProperty("baidu.location.latitude");
        String longitude = System.getProperty("baidu.location.longitude");
        String city = System.getProperty("baidu.location.city");
        String province = System.getProperty("baidu.location.province");
        try {
            return new BDLocation(61, Double.parseDouble(latitude), Double.parseDouble(longitude),
                    city, province);
        } catch (RuntimeException e) {
            // no position set, or not a number
            return new BDLocation(62, 0, 0, null, null);
        }
    }
}
