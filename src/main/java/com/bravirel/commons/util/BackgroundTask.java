package com.bravirel.commons.util;

import android.os.Build;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>Allows to perform background operations and publish results on the UI thread without
 * having to manipulate threads and/or handlers.</p>
 * <p/>
 * AsyncTask 此类使得UI线程得到恰当和容易的使用。可以使你在不用操作线程和 handler的情况下执行background操作和在
 * UI线程上显示结果。
 */
public abstract class BackgroundTask {

    public static Logger log = Logger.getInstance(BackgroundTask.class);


    private static final ThreadFactory threadFactory = new TaskThreadFactory();

    /**
     * At most 10 queued tasks. The pool keeps 5 core threads and adds threads up to 128 only once
     * this queue is full. Extra threads end after 1 second idle.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(10);

    /**
     * When 128 threads are busy and the queue is full, LoggingRejectPolicy drops the oldest queued
     * task to make room.
     */
    public static final Executor threadPoolExecutor = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS, workQueue,
            threadFactory, new LoggingRejectPolicy());

    /**
     * SerialExecutor runs one task at a time on threadPoolExecutor. Older platforms get a single
     * dedicated thread instead.
     */
    public static final Executor serialExecutor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? new SerialExecutor()
            : Executors.newSingleThreadExecutor(threadFactory);

    public static final Executor fixedThreadPool = Executors.newFixedThreadPool(2, threadFactory);

    /**
     * Handler() binds to the looper of the thread creating it. This static instance is created
     * when the class first loads, so that must happen on the UI thread for callbacks to run there.
     */
    private static final ResultHandler handler = new ResultHandler();

    /**
     * The {@link Executor} used by {@link #execute}; it executes tasks in parallel.
     */
    private static volatile Executor defaultExecutor = threadPoolExecutor;

    private volatile TaskStatus status = TaskStatus.PENDING;

    private final AtomicBoolean cancelled = new AtomicBoolean();
    final AtomicBoolean taskInvoked = new AtomicBoolean();
    private final ParamsCallable worker = new WorkerCallable(this);
    /**
     * One future per instance wraps the worker, which is why a task can be submitted only once.
     */
    private final FutureTask future = new WorkerFutureTask(this, worker);

    /**
     * Posts only if call() never started, e.g. cancelled before running. This keeps finish from
     * running twice.
     */
    void postResultIfNotInvoked(Object result) {
        if (!taskInvoked.get()) {
            postResult(result);
        }
    }

    final Object postResult(Object result) {
        // What code 1 marks a final result. ResultHandler passes it to finish on the handler's
        // thread.
        handler.obtainMessage(1, new TaskMessage(this, result))
                .sendToTarget();
        return result;
    }

    /**
     * Status becomes FINISHED only after the callback returns.
     */
    final void finish(Object result) {
        if (isCancelled()) {
            onCancelledWithResult(result);
        } else {
            onPostExecute(result);
        }
        status = TaskStatus.FINISHED;
    }

    protected abstract Object doInBackground(Object... params);

    /**
     * Runs on the UI thread before {@link #doInBackground}.  运行在UI线程上面.
     * @see #onPostExecute
     * @see #doInBackground
     */
    protected void onPreExecute() {
    }

    /**
     * <p>Runs on the UI thread after {@link #doInBackground}.</p>
     * <p/>
     * <p>运行在UI线程上面 之后 doInBackground 执行完毕以后.</p>
     *
     * @param result The result of the operation computed by {@link #doInBackground}.
     * @see #onPreExecute
     * @see #doInBackground
     */
    protected void onPostExecute(Object result) {
    }

    /**
     * <p>Runs on the UI thread instead of {@link #onPostExecute} if the task was cancelled.</p>
     *
     * @param result The result computed by {@link #doInBackground}, if any
     * @see #isCancelled()
     */
    protected void onCancelledWithResult(Object result) {
        onCancelled();
    }

    /**
     * Runs on the UI thread when a progress message is handled.
     *
     * @param values The values indicating progress.
     * @see #doInBackground
     */
    protected void onProgressUpdate(Object... values) {
    }

    public final BackgroundTask executeOnExecutor(Executor exec, Object... params) {
        // Only a PENDING task may start. Running or finished tasks throw, so each task runs at
        // most once.
        if (status != TaskStatus.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
                default:
                    break;
            }
        }

        // Set before onPreExecute, which runs on the calling thread before any background work.
        status = TaskStatus.RUNNING;

        onPreExecute();

        // Params must be set before the future is handed to the executor, because call() reads
        // them.
        worker.params = params;
        exec.execute(future);

        return this;
    }

    /**
     * {@link #executeOnExecutor}.
     *
     * @param params The parameters of the task.
     * @return This instance of the task.
     * @throws IllegalStateException If {@link #getStatus()} returns either
     *                               {@link TaskStatus#RUNNING} or {@link TaskStatus#FINISHED}.
     * @see #executeOnExecutor
     */
    public final BackgroundTask execute(Object... params) {
        return executeOnExecutor(defaultExecutor, params);
    }

    public final TaskStatus getStatus() {
        return status;
    }

    /**
     * <p>Called by the default implementation of {@link #onCancelledWithResult(Object)}.</p>
     *
     * @see #isCancelled()
     * @see #onCancelledWithResult(Object)
     */
    protected void onCancelled() {
    }

    /**
     * <p>Returns <tt>true</tt> if this task was cancelled before it completed
     * normally.</p>
     *
     * @return <tt>true</tt> if task was cancelled before it completed
     */
    public final boolean isCancelled() {
        return cancelled.get();
    }
}
