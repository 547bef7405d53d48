/*
 * Opens dialog 18 on the owning ReminderListFragment through showDialogSafe when the header's
 * month reminder button is clicked.
 */
package com.bravirel.creditmanager.fragment;

import android.view.View;

class HeaderMonthClickListener implements View.OnClickListener {
    final ReminderListFragment owner;

    HeaderMonthClickListener(ReminderListFragment remainderListFragment) {
        this.owner = remainderListFragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.showDialogSafe(18);
    }
}
