// Stand-in for the Baidu location SDK (com.baidu.location): the result callback.
package com.baidu.location;

/** Receives location results on the main thread. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation location);
}
