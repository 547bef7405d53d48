/*
 * Every click calls the list fragment's animateDropTarget with false; the clicked view is ignored.
 */
package com.bravirel.creditmanager.fragment;

import android.view.View;

class ClickToggleListener implements View.OnClickListener {
	CardListFragment owner ;
	ClickToggleListener(CardListFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.animateDropTarget(false);
	}
}
