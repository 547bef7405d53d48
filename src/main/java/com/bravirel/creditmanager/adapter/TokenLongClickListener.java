/*
 * Records the long-pressed row as the adapter's selection. If the adapter's fragment is an
 * EmailFragment, it shows dialog 7 and consumes the press; otherwise it returns false, leaving the
 * event unconsumed.
 */
package com.bravirel.creditmanager.adapter;

import android.view.View;

import com.bravirel.creditmanager.fragment.EmailFragment;

class TokenLongClickListener implements View.OnLongClickListener {
	final TokenListAdapter adapter;
	final int position;
	
	TokenLongClickListener(TokenListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public boolean onLongClick(View v) {
		boolean result = false;
		adapter.selectedPosition = position;
		if (adapter.fragment instanceof EmailFragment) {
			((EmailFragment) adapter.fragment).showDialogSafe(7);
			result = true;
		}
		return result;
	}
}
