/*
 * Forwards any click to the owning CardListFragment's notifyMainPage, the same call
 * ActionClickListener makes.
 */
package com.bravirel.creditmanager.fragment;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

	CardListFragment owner;
	
	ReloadClickListener(CardListFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.notifyMainPage();
	}

}
