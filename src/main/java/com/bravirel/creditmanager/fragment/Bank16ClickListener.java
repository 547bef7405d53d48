/*
 * Opens the owner's card page with the fixed Bank16 card-list URL when the bound view is clicked.
 */
package com.bravirel.creditmanager.fragment;

import android.view.View;

class Bank16ClickListener implements View.OnClickListener {

	final BankCardListFragment owner;

	Bank16ClickListener(BankCardListFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.openCardPage("http://m.cardportal.example/credit/f-card-bank16/?utm_source=kgjandroid&utm_medium=sy&fr=kaguanjia");
	}

}
