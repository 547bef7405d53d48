package com.bravirel.commons.stats;

import android.os.AsyncTask;

/**
 * Runs one upload of the stored events off the UI thread.
 */
class UploadTask extends AsyncTask<Void, Void, Void> {
	private final StatTracker tracker;

	UploadTask(StatTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	protected Void doInBackground(Void... params) {
		tracker.uploadEvents();
		return null;
	}
}
