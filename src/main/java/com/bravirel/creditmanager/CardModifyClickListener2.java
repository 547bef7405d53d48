/*
 * Replaces the SMS scan result screen with CardModifyActivity on click, passing along the scan
 * screen's pending intent and notification flag.
 */
package com.bravirel.creditmanager;

import android.content.Intent;
import android.view.View;

import com.bravirel.commons.constants.IntentKeys;

class CardModifyClickListener2 implements View.OnClickListener {
	final SMSScanResultActivity activity;

	CardModifyClickListener2(SMSScanResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity.getBaseContext(), CardModifyActivity.class);
		// The pending intent extra is added only when one exists, while the notification flag is
		// always passed.
		if (activity.pendingIntent != null) {
			intent.putExtra(IntentKeys.pendingIntentKey, activity.pendingIntent);
		}
		intent.putExtra(IntentKeys.splashKey, activity.fromNotification);

		// FLAG_ACTIVITY_FORWARD_RESULT hands this activity's result target to CardModifyActivity,
		// so the caller still gets a result after this screen finishes.
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		activity.startActivity(intent);

		activity.finish();
		// Called after startActivity and finish so that this switch uses the right-in, left-out
		// slide animations.
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

}
