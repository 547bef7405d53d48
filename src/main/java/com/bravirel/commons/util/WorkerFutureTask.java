/*
 * Completion hook for a task's FutureTask. If the callable never started, for example because the
 * future was cancelled first, the hook posts a result itself so the task still finishes.
 */
package com.bravirel.commons.util;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

class WorkerFutureTask extends FutureTask {
    final BackgroundTask task;

    WorkerFutureTask(BackgroundTask instance, Callable callable) {
        super(callable);
        task = instance;
    }

    @Override
    protected void done() {
        try {
            task.postResultIfNotInvoked(get());
        } catch (InterruptedException e) {
            BackgroundTask.log.error(e);
        } catch (ExecutionException e) {
            // A failure inside doInBackground comes back here and is rethrown as a
            // RuntimeException on the pool thread.
            throw new RuntimeException("An error occured while executing doInBackground()",
                    e.getCause());
        } catch (CancellationException e) {
            // After cancellation get throws, so null is posted instead, unless the callable had
            // already started.
            task.postResultIfNotInvoked(null);
        }
    }
}
