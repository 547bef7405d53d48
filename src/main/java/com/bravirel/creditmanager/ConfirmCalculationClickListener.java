/*
 * On click, saves the current answer in SocialStatusCalculationActivity and moves to the next
 * question only when saving reports success.
 */
package com.bravirel.creditmanager;

import android.view.View;

class ConfirmCalculationClickListener implements View.OnClickListener {
	final SocialStatusCalculationActivity activity;

	ConfirmCalculationClickListener(SocialStatusCalculationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// 提交
		boolean next = activity.saveCurrentAnswer();
		if (next) {
			// 计算下一题
			activity.showQuestion(true);
		}
	}

}
