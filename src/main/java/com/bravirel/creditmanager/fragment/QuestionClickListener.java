/*
 * Opens CommonQuestionActivity with a NamePair whose first value is a fixed heading and whose
 * second is the common_question_answers string resource.
 */
package com.bravirel.creditmanager.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bravirel.commons.bill.NamePair;
import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.creditmanager.CommonQuestionActivity;
import com.bravirel.creditmanager.R;

class QuestionClickListener implements View.OnClickListener {

	CardDetailFragment owner;
	QuestionClickListener(CardDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		FragmentActivity act = owner.getAttachedActivity();
		if (act == null) {
			return;
		}
		
		// Resolved at click time, so the text follows the current resource configuration.
		String answers = owner.getString(R.string.common_question_answers);
		NamePair pair = new NamePair();
		pair.setFirst("其他还款方式介绍");
		pair.setSecond(answers);
		Intent intent = new Intent(act, CommonQuestionActivity.class);
		intent.putExtra(IntentKeys.commonQuestionKey, pair);
		owner.startActivity(intent);
	}
}
