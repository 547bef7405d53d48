/*
 * Opens dialog 17 on the owning ReminderListFragment through showDialogSafe when the header's
 * today reminder button is clicked.
 */
package com.bravirel.creditmanager.fragment;

import android.view.View;

class HeaderTodayClickListener implements View.OnClickListener {
    final ReminderListFragment owner;

    HeaderTodayClickListener(ReminderListFragment remainderListFragment) {
        this.owner = remainderListFragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.showDialogSafe(17);
    }
}
