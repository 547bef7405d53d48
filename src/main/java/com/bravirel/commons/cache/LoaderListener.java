/*
 * Listener that makes an ImageLoader refresh its adapter when a load ends.
 */
package com.bravirel.commons.cache;

import com.bravirel.commons.util.Listener;
import com.bravirel.commons.util.Marker;

class LoaderListener implements Listener {

	final ImageLoader loader;

	LoaderListener(ImageLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onEvent(Object k, Marker v) {
		onLoadState((String) k, (TaskState) v);
	}

	@Override
	public boolean shouldRemove(Object k, Marker v) {
		// accept always returns false, so this path never tells the registry to drop the listener.
		return this.accept((String) k, (TaskState) v);
	}

	public boolean accept(String uri, TaskState state) {
		return false;
	}

	public void onLoadState(String uri, TaskState state) {
		// STARTED is ignored; the refresh is posted to the loader's handler, which is built on the
		// main looper.
		if (state == TaskState.SUCCEED || state == TaskState.FAILED) {
			this.loader.handler.post(new NotifyAdapterTask(this));
		}
	}

}
