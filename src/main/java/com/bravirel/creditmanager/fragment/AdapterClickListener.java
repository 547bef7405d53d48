/*
 * Forwards a tap on a list dialog's row to the owner's callback with that row's adapter item, and
 * dismisses the dialog when the callback returns true.
 */
package com.bravirel.creditmanager.fragment;

import android.content.DialogInterface;
import android.widget.BaseAdapter;

class AdapterClickListener implements DialogInterface.OnClickListener {
	final BaseDialogFragment owner;
	final BaseAdapter adapter;
	
	AdapterClickListener(BaseDialogFragment dialog, BaseAdapter adapter) {
		this.owner = dialog;
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Values outside 0..count-1 are ignored, such as the negative button constants, so getItem
		// is never called out of range.
		if (owner.listener != null && 
				which >= 0 && 
				which < adapter.getCount()) {
			if (owner.listener.onDialogAction(owner.getDialogType(), which, new Object[]{adapter.getItem(which)})) {
				owner.dismiss();
			}
		}
	}
}
