/*
 * Runs the wrapped runnable and then, even if it throws, asks its SerialExecutor to start the next
 * queued one.
 */
package com.bravirel.commons.util;

class SerialRunnable implements Runnable {
    final SerialExecutor executor;
    final Runnable runnable;

    SerialRunnable(SerialExecutor executor, Runnable r) {
        this.executor = executor;
        runnable = r;
    }

    @Override
    public void run() {
        try {
            runnable.run();
        } finally {
            executor.scheduleNext();
        }
    }
}
