/*
 * Dismisses the drop-down window when a touch lands outside it.
 */
package com.bravirel.commons.views;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
	final DropDownPopup owner;

	PopupTouchListener(final DropDownPopup owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean consume = false;
		switch (event.getAction()) {
			case MotionEvent.ACTION_OUTSIDE:
				// window is non-null here, since the listener is installed in createPopup after
				// the window is built.
				owner.window.dismiss();
				consume = true;
				break;
		}
		// Every event other than an outside touch returns false, so the popup handles it as usual.
		return consume;
	}
}
