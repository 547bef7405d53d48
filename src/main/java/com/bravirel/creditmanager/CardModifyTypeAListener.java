/*
 * Click listener that sets pending action 1 on the card edit screen before it requests dialog
 * fragment 16.
 */
package com.bravirel.creditmanager;

import android.view.View;

class CardModifyTypeAListener implements View.OnClickListener {
    final CardModifyActivity activity;

    CardModifyTypeAListener(CardModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pendingAction = 1;
        activity.showDialogFragment(16);
    }
}
