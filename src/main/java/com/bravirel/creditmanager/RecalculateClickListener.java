/*
 * Saves the current answer and, only if saving succeeds, submits all of the answers instead of
 * moving on to another question.
 */
package com.bravirel.creditmanager;

import android.view.View;

class RecalculateClickListener implements View.OnClickListener {
	final SocialStatusCalculationActivity activity;

	RecalculateClickListener(SocialStatusCalculationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// 重新查询 
		boolean next = activity.saveCurrentAnswer();
		if (next) {
			activity.submitAnswers();
		}
	}

}
