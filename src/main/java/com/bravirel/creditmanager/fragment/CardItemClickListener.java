/*
 * Click listener that hands its fixed card to CardListFragment.openCardService(), which opens the
 * card service screen for it.
 */
package com.bravirel.creditmanager.fragment;

import android.view.View;

import com.bravirel.commons.bill.CreditCard;

class CardItemClickListener implements View.OnClickListener {
	final CardListFragment fragment;
	final CreditCard card;
	
	CardItemClickListener(CardListFragment fragment, CreditCard card) {
		this.fragment = fragment;
		this.card = card;
	}

	@Override
	public void onClick(View v) {
		this.fragment.openCardService(this.card);
	}
}
