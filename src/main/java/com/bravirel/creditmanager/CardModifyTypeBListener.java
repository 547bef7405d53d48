/*
 * Click listener with the same effect as CardModifyTypeAListener: it sets pending action 1, then
 * requests dialog fragment 16.
 */
package com.bravirel.creditmanager;

import android.view.View;

class CardModifyTypeBListener implements View.OnClickListener {
    final CardModifyActivity activity;

    CardModifyTypeBListener(CardModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pendingAction = 1;
        activity.showDialogFragment(16);
    }
}
