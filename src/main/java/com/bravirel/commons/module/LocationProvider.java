/*
 * Abstract location source on top of ListenerRegistry. stopAndRelease is final and runs clear
 * before the subclass's onStop, so every subclass keeps that order.
 */
package com.bravirel.commons.module;

import android.content.Context;

import com.bravirel.commons.util.ListenerRegistry;

public abstract class LocationProvider extends ListenerRegistry {

	protected abstract void onStop();

	public abstract void start(Context context);

	public abstract LocationStatus getStatus();

	public final void stopAndRelease() {
		clear();
		onStop();
	}

}
