/*
 * Sends submit-button clicks to submitLogin, which validates the form and starts the import.
 */
package com.bravirel.creditmanager;

import android.view.View;
import android.view.View.OnClickListener;

class SubmitClickListener implements OnClickListener {
    final EmailImportActivity activity;

    SubmitClickListener(EmailImportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitLogin();
    }
}
