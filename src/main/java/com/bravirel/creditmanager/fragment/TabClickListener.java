/*
 * Click listener for the first tab button, selecting the first tab and hiding the second panel.
 */
package com.bravirel.creditmanager.fragment;

import android.view.View;

class TabClickListener implements View.OnClickListener {
	
	final CardListFragment fragment;
	
	TabClickListener(CardListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.setTabSelected(true);
	}
}
