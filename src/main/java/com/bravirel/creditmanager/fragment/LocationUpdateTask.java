/*
 * Applies one location event on the UI thread for a LocationFragment. On LOCATED it saves the
 * coordinates and address to AppPrefs, centers the map on the new position and searches nearby for
 * the bank's name. Any other status falls back to locateAndShow, which uses the last saved
 * position or shows the failure toast. Nothing happens if the fragment is no longer attached.
 */
package com.bravirel.creditmanager.fragment;

import android.support.v4.app.FragmentActivity;

import com.bravirel.commons.module.LocationStatus;
import com.bravirel.commons.bill.GeoLocation;
import com.bravirel.commons.util.AppPrefs;

class LocationUpdateTask implements Runnable {
    final LocationFragment owner;

    final LocationStatus status;
    final GeoLocation location;

    LocationUpdateTask(LocationFragment owner, LocationStatus status, GeoLocation location) {
        this.owner = owner;
        this.status = status;
        this.location = location;
    }

    public void run() {
        FragmentActivity activity = owner.getAttachedActivity();
        if (activity != null) {
            if (status == LocationStatus.LOCATED) {
                // Saving first means a later locateAndShow, such as the one in onActivityCreated,
                // reuses this position.
                AppPrefs.saveLocation(activity, location.getLatitude(),
                        location.getLongitude());
                AppPrefs.saveCity(activity,location.getAddress());
                double lat = location.getLatitude();
                double lon = location.getLongitude();
                owner.mapManager.showMyLocation(lat, lon, true);
                owner.mapManager.searchNearby(lat, lon,
                        owner.bank == null ? "" : owner.bank.getBankName());
                owner.logger.debug("located,lat=" + lat + " lon=" + lon);
            } else {
                owner.locateAndShow(activity);
            }
        }
    }
}
