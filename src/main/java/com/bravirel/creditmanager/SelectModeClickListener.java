/*
 * Sets BankServiceActivity's selectedMode to 1 and then opens dialog fragment 4; the mode is
 * assigned before the dialog is requested.
 */
package com.bravirel.creditmanager;

import android.view.View;

class SelectModeClickListener implements View.OnClickListener {
	final BankServiceActivity activity;

	SelectModeClickListener(BankServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.selectedMode = 1;
		activity.showDialogFragment(4);
	}
}
