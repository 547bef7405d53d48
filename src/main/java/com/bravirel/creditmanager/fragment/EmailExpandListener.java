/*
 * Flips the fragment's email-list expanded flag and redraws the list, which shows at most three
 * rows while collapsed.
 */
package com.bravirel.creditmanager.fragment;

import android.view.View;

class EmailExpandListener implements View.OnClickListener {
	final EmailImportFragment fragment;
	
	EmailExpandListener(EmailImportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.emailExpanded = !this.fragment.emailExpanded;
		this.fragment.refreshEmailList();
	}

}
