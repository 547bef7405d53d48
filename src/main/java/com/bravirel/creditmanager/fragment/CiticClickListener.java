/*
 * Opens the owner's card page with a fixed card-query URL when the citic entry of
 * BankCardListFragment is clicked.
 */
package com.bravirel.creditmanager.fragment;

import android.view.View;

class CiticClickListener implements View.OnClickListener {

	final BankCardListFragment owner;

	CiticClickListener(BankCardListFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.openCardPage("https://creditcard.ecitic.com/citiccard/wap/cardappquery/app_inq.jsp");
	}

}
