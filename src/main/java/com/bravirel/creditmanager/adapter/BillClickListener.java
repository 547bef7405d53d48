/*
 * Click handler for a card's entry button. When the adapter has a CardListFragment2, it calls
 * openCardService for the card and then shows dialog 19; otherwise it does nothing.
 */
package com.bravirel.creditmanager.adapter;

import android.view.View;

import com.bravirel.commons.bill.CreditCard;

class BillClickListener implements View.OnClickListener {
	final BillListAdapter adapter;
	final CreditCard bill;

	BillClickListener(BillListAdapter adapter, CreditCard bill) {
		this.adapter = adapter;
		this.bill = bill;
	}

	@Override
	public void onClick(View v) {
		if (adapter.fragment2 != null) {
			adapter.fragment2.openCardService(bill);
			adapter.fragment2.showDialogSafe(19);
		}
	}
}
