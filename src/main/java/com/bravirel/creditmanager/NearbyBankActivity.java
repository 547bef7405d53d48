/*
 * Shows bank branches near the user on a map, for the bank name passed in the launching intent.
 * onCreate starts the location provider, finishes when the name is empty or no MapManager can be
 * created, binds the map view and registers this activity as a listener. Location events reach
 * onEvent, which casts them and calls onLocationUpdate. A LOCATED result is saved and searched
 * around, and any other status falls back to the last saved coordinates. onPause, onResume and
 * onDestroy forward to the map manager, and onDestroy also runs the registration Task and releases
 * the provider.
 */
package com.bravirel.creditmanager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.mapapi.map.MapView;
import com.bravirel.commons.bill.GeoLocation;
import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.module.LocationProvider;
import com.bravirel.commons.module.LocationStatus;
import com.bravirel.commons.map.MapManager;
import com.bravirel.commons.util.AppHelper;
import com.bravirel.commons.util.AppPrefs;
import com.bravirel.commons.util.Listener;
import com.bravirel.commons.util.Marker;
import com.bravirel.commons.util.Task;

public class NearbyBankActivity extends BaseFragmentActivity implements
		Listener {
	private MapManager mapHelper;
	private String bankName;
	private MapView mapView;
	private LocationProvider locationManager;
	private Task locationRequest;

	@Override
	public boolean shouldRemove(Object publisher, Marker data) {
		return isLocationUpdateAllowed((GeoLocation) publisher,
				(LocationStatus) data);
	}

	@Override
	public void onEvent(Object publisher, Marker data) {
		onLocationUpdate((GeoLocation) publisher, (LocationStatus) data);
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The provider is fetched and started before the bank name check, so it is set even when
		// onCreate returns early; onDestroy calls stopAndRelease on it without a null check.
		locationManager = AppHelper.getNetworkModule(this);
		locationManager.start((Context) this);
		bankName = getIntent().getStringExtra(IntentKeys.bankNameKey);
		if (TextUtils.isEmpty(bankName)) {
			finish();
			return;
		}
		mapHelper = MapManager.create(this);
		if (mapHelper == null) {
			finish();
			return;
		}
		// 初始化actionBar
		getLayoutHelper().setTitle("附近网点-" + bankName);
		getLayoutHelper().setHomeAsUpEnabled(true);
		setSwipeBackEnabled(false);
		setContentView(R.layout.fragment_nearby_bank);
		mapView = (MapView) findViewById(R.id.map_view);
		mapHelper.bindMapView(mapView);
		// register returns a Task that onDestroy executes. It stays null if onCreate returned
		// early, hence the null check there.
		locationRequest = locationManager.register(this);
		// When no fix is in progress, the last stored coordinates are used at once. While
		// LOCATING, the map waits for onEvent to deliver the result.
		if (locationManager.getStatus() != LocationStatus.LOCATING) {
			initGestureDetector();
		} else {
			Toast.makeText(this, "正在定位中…", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mapHelper != null) {
			mapHelper.destroy();
		}
		if (locationRequest != null) {
			locationRequest.execute();
		}
		locationManager.stopAndRelease();
	}

	private void initGestureDetector() {
		double lat = AppPrefs.getLat(this);
		double lon = AppPrefs.getLon(this);
		// Both coordinates exactly 0 mean no position has been saved: lat 0.0 with lon 0.0 shows
		// the failure toast and no search runs, while lat 0.0 with lon 12.5 still counts as a
		// position.
		if (lat == 0 && lon == 0) {
			Toast.makeText(this, "定位失败", Toast.LENGTH_SHORT).show();
		} else {
			mapHelper.showMyLocation(lat, lon, true);
			mapHelper.searchNearby(lat, lon, bankName);
		}
	}

	public void onLocationUpdate(GeoLocation address, LocationStatus status) {
		log.debug("update");
		// Updates that arrive once the activity is finishing are dropped, so no map work starts
		// then.
		if (!isFinishing()) {
			if (status == LocationStatus.LOCATED) {
				// The fix is stored before the map is used, so a later non-LOCATED update falls
				// back to this position through initGestureDetector. The locator hands latitude
				// and longitude swapped (LocationListener), as LocationFragment reads them.
				AppPrefs.saveLocation(getBaseContext(), address.getLatitude(),
						address.getLongitude());
				AppPrefs.saveCity(getBaseContext(), address.getAddress());
				double lat = address.getLatitude();
				double lon = address.getLongitude();
				mapHelper.showMyLocation(lat, lon, true);
				mapHelper.searchNearby(lat, lon, bankName);
				log.debug("located,lat=" + lat + " lon=" + lon);
			} else {
				initGestureDetector();
			}
		}
	}

	/**
	 * Returns true for any address and status, so shouldRemove answers true for every event.
	 */
	public boolean isLocationUpdateAllowed(GeoLocation address,
			LocationStatus status) {
		return true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mapHelper.pause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapHelper.resume((Context) this);
	}
}
