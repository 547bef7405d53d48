/*
 * Runs an SMS scan as a BackgroundTask. onPreExecute picks the starting point and resets the card
 * lists. doInBackground loads the messages since that point and parses them into state.
 * onPostExecute adds the skipped cards, saves the newest message date for the next scan and
 * reports completion. With more than one channel, ScanWorker threads on state.executor feed a
 * single DbWriter; otherwise parsing runs on the background thread itself.
 */
package com.bravirel.creditmanager.sms;

import com.bravirel.commons.bill.BillSms;
import com.bravirel.commons.bill.SmsItem;
import com.bravirel.commons.exception.SmsAccessException;
import com.bravirel.commons.util.Analyzer;
import com.bravirel.commons.util.AppPrefs;
import com.bravirel.commons.util.BackgroundTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

// when run, get sms item list and generate card list by  manager's cardstore adder
class SmsScanTask extends BackgroundTask {
    final SmsCardManager state;
    /**
     * volatile because DbWriter reads it from its own thread to decide when to stop polling.
     */
    volatile boolean finished = false;
    /**
     * Cleared when reading SMS throws SmsAccessException, which suppresses the COMPLETE report in
     * saveResults.
     */
    private boolean permissionGranted = true;
    /**
     * Lower bound passed to getSmsSince: 0 for a full rescan, otherwise the value in prefs, which
     * saveResults sets to the last message's date.
     */
    private long lastScanId;

    // when running is set, the scan starts again from the first message
    public SmsScanTask(SmsCardManager state, boolean running) {
        this.state = state;
        this.state.running = running;
    }

    // scan sms
    // use progress to reduce given items and write to database
    private List scanParallel(final long lastScanId) {
        try {
            state.recentCards = state.cardStore.getSmsSince(lastScanId);
        } catch (SmsAccessException e) {
            log.error(e);
            permissionGranted = false;
            state.reportProgress(0, SmsProgress.FAILED_PERMISSION);
            return null;
        }
        // START carries the number of messages about to be processed, or 0 when none were
        // returned.
        state.reportProgress(state.recentCards == null ? 0 : state.recentCards.size(), SmsProgress.START);

        if (state.recentCards != null) {
            // Must be reset before DbWriter starts, or a true left from an earlier run would let
            // it stop on the first timed-out poll.
            finished = false;
            // All messages are queued up front, so the workers can treat an empty poll as the end
            // of their work.
            final BlockingQueue scanQueue = new LinkedBlockingQueue<SmsItem>(state.recentCards);
            final BlockingQueue resultQueue = new LinkedBlockingQueue<BillSms>();
            // One count per worker; await returns only once every worker has drained the queue and
            // quit.
            final CountDownLatch latch = new CountDownLatch(SmsCardManager.channelId);
            final Thread dbThread = new DbWriter(this, resultQueue);
            dbThread.start();

            for (int i = 0; i < SmsCardManager.channelId; i++) {
                state.executor.execute(new ScanWorker(this, i, scanQueue, resultQueue, latch));
            }
            try {
                latch.await();
            } catch (InterruptedException ex) {
                log.error("this thread should not be interrupted");
            }
            // Set only after all workers have finished enqueueing, so DbWriter's final drain sees
            // every result. The join then waits for that drain before the cards are returned.
            finished = true;
            try {
                dbThread.join();
            } catch (InterruptedException e) {
                log.error("this thread should not be interrupted");
            }
        }
        // state.cards is filled through state.addCard; the returned list reaches onPostExecute.
        return state.cards;
    }

    private List scanSequential(long lastScanId) {
        try {
            state.recentCards = state.cardStore.getSmsSince(lastScanId);
        } catch (SmsAccessException e) {
            log.error(e);
            permissionGranted = false;
            state.reportProgress(0, SmsProgress.FAILED_PERMISSION);
            return null;
        }
        state.reportProgress(state.recentCards == null ? 0 : state.recentCards.size(), SmsProgress.START);

        if (state.recentCards != null)
            for (int i = 0; i < state.recentCards.size(); i++) {
                SmsItem sms = (SmsItem) state.recentCards.get(i);
                BillSms card = state.parser.parse(sms);
                if (card != null) {
                    state.addCard(card);
                } else {
                    state.reportProgress(0, SmsProgress.IN_PROGRESS_NO);
                }
            }
        return state.cards;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return this.scan();
    }

    protected List scan(Void... params) {
        // scan sms
        Analyzer.markStart();
        permissionGranted = true;
        log.debug("core count :" + SmsCardManager.channelId);
        List result;
        // channelId serves as the worker count; 1 or less selects the single-threaded path.
        if (SmsCardManager.channelId > 1)
            result = scanParallel(lastScanId);
        else
            result = scanSequential(lastScanId);
        Analyzer.logElapsed(new String[]{"SMSScan"});
        return result;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (state.running) {
            lastScanId = 0;
        } else {
            lastScanId = AppPrefs.getLastSms(state.context);
        }
        // Runs before doInBackground, so results from a previous scan are not mixed into this one.
        state.cards = new ArrayList();
        state.skippedCards.clear();
    }

    @Override
    protected void onPostExecute(Object o) {
        saveResults((List) o);
    }

    protected void saveResults(List o) {
        super.onPostExecute(o);

        // Skipped cards go through addNewCard only here, after parsing has completed.
        for (BillSms skipCard : (List<BillSms>) state.skippedCards) {
            state.addNewCard(skipCard);
        }
        if (state.recentCards != null && state.recentCards.size() > 0) {
            // The last message in list order is taken as the newest. With an empty list the saved
            // value is left unchanged, so the next scan starts from the same point.
            lastScanId = ((SmsItem) state.recentCards.get(state.recentCards.size() - 1)).getDate();
            AppPrefs.saveLastSms(state.context, lastScanId);
        }
        // After a permission failure, only FAILED_PERMISSION is reported, not COMPLETE.
        if (permissionGranted)
            state.reportProgress(state.cards == null ? 0 : state.cards.size(), SmsProgress.COMPLETE);
    }
}
