/*
 * Background body of a BackgroundTask. It marks the task as invoked, lowers the thread priority,
 * runs doInBackground with the stored params and posts the result to ResultHandler.
 */
package com.bravirel.commons.util;

class WorkerCallable extends ParamsCallable {
    final BackgroundTask task;

    WorkerCallable(BackgroundTask instance) {
        task = instance;
    }

    @Override
    public Object call() {
        task.taskInvoked.set(true);

        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        return task.postResult(task.doInBackground(params));
    }
}
