/*
 * Opens BillSMSActivity in a new task, passing the bank_id and bank_name query parameters of the
 * broadcast's data URI as extras.
 */
package com.bravirel.creditmanager.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.util.Logger;
import com.bravirel.creditmanager.BillSMSActivity;

public class OpenSMSReceiver extends BroadcastReceiver {
	private Logger log = Logger.getInstance(getClass());
	@Override
	public void onReceive(final Context context,final Intent intent) {
		log.debug("open sms");
		Uri uri = intent.getData();
		Intent i = new Intent(context, BillSMSActivity.class);
		// bank_id has to parse as an int, because Integer.valueOf throws NumberFormatException for
		// a missing or non-numeric value.
		i.putExtra(IntentKeys.bankIdKey, Integer.valueOf(uri.getQueryParameter("bank_id")));
		i.putExtra(IntentKeys.bankNameKey, uri.getQueryParameter("bank_name"));
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		context.startActivity(i);
	}
}
