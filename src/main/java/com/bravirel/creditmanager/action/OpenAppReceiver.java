/*
 * Brings up the app's launch activity on a broadcast, first tracking a "Notification Import
 * Reminder Clicked" event when the intent carries the import-notification flag set to true.
 */
package com.bravirel.creditmanager.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.stats.StatEvent;

public class OpenAppReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    	if (intent.getBooleanExtra(IntentKeys.importNotificationKey, false)) {
    		//统计
    		new StatEvent("Notification Import Reminder Clicked").track(context);
    	}
		Intent i = context.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName());
		i.setPackage(null);
		context.startActivity(i);
	}



}
