/*
 * Runs submitted runnables one at a time, in submission order, on BackgroundTask's shared pool.
 * Each runnable is wrapped in a SerialRunnable that schedules the next one when it ends. Because
 * active is null only while nothing is running, execute starts the chain only in that case.
 */
package com.bravirel.commons.util;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class SerialExecutor implements Executor {
    final ArrayDeque tasks = new ArrayDeque();

    Runnable active;

    protected synchronized void scheduleNext() {
        active = (Runnable) tasks.poll();
        if (active != null) {
            BackgroundTask.threadPoolExecutor.execute(active);
        }
    }

    @Override
    public synchronized void execute(Runnable r) {
        tasks.offer(new SerialRunnable(this, r));
        if (active == null) {
            scheduleNext();
        }
    }
}
