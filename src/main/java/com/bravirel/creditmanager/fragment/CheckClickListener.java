/*
 * Passes the detail fragment's card and bank record, either of which may be null, to an AppHelper
 * launch call and logs the boolean it returns.
 */
package com.bravirel.creditmanager.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bravirel.commons.util.AppHelper;

class CheckClickListener implements View.OnClickListener {

	CardDetailFragment owner;
	CheckClickListener(CardDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		FragmentActivity act = owner.getAttachedActivity();
		if (act == null) {
			return;
		}
		
		boolean found = AppHelper.launchAlipay(act, owner.card, owner.bankInfo);
		owner.logger.debug("result:" + found);
	}
}
