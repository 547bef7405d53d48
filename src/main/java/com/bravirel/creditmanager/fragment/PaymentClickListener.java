/*
 * Asks the menu switcher to move to index 1; without a switcher the click does nothing.
 */
package com.bravirel.creditmanager.fragment;

import android.view.View;

import com.bravirel.creditmanager.ChangeCallback;

class PaymentClickListener implements View.OnClickListener {

	CardDetailFragment owner;
	PaymentClickListener(CardDetailFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		ChangeCallback cb = owner.getMenuSwitcher();
		if (cb != null) {
			cb.setIndex(1);
		}
	}

}
