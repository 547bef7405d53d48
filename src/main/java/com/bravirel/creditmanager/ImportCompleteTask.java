/*
 * Runs on the main thread 500 ms after a done state, finishing the import on screen and passing
 * the result to onImportFinished.
 */
package com.bravirel.creditmanager;

import com.bravirel.commons.bill.GroupItem;
import com.bravirel.commons.stats.StatEvent;
import com.bravirel.commons.util.AppPrefs;

class ImportCompleteTask implements Runnable {
    final EmailImportActivity activity;
    final String data;
    final GroupItem result;

    ImportCompleteTask(EmailImportActivity activity2, String data, GroupItem result) {
        this.activity = activity2;
        this.data = data;
        this.result = result;
    }

    @Override
    public void run() {
        activity.log.debug("set progress:" + activity.progress);
        // Pending progress messages are dropped first so a late update cannot overwrite the full
        // bar set next; afterwards an event with the email is tracked and the saved email input is
        // cleared.
        activity.progressHandler.removeCallbacksAndMessages(null);
        activity.progressBar.setProgress(activity.progress);

        StatEvent evt = new StatEvent("Email Imported");
        evt.putString("email", activity.email);

        evt.track(activity.getBaseContext());
        AppPrefs.saveLastEmailInput(activity.getBaseContext(), null);
        activity.onImportFinished(data, result);
    }
}
