/*
 * Stores the prompt string and the verify image on the activity before showing dialog 9, because
 * createDialogFragment builds that dialog from these two fields.
 */
package com.bravirel.creditmanager;

import com.bravirel.commons.bill.GroupItem;

class VerifyCodeTask implements Runnable {
    final EmailImportActivity activity;
    final String data;
    final GroupItem result;

    VerifyCodeTask(EmailImportActivity emailImportActivity, String data,
                          GroupItem result) {
        this.activity = emailImportActivity;
        this.data = data;
        this.result = result;
    }

    @Override
    public void run() {
        activity.verifyPrompt = data;
        activity.verifyImage = result.getVerifyImage();
        activity.showDialogFragment(9);
    }
}
