/*
 * Receives Baidu location callbacks for one BaiduLocator and sorts each result by its loc type
 * into success or failure. On success it fills a GeoLocation, saves the city and the coordinates
 * in AppPrefs while the locator still has a context, and notifies the locator's listeners with
 * LOCATED. Any failure notifies them with an invalid GeoLocation and FAILED.
 */
package com.bravirel.commons.module;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bravirel.commons.bill.GeoLocation;
import com.bravirel.commons.util.AppPrefs;

class LocationListener implements BDLocationListener {
    final BaiduLocator locator;

    LocationListener(BaiduLocator application) {
        this.locator = application;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        int errorCode = location.getLocType();
        boolean ret = false;
        // these location types mean no usable fix was obtained
        switch (errorCode) {
            case 62:
            case 63:
            case 67:
            case 162:
            case 163:
            case 164:
            case 165:
            case 166:
            case 167:
                ret = false;
                break;
            default:
                ret = true;
        }

        GeoLocation gl = new GeoLocation();
        if (ret) {
            gl.setValid(true);
            gl.setLatitude(location.getLatitude());
            gl.setLongitude(location.getLongitude());
            // The city goes into the address field and the province into the name field.
            gl.setAddress(location.getCity());
            gl.setName(location.getProvince());
            // The context is null after onStop, and then the fix is only passed to the listeners,
            // not saved.
            if (this.locator.context != null) {
                AppPrefs.saveCity(this.locator.context, location.getCity());
                AppPrefs.saveLocation(this.locator.context, location.getLatitude(), location.getLongitude());
            }
            locator.log.debug("lat=" + gl.getLatitude() + " lon=" + gl.getLongitude());
            this.locator.notifyListeners(gl, LocationStatus.LOCATED);
        } else {
            gl.setValid(false);
            locator.log.warn("location failed!" + location.getLocType());
            this.locator.notifyListeners(gl, LocationStatus.FAILED);
        }
    }

    @Override
    public void onReceivePoi(BDLocation location) {
        // POI results follow the same path as ordinary fixes.
        onReceiveLocation(location);
    }
}
