/*
 * Opens the owner's card page with a fixed card-query URL when the cmb entry is clicked.
 */
package com.bravirel.creditmanager.fragment;

import android.view.View;

class CmbClickListener implements View.OnClickListener {

	final BankCardListFragment owner;

	CmbClickListener(BankCardListFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.openCardPage("https://ccclub.cmbchina.com/mca/MQuery.aspx");
	}

}
