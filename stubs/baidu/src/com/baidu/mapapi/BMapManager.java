// Stand-in for the Baidu map SDK: the map engine. The real one checks the API key with Baidu's
// service; this one starts at once and only tracks whether it runs.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    private boolean running;

    public BMapManager(Context context) {
    }

    public boolean init(String key, MKGeneralListener listener) {
        running = true;
        return true;
    }

    public boolean isRunning() {
        return running;
    }

    public void destroy() {
        running = false;
    }
}
