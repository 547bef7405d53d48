/*
 * Handles a tap on a drop-down row: it reports the row's entry to the popup's listener, then
 * updates the highlight.
 */
package com.bravirel.commons.views;

import android.view.View;

class MenuItemClickListener implements View.OnClickListener {
	final MenuAdapter adapter;

	MenuItemClickListener(MenuAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		MenuEntry item = (MenuEntry) v.getTag();
		if (adapter.owner.listener != null) {
			adapter.owner.listener.onItemClicked(adapter.owner, item);
		}
		// Runs after the listener, which in the action bar case has already changed the text and
		// dismissed the popup.
		adapter.markSelected(item);
	}
}
