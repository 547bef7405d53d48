package com.bravirel.creditmanager.fragment;

import com.bravirel.commons.bill.CreditCard;

/**
 * Callbacks implemented by CardListFragment: rebuild the card row, and open a card's service
 * screen.
 */
public interface CardListView {
	public void refreshCards();
	
	public void openCardService(CreditCard card);
}
