/*
 * Forwards any click to the owning CardListFragment's notifyMainPage, ignoring which view was
 * clicked.
 */
package com.bravirel.creditmanager.fragment;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	CardListFragment owner;
	
	ActionClickListener(CardListFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.notifyMainPage();
	}
}
