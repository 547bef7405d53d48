/*
 * Background task that runs SyncScheduler.syncCards off the main thread and then posts its
 * callback through the given Handler. The arguments must be two Integers, the current version
 * followed by the target. An exception from the sync is logged and swallowed, so the callback
 * still runs.
 */
package com.bravirel.commons.module;

import android.content.Context;
import android.os.Handler;

import com.bravirel.commons.util.BackgroundTask;

class SyncTask extends BackgroundTask {
    private long startTime;
    private Handler handler2;
    private Runnable callback;
    private Context context;

    SyncTask(Context context, Handler handler, Runnable callback) {
        this.handler2 = handler;
        this.callback = callback;
        this.context = context;
    }

    @Override
    protected Object doInBackground(Object... versions) {
        try {
            // The casts need Integer arguments; SyncScheduler passes its int versions, which are
            // autoboxed.
            SyncScheduler.syncCards(context, (Integer) versions[0], (Integer) versions[1]);
        } catch (Exception e) {
            log.error(e);
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Recorded before the background work starts, so the delay below counts the whole sync.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPostExecute(Object aVoid) {
        super.onPostExecute(aVoid);
        // run the callback no sooner than two seconds after the task started
        int wait = (int) (2000 - (System.currentTimeMillis() - startTime));
        // If the sync took 500 ms, wait is 1500 and the callback is delayed by 1500 ms; once 2000
        // ms or more have passed, it is posted at once.
        if (wait <= 0) {
            handler2.post(callback);
        } else
            handler2.postDelayed(callback, wait);
    }
}
