/*
 * Starts LoanActivity from the social status calculator with the fixed utmMediumKey extra
 * "android-sjsearch", so each launch from this screen carries that value.
 */
package com.bravirel.creditmanager;

import android.content.Intent;
import android.view.View;

import com.bravirel.commons.constants.IntentKeys;

class LoanPageClickListener implements View.OnClickListener {
	final SocialStatusCalculationActivity activity;

	LoanPageClickListener(SocialStatusCalculationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent i = new Intent(activity.getBaseContext(), LoanActivity.class);
		i.putExtra(IntentKeys.utmMediumKey, "android-sjsearch");
		activity.startActivity(i);
	}
}
