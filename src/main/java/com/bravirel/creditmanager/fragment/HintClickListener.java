/*
 * Opens PKActivity from the hint bar, then hides the hint at once and removes every pending
 * handler callback, so the delayed hide task never runs on it.
 */
package com.bravirel.creditmanager.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bravirel.creditmanager.PKActivity;

class HintClickListener implements View.OnClickListener {

	CardListFragment2 owner;
	HintClickListener(CardListFragment2 owner) {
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
		owner.hintView.clearAnimation();
		owner.hintView.setVisibility(View.GONE);
		if (owner.handler != null) {
			owner.handler.removeCallbacksAndMessages(null);

		}
	}
}
