/*
 * Progress dialog that returns false from onSearchRequested, so the search key starts no search
 * while it is showing.
 */
package com.bravirel.creditmanager.fragment;

import android.app.ProgressDialog;
import android.content.Context;

class WaitProgressDialog extends ProgressDialog {
	final ProgressDialogFragment owner;
	
	WaitProgressDialog(ProgressDialogFragment owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public boolean onSearchRequested() {
		return false;
	}
}
