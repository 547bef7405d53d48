/*
 * Opens or closes the action bar's drop-down popup when the drop-down text is tapped.
 */
package com.bravirel.commons.views;

import android.view.View;

class DropDownClickListener implements View.OnClickListener {
	final ActionBarView owner;

	DropDownClickListener(ActionBarView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.popup.isShowing()) {
			owner.popup.dismiss();
		} else {
			// The offset is the gap between the bar's bottom and the text's bottom, so the popup
			// opens at the bar's edge; for a bar bottom of 96 and a text bottom of 70 it is 26.
			owner.popup.setYOffset(owner.getBottom() - owner.dropDownText.getBottom());
			owner.popup.show();
		}
	}
}
