/*
 * Records the loanEnterRepay analytics event and then opens LoanActivity; the event is logged only
 * when an activity is attached, the same condition as the launch.
 */
package com.bravirel.creditmanager.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bravirel.creditmanager.LoanActivity;
import com.bravirel.creditmanager.analytics.AnalyticsEvents;

class LoanClickListener implements View.OnClickListener {

	CardDetailFragment owner;
	LoanClickListener(CardDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		FragmentActivity act = owner.getAttachedActivity();
		if (act == null) {
			return;
		}
		AnalyticsEvents.logEvent(act,
				AnalyticsEvents.loanEnterRepay);
		Intent intent = new Intent(act, LoanActivity.class);		
		owner.startActivity(intent);
	}
}
