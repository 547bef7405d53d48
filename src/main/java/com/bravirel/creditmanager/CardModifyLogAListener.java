/*
 * Click listener that sets pending action 2 on the card edit screen, then requests dialog fragment
 * 16, so the action is stored before the dialog is requested.
 */
package com.bravirel.creditmanager;

import android.view.View;

class CardModifyLogAListener implements View.OnClickListener {
    final CardModifyActivity activity;

    CardModifyLogAListener(CardModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.log.debug("click!");
        activity.pendingAction = 2;
        activity.showDialogFragment(16);
    }
}
