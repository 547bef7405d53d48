/*
 * Broadcast receiver that refreshes the main pager's fragments with argument 2 on every broadcast
 * it gets; the intent contents are not read.
 */
package com.bravirel.creditmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainPagerLoginReceiver extends BroadcastReceiver {
    final MainPagerActivity activity;

    MainPagerLoginReceiver(MainPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshFragments(2);
    }
}
