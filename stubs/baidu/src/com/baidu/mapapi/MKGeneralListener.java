// Stand-in for the Baidu map SDK: the map engine's network and key callbacks. The stand-in engine
// never calls them.
package com.baidu.mapapi;

public interface MKGeneralListener {
    void onGetNetworkState(int error);

    void onGetPermissionState(int error);
}
