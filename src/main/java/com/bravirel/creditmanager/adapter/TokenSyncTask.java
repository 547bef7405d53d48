package com.bravirel.creditmanager.adapter;

import android.widget.Toast;

/**
 * Shows the still-importing toast after the delay, only if fragment.isAdded() returns true.
 */
class TokenSyncTask implements Runnable {
	final TokenSyncClickListener click;
	
	TokenSyncTask(TokenSyncClickListener click) {
		this.click = click;
	}
	
	@Override
	public void run() {
		if (click.adapter.fragment.isAdded()) {
			Toast.makeText(
					click.adapter.context,
					"系统还在努力为您导账单，您可以先去别的页面逛逛~",
					Toast.LENGTH_SHORT).show();
		}
	}
}
