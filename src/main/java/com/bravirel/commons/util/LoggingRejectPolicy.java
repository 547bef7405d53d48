/*
 * Handles a rejected task as DiscardOldestPolicy does, dropping the oldest queued task and
 * retrying the new one, then logs the pool size and queue length. For BackgroundTask's pool this
 * happens once 128 threads are busy and 10 tasks wait.
 */
package com.bravirel.commons.util;

import java.util.concurrent.ThreadPoolExecutor;

final class LoggingRejectPolicy extends ThreadPoolExecutor.DiscardOldestPolicy {

    @Override
    public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
        super.rejectedExecution(runnable, executor);

        BackgroundTask.log.error("rejected Execution!");
        if (executor != null) {
            BackgroundTask.log.error("pool size:"
                    + executor.getPoolSize()
                    + " queue count:"
                    + ((executor.getQueue() == null) ? 0 : executor.getQueue()
                    .size()));
        }
    }

}
