/*
 * Passes a dialog button press to the owner's callback with the button's which value and no
 * extras, and dismisses when it returns true.
 */
package com.bravirel.creditmanager.fragment;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final BaseDialogFragment owner;
	
	ConfirmClickListener(BaseDialogFragment dialog) {
		this.owner = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (owner.listener != null) {
			if (owner.listener.onDialogAction(owner.getDialogType(), which, new Object[0])) {
				owner.dismiss();
			}
		}
	}
}
