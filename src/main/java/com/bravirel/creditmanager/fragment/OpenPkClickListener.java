/*
 * Opens PKActivity from CardListFragment's hint bar, then hides the bar immediately and removes
 * every pending callback on the owner's handler, so no delayed task animates it.
 */
package com.bravirel.creditmanager.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bravirel.creditmanager.PKActivity;

class OpenPkClickListener implements View.OnClickListener {

	CardListFragment owner;

	OpenPkClickListener(CardListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		FragmentActivity act = owner.getAttachedActivity();
		if (act == null) {
			return;
		}
		Intent intent = new Intent(act, PKActivity.class);
		owner.startActivity(intent);
		owner.hintBar.clearAnimation();
		owner.hintBar.setVisibility(View.GONE);
		if (owner.handler != null) {
			owner.handler.removeCallbacksAndMessages(null);

		}
	}
}
