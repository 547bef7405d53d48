/*
 * Parse worker started by SmsScanTask, one per channel. Each worker takes SMS items from the
 * shared pending queue until it is empty, parses them, and puts the resulting bills on the results
 * queue that DbWriter drains. Counting down the latch on exit tells the task that this worker has
 * stopped adding results.
 */
package com.bravirel.creditmanager.sms;

import com.bravirel.commons.bill.BillSms;
import com.bravirel.commons.bill.SmsItem;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;

// convert sms item to card
class ScanWorker implements Runnable {

    final int index;
    final SmsScanTask owner;
    final BlockingQueue pending;
    final BlockingQueue results;
    final CountDownLatch latch;

    ScanWorker(SmsScanTask owner, int index, BlockingQueue pending, BlockingQueue results, CountDownLatch latch) {
        this.owner = owner;
        this.index = index;
        this.pending = pending;
        this.results = results;
        this.latch = latch;
    }

    public void run() {
        SmsScanTask.log.debug("scan thread id:" + index + " start");

        BillSms card;
        SmsItem sms;
        // The poll does not block: the queue is fully filled before the workers start, so null
        // means every item has been taken.
        while ((sms = (SmsItem) pending.poll()) != null) {
            card = owner.state.parser.parse(sms);
            if (card != null) {
                results.add(card);
            } else {
                owner.state.reportProgress(0, SmsProgress.IN_PROGRESS_NO);
            }
        }

        SmsScanTask.log.debug("scan thread id:" + index + " quit");
        // Called only after the last results.add, so once the latch reaches zero every result is
        // already queued.
        latch.countDown();
    }
}
