/*
 * Background thread that sends a rising counter to the PK screen's handler, one message roughly
 * every 20 ms, so the text is updated on the handler's thread.
 */
package com.bravirel.creditmanager;

class PkScoreThread extends Thread {
    final PKActivity activity;

    final int maxCount;

    private int errorCount = 0;

    PkScoreThread(PKActivity activity, int cnt) {
        this.activity = activity;
        this.maxCount = cnt;
    }

    @Override
    public void run() {
        activity.log.debug("update score task in");
        try {
            // Counts from 0 through maxCount inclusive, so a maxCount of 3 sends 0, 1, 2 and 3,
            // four messages in all. An interrupt ends the loop early.
            while (Thread.interrupted() == false && errorCount <= maxCount) {
                activity.countdownHandler.sendMessage(activity.countdownHandler
                        .obtainMessage(203942, errorCount, 0));
                errorCount++;
                sleep(20);
            }
        } catch (InterruptedException e) {

        }
        activity.log.debug("update score task out");
    }
}
