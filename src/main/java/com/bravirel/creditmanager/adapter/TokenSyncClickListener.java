/*
 * Starts a sync for one rule: it marks the rule matched, swaps the row's button for the progress
 * bar directly, and calls startLoad.
 */
package com.bravirel.creditmanager.adapter;

import android.os.SystemClock;
import android.view.View;
import android.widget.ProgressBar;

import com.bravirel.commons.bill.SmsRule;

class TokenSyncClickListener implements View.OnClickListener {
	final TokenListAdapter adapter;
	final SmsRule token;
	final ProgressBar progressBar;
	
	TokenSyncClickListener(TokenListAdapter adapter, SmsRule token, ProgressBar progressBar) {
		this.adapter = adapter;
		this.token = token;
		this.progressBar = progressBar;
	}
	
	@Override
	public void onClick(View v) {
		token.setMatched(true);
		progressBar.setVisibility(View.VISIBLE);
		v.setVisibility(View.INVISIBLE);
		// TokenSyncTask runs 30000 ms after the current uptime, that is 30 s later. It is posted
		// with the rule's pattern as its token, so it can be removed by that token.
		adapter.handler.postAtTime(new TokenSyncTask(this), token.getPattern(), SystemClock.uptimeMillis() + 30000);
		adapter.tokenStore.startLoad(token.getSender(), token.getPattern(), false);
	}
}
