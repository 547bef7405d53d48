/*
 * Toggles whether the bank list draws every summary or only the first five, then redraws from the
 * items already loaded.
 */
package com.bravirel.creditmanager.fragment;

import android.view.View;

class BankExpandListener implements View.OnClickListener {
	final EmailImportFragment fragment;
	
	BankExpandListener(EmailImportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.bankExpanded = !fragment.bankExpanded;
		fragment.refreshBankList();
	}

}
