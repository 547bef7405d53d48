/*
 * Click handler for one bank row: opens BillSMSActivity for the bank this listener was built with,
 * passing its id and name as extras.
 */
package com.bravirel.creditmanager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bravirel.commons.bill.BillPriority;
import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.creditmanager.BillSMSActivity;

class BankBillClickListener implements View.OnClickListener {
	final EmailImportFragment fragment;
	final BillPriority bank;
	
	BankBillClickListener(EmailImportFragment fragment, BillPriority bank) {
		this.fragment = fragment;
		this.bank = bank;
	}

	@Override
	public void onClick(View v) {
		final Activity activity = fragment.getAttachedActivity();
		if (activity == null){
			return;
		}
		Intent intent = new Intent(activity,
				BillSMSActivity.class);
		intent.putExtra(IntentKeys.bankIdKey, bank.getBankId());
		intent.putExtra(IntentKeys.bankNameKey, bank.getBankName());
		// Request code 1236 makes the fragment's onActivityResult call loadBanks on any result
		// code, so the row counts and badges are rebuilt after the screen closes.
		fragment.startActivityForResult(intent, 1236);
	}

}
