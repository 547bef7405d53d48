/*
 * Broadcast receiver that refreshes the main pager's fragments with argument 1 on every broadcast;
 * the intent contents are not read.
 */
package com.bravirel.creditmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainPagerTabReceiver extends BroadcastReceiver {
    final MainPagerActivity activity;

    MainPagerTabReceiver(MainPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshFragments(1);
    }
}
