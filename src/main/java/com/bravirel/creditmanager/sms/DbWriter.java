/*
 * Moves parsed bills from a shared queue into the owning scan task's card state on its own thread,
 * so the parse workers only enqueue. It polls until a poll times out after the owner has set
 * finished, then drains whatever is left.
 */
package com.bravirel.creditmanager.sms;

import com.bravirel.commons.bill.BillSms;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

class DbWriter extends Thread {
    final SmsScanTask owner;
    final BlockingQueue queue;

    DbWriter(SmsScanTask owner, BlockingQueue queue) {
        this.owner = owner;
        this.queue = queue;
    }

    public void run() {
        SmsScanTask.log.debug("db thread start");

        try {
            while (true) {
                // The 50 ms timeout makes the loop recheck owner.finished rather than block
                // forever on an empty queue.
                BillSms card = (BillSms) queue.poll(50, TimeUnit.MILLISECONDS);
                if (card != null)
                    owner.state.addCard(card);
                else if (owner.finished) {
                    break;
                }
            }
        } catch (InterruptedException ex) {
            SmsScanTask.log.error("this thread should not be interrupted");
        }
        BillSms card;
        // Runs after the loop ends by either path, so cards queued between the last timed poll and
        // finished being set are still added.
        while ((card = (BillSms) queue.poll()) != null) {
            owner.state.addCard(card);
        }
        SmsScanTask.log.debug("db thread quit");
    }
}
