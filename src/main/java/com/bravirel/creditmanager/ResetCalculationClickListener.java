/*
 * Restarts the questionnaire with showQuestion(false), the same call LoadListTask makes once the
 * question list has loaded.
 */
package com.bravirel.creditmanager;

import android.view.View;

class ResetCalculationClickListener implements View.OnClickListener {
	final SocialStatusCalculationActivity activity;

	ResetCalculationClickListener(SocialStatusCalculationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// 重新开始
		activity.showQuestion(false);
	}

}
