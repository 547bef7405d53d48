/*
 * Background poll that scales the progress bar's value through the current import state every 20
 * ms and posts the result as message 1006. It stops once the import completes or aborts, or when
 * the thread is interrupted.
 */
package com.bravirel.creditmanager;

import com.bravirel.commons.bill.GroupNode;

class ProgressPollThread extends Thread {
    final EmailImportActivity owner;

    ProgressPollThread(EmailImportActivity activity) {
        this.owner = activity;
    }

    @Override
    public void run() {
        owner.log.debug("updateprogressthread enter");
        try {
            while (!Thread.interrupted()) {
                GroupNode node = owner.importState;
                // Bar values are in ten-thousandths: 2500 becomes 0.25 for scale, and a scaled 0.3
                // comes back as 3000.
                int progress = (int) (10000.0F * node.scale(owner.progressBar.getProgress() / 10000.0F));
                // 1006: progress update message for the import screen
                owner.progressHandler.sendMessage(owner.progressHandler.obtainMessage(
                        1006, progress, 0));

                if (node.isComplete() || node.isAborted()) {
                    break;
                }
                Thread.sleep(20L);
            }
        } catch (InterruptedException e) {}
        owner.log.debug("updateprogressthread exit");
    }
}
