/*
 * Handles a click for one card by passing that card to the owning LoanAdapter's
 * callback.openCardService.
 */
package com.bravirel.creditmanager.adapter;

import android.view.View;

import com.bravirel.commons.bill.CreditCard;

class BillActionClickListener implements android.view.View.OnClickListener {
	final LoanAdapter fragment;
	final CreditCard bill;

	BillActionClickListener(LoanAdapter fragment,CreditCard bill) {
		this.fragment = fragment;
		this.bill = bill;
	}

	@Override
	public void onClick(View v) {
		fragment.callback.openCardService(bill);
	}
}
