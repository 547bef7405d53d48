/*
 * Posts one ImportDisplayTask to the main handler every 3 seconds until interrupted or until every
 * tip has been shown.
 */
package com.bravirel.creditmanager;

class ImportDisplayThread extends Thread {
    final EmailImportActivity activity;

    ImportDisplayThread(EmailImportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.log.debug("importdisplaytask enter");
        try {
            // displayIndex only advances when a posted task runs, so one extra post can follow the
            // last tip; ImportDisplayTask clamps it. An interrupt during sleep ends the loop.
            while (!Thread.interrupted()
                    && activity.displayIndex < activity.displayMessages.length) {
                activity.displayTask = new ImportDisplayTask(this);
                activity.mainHandler.post(activity.displayTask);
                sleep(3000);
            }
        } catch (InterruptedException ignored) {
        }
        activity.log.debug("importdisplaytask exit");
    }
}
