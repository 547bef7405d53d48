/*
 * Broadcast receiver that refreshes the card activity's fragments with argument 0 on every
 * broadcast it gets, without reading the intent.
 */
package com.bravirel.creditmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CardRefreshReceiver extends BroadcastReceiver {
    final CardActivity activity;

    CardRefreshReceiver(CardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshFragments(0);
    }
}
