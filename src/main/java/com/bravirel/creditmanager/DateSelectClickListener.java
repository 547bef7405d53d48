/*
 * Opens dialog fragment 13 on the owning BankAmorizationActivity on every click; the listener
 * keeps only the activity reference.
 */
package com.bravirel.creditmanager;

import android.view.View;

class DateSelectClickListener implements View.OnClickListener {
    final BankAmorizationActivity activity;

    DateSelectClickListener(BankAmorizationActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.showDialogFragment(13);
    }
}
