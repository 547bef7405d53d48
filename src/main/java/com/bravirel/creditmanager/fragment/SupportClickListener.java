/*
 * Opens dialog 6 through the fragment's showDialogSafe when the support view is tapped.
 */
package com.bravirel.creditmanager.fragment;

import android.view.View;

class SupportClickListener implements View.OnClickListener {
	final EmailImportFragment fragment;
	
	SupportClickListener(EmailImportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showDialogSafe(6);
	}

}
