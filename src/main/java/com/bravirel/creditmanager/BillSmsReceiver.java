/*
 * Refreshes the bills on the SMS screen when a broadcast carries the id that screen shows.
 */
package com.bravirel.creditmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bravirel.commons.constants.IntentKeys;

class BillSmsReceiver extends BroadcastReceiver {
    final BillSMSActivity activity;

    BillSmsReceiver(BillSMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The id is read under the bank-id key with a default of 0, so a broadcast without that
        // extra matches only when billId is 0.
        if (activity.billId == intent.getIntExtra(IntentKeys.bankIdKey, 0)) {
            activity.refreshBills();
        }
    }
}
