/*
 * Click listener that sets pending action 2 on the card edit screen and then requests dialog
 * fragment 16, exactly as CardModifyLogAListener does.
 */
package com.bravirel.creditmanager;

import android.view.View;

class CardModifyLogBListener implements View.OnClickListener {
    final CardModifyActivity activity;

    CardModifyLogBListener(CardModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.log.debug("click!");
        activity.pendingAction = 2;
        activity.showDialogFragment(16);
    }
}
