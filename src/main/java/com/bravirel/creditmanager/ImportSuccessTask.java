/*
 * Posted by handleImportState for a failed state: unlocks the form and stops the worker threads,
 * then calls onImportSuccess with the result.
 */
package com.bravirel.creditmanager;

import com.bravirel.commons.bill.GroupItem;

class ImportSuccessTask implements Runnable {
    final EmailImportActivity activity;
    final String data;
    final GroupItem result;

    ImportSuccessTask(EmailImportActivity activity2, String data, GroupItem result) {
        this.activity = activity2;
        this.data = data;
        this.result = result;
    }

    @Override
    public void run() {
        activity.resetForm();
        activity.onImportSuccess(data, result);
    }
}
