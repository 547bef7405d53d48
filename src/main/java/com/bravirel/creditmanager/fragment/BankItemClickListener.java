/*
 * Opens BankServiceActivity for a tapped bank row and passes the row's bank id and name as intent
 * extras; a tap does nothing once the fragment has no usable activity.
 */
package com.bravirel.creditmanager.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.bravirel.commons.bill.CardInfo;
import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.creditmanager.BankServiceActivity;
import com.bravirel.creditmanager.adapter.ItemClickListener;

class BankItemClickListener implements ItemClickListener<CardInfo> {

	final BankListFragment fragment;
	
	BankItemClickListener(BankListFragment listFrag) {
		this.fragment = listFrag; 
	}

	@Override
	public void onItemClick(ViewGroup parent, View view, CardInfo item, int position,
			int count) {
		// This is null while the fragment is detached or the activity is finishing, so a late tap
		// after the screen closes starts nothing.
		FragmentActivity activity = fragment.getAttachedActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, BankServiceActivity.class);
			intent.putExtra(IntentKeys.bankIdKey, item.getBankId());
			intent.putExtra(IntentKeys.bankNameKey, item.getBankName());
			// Starting through the fragment applies BaseFragment's slide transition.
			fragment.startActivity(intent);
		}
	}
}
