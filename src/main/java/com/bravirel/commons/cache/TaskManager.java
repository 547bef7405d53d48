/*
 * Starts cache downloads on a cached thread pool and keeps one pending task per request, so a
 * second submit for an equal request starts nothing and returns null. Each task is built with this
 * manager, through which it can reach the context, the storage listener and the observers.
 */
package com.bravirel.commons.cache;

import android.content.Context;
import android.net.Uri;

import com.bravirel.commons.util.Logger;

import java.util.Observable;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

class TaskManager extends Observable {

    final Logger logger = Logger.getInstance(getClass());
    Context context;
    CacheStorage listener;
    private ExecutorService executor;
    ConcurrentHashMap pendingTasks;

    TaskManager(Context context, CacheStorage listener) {
        this.context = context;
        this.listener = listener;
        executor = Executors.newCachedThreadPool();
        pendingTasks = new ConcurrentHashMap();
    }

    private Callable createTask(CacheRequest request) {
        return new DownloadTask(this, request);
    }

    private Callable createTaskWithFlag(CacheRequest request, boolean override) {
        return new ProgressDownloadTask(this, request, override);
    }

    public Future submit(Uri data, String dir, boolean progress, boolean override) {
        CacheRequest request = new CacheRequest(data, dir);
        Callable task;
        Future future = null;
        synchronized (pendingTasks) {
            if (progress) {
                task = createTaskWithFlag(request, override);
            } else {
                task = createTask(request);
            }
            // putIfAbsent returns the task already stored when an equal CacheRequest is pending;
            // only a newly stored task is handed to the executor, and the lock keeps the check and
            // the submit together.
            Object existenceTask = pendingTasks.putIfAbsent(request, task);
            if (existenceTask == null) {
                future = executor.submit(task);
            }
        }
        return future;
    }

    @Override
    public void notifyObservers(Object data) {
        // Observable ignores notifyObservers unless the changed flag is set, so setting it first
        // makes every call reach the observers.
        setChanged();
        super.notifyObservers(data);
    }
}
