/*
 * Handles a click for one card by opening BillListActivity with that card's id as an extra,
 * through the owning LoanAdapter's startForResult with request code 10.
 */
package com.bravirel.creditmanager.adapter;

import android.content.Intent;
import android.view.View;

import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.creditmanager.BillListActivity;

class BillListClickListener implements android.view.View.OnClickListener {
	final LoanAdapter fragment;
	final CreditCard bill;

	BillListClickListener(LoanAdapter fragment, CreditCard bill) {
		this.fragment = fragment;
		this.bill = bill;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(fragment.context, BillListActivity.class);
		i.putExtra(IntentKeys.cardIdKey, bill.getCardId());
		fragment.startForResult(i, 10);

	}
}
