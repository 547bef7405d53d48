/*
 * Forwards a click on a card tab to the fragment's showPage with fade and notify, using the
 * position captured when the listener was created.
 */
package com.bravirel.creditmanager.fragment;

import android.view.View;

class CardTabListener implements View.OnClickListener {

	final int index;

	final CardPagerFragment owner;

	CardTabListener(CardPagerFragment cardPagerFragment, int index) {
		owner = cardPagerFragment;
		this.index = index;
	}

	@Override
	public void onClick(View viewIn) {
		owner.showPage(index, true, true);
	}

}
