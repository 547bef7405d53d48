/*
 * Runnable that asks the loader's adapter to refresh its rows.
 */
package com.bravirel.commons.cache;

class NotifyAdapterTask implements Runnable {

	final LoaderListener listener;

	NotifyAdapterTask(LoaderListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// ImageLoader.release sets adapter to null, so a late post does nothing.
		if (listener.loader.adapter != null) {
			listener.loader.adapter.notifyDataSetChanged();
		}
	}

}
