/*
 * Location provider built on Baidu's LocationClient. start creates and configures the client,
 * registers a LocationListener bound to this locator, then starts the client and asks for a fix.
 * Fixes reach the registered listeners through LocationListener, which also reads the context
 * field to save results in AppPrefs. getStatus skips the client while the saved location is still
 * fresh, and onStop releases the client, the listener and the context.
 */
package com.bravirel.commons.module;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bravirel.commons.util.AppPrefs;
import com.bravirel.commons.util.Logger;

public class BaiduLocator extends LocationProvider {

	private LocationClient client;
	private LocationListener listener;
	Logger log = Logger.getInstance(getClass());
	Context context;

	private void configureOption() {
		LocationClientOption locationOption = new LocationClientOption();
		locationOption.setCoorType("gcj02");
		locationOption.setOpenGps(true);
		locationOption.setPriority(1);
		locationOption.setScanSpan(0);
		locationOption.disableCache(false);
		locationOption.setAddrType("all");
		// Timeout in milliseconds, so a request gives up after ten seconds.
		locationOption.setTimeOut(10000);
		client.setLocOption(locationOption);
	}

	@Override
	protected void onStop() {
		client.stop();
		client.unRegisterLocationListener(listener);
		client = null;
		listener = null;
		// Clearing the context keeps LocationListener from writing AppPrefs after the stop.
		context = null;
	}

	@Override
	public void start(Context context) {
		this.context = context;
		client = new LocationClient(context);
		configureOption();
		listener = new LocationListener(this);
		client.registerLocationListener(listener);
		client.start();
		client.requestLocation();
	}

	@Override
	public LocationStatus getStatus() {
		// A fresh saved location answers at once, without a new request.
		if (!AppPrefs.isLocationStale(context)) {
			return LocationStatus.JUST_LOCATED;
		}

		int result = client.requestLocation();
		log.debug("locate=" + result);

		// Only codes 0, 1 and 6 are recognised; any other value reports FAILED.
		switch (result) {
		case 0:
		case 1:
			return LocationStatus.LOCATING;
		case 6:
			return LocationStatus.JUST_LOCATED;
		default:
			return LocationStatus.FAILED;
		}
	}

}
