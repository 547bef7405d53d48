/*
 * On each adapter data change, refreshes the owner's cards and then updates its card slots.
 */
package com.bravirel.creditmanager.fragment;

import android.database.DataSetObserver;

class DataChangeObserver extends DataSetObserver {

	CardListFragment owner;

	DataChangeObserver(CardListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onChanged() {
		owner.refreshCards();
		owner.updateCardSlots();
	}
}
