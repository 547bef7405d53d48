/*
 * Sets the activity's mode to 2 before showing dialog 4, so the dialog is created after the mode
 * has changed.
 */
package com.bravirel.creditmanager;

import android.view.View;
import android.view.View.OnClickListener;

class BankServiceClickListener implements OnClickListener {

    BankServiceClickListener(BankServiceActivity activity) {
        this.activity = activity;
    }

    final BankServiceActivity activity;

    @Override
    public void onClick(View v) {
        activity.mode = 2;
        activity.showDialogFragment(4);
    }

}
