package com.bravirel.creditmanager.action;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Finishes its activity on the "exit" broadcast that AppHelper sends when the app re-locks or
 * relaunches the main pager.
 */
public class SmsReceiver extends BroadcastReceiver {
    final Activity activity;

    public SmsReceiver(Activity activity) {
        this.activity = activity;
    }

    public static IntentFilter getIntentFilter() {
        return new IntentFilter("com.bravirel.creditmanager.exit");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
