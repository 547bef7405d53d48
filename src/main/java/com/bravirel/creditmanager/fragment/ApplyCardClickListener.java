/*
 * Calls the owner's openCardPage with null, so the card page opens without a URL extra.
 */
package com.bravirel.creditmanager.fragment;

import android.view.View;

class ApplyCardClickListener implements View.OnClickListener {

	final BankCardListFragment owner;

	ApplyCardClickListener(BankCardListFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.openCardPage(null);
	}

}
