/*
 * Owns the queue of SmsRule entries waiting for a server search and the worker that drains it. The
 * query, load and mark tasks put rules into the queue, SmsSearchWorker takes them one at a time,
 * and successful searches start card updates through updateCard. Outcomes reach registered
 * listeners keyed by the rule's pattern, or by null when a task has none. start must have run for
 * queued rules to be processed.
 */
package com.bravirel.creditmanager.sms;

import android.content.Context;

import com.bravirel.commons.bill.SmsRule;
import com.bravirel.commons.util.ListenerRegistry;
import com.bravirel.commons.util.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

public class SmsSearchManager extends ListenerRegistry {

    static Logger logger = Logger.getInstance(SmsSearchManager.class);

    /**
     * Read directly by SmsSearchWorker, which blocks on takeFirst until a rule arrives.
     */
    BlockingDeque pendingMessages;
    private ExecutorService executor;
    private ConcurrentHashMap resultCache;

    Context context;

    private SmsSearchManager(Context context) {
        this.context = context.getApplicationContext();

        pendingMessages = new LinkedBlockingDeque();
        resultCache = new ConcurrentHashMap();
    }

    public static SmsSearchManager create(Context context) {

        return new SmsSearchManager(context);
    }

    void updateCard(int section, SmsRule card) {

        SmsUpdateCardTask task = new SmsUpdateCardTask(this, context)
                .prepare(section, card);
        task.execute(new Void[0]);
    }

    /**
     * Duplicates are judged by SmsRule.equals through contains, so an equal rule already waiting
     * keeps its place even when front is true.
     */
    void enqueue(SmsRule task, boolean front) {

        if (pendingMessages == null)
            return;

        if (pendingMessages.contains(task))
            return;

        if (front) {
            pendingMessages.offerFirst(task);
        } else {
            pendingMessages.offerLast(task);
        }
    }

    public void release() {

        clear();
        stop();

        pendingMessages.clear();
        resultCache.clear();

        context = null;
    }

    public void processSms(String sender, String pattern, String body) {

        SmsRule task = new SmsRule();
        task.setSender(sender);
        task.setPattern(pattern);

        SmsMarkTask markTask = new SmsMarkTask(this, task);
        markTask.execute(new String[]{body});
    }

    public void startQuery(String pattern, String account, String password, boolean front) {

        SmsRequestTask task = new SmsRequestTask(this, context, front);
        task.execute(new String[]{pattern, account, password});
    }

    public void startLoad(String pattern, String account, boolean front) {

        SmsLoadTask task = new SmsLoadTask(this,
                context, pattern, account, front);
        task.execute(new Void[0]);
    }

    /**
     * Calling stop first keeps the manager to one worker from start; a fresh pool is needed
     * because a shut-down executor accepts no work.
     */
    public void start() {
        stop();

        executor = Executors.newCachedThreadPool();
        executor.execute(new SmsSearchWorker(this));
    }

    public void stop() {

        if (executor != null) {
            // shutdownNow interrupts the worker, which ends its loop whether it is waiting in
            // takeFirst or in the three-second sleep.
            executor.shutdownNow();

            //don't reference it !!!
            executor = null;
        }
    }

    /**
     * Returns a copy, so callers can iterate while the worker keeps taking from the queue.
     */
    public Collection getPendingMessages() {
        return new ArrayList(pendingMessages);
    }
}
