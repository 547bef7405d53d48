/*
 * Sits between the drop-down popup and the client's listener, and takes care of the bar's own
 * bookkeeping after an entry is picked.
 */
package com.bravirel.commons.views;

class ItemSelectForwarder implements DropDownItemListener {
	final ActionBarView owner;
	DropDownItemListener delegate;

	ItemSelectForwarder(ActionBarView owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClicked(DropDownPopup popup, MenuEntry item) {
		if (delegate != null) {
			delegate.onItemClicked(popup, item);
		}
		// The text is updated and the popup dismissed even when no delegate has been set.
		owner.dropDownText.setText(item.getText());
		popup.dismiss();
	}
}
