/*
 * A long press on an email row stores its rule as the fragment's pendingEmail and opens dialog 7.
 * Returning true consumes the press, so no click follows.
 */
package com.bravirel.creditmanager.fragment;

import android.view.View;

import com.bravirel.commons.bill.SmsRule;

class EmailLongClickListener implements View.OnLongClickListener {
	final EmailImportFragment fragment;
	final SmsRule email;
	
	EmailLongClickListener(EmailImportFragment fragment, SmsRule email) {
		this.fragment = fragment;
		this.email = email;
	}

	@Override
	public boolean onLongClick(View v) {
		fragment.pendingEmail = email;
		fragment.showDialogSafe(7);
		return true;
	}

}
