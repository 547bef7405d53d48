/*
 * Opens dialog fragment 14 on the owning BankAmorizationActivity on every click; the listener
 * keeps only the activity reference.
 */
package com.bravirel.creditmanager;

import android.view.View;

class AmountSelectClickListener implements View.OnClickListener {
    final BankAmorizationActivity activity;

    AmountSelectClickListener(BankAmorizationActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.showDialogFragment(14);
    }
}
