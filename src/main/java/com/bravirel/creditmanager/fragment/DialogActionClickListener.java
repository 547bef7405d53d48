/*
 * Asks the owning ReminderSettingsFragment to show dialog 6 through showDialogSafe whenever the
 * bound view is clicked.
 */
package com.bravirel.creditmanager.fragment;

import android.view.View;

class DialogActionClickListener implements View.OnClickListener {

	final ReminderSettingsFragment owner;

	DialogActionClickListener(ReminderSettingsFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.showDialogSafe(6);
	}

}
