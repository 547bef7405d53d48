/*
 * Opens RepayActivity through the adapter's startForResult with request code 11. It passes the id
 * of the adapter's current card when one is loaded; without one, the intent carries no card id.
 */
package com.bravirel.creditmanager.adapter;

import android.content.Intent;
import android.view.View;

import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.creditmanager.RepayActivity;

class RepayClickListener implements View.OnClickListener {
	final RepayListAdapter owner;

	RepayClickListener(RepayListAdapter a) {
		owner = a;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(owner.context, RepayActivity.class);
		if (owner.currentItem != null) {
			i.putExtra(IntentKeys.cardIdKey, owner.currentItem.getCardId());

		}

		owner.startForResult(i, 11);
	}
}
