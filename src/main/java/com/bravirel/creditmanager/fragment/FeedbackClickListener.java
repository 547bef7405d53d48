/*
 * Opens FeedbackActivity when a view in ReminderSettingsFragment is clicked; the owner's attached
 * activity builds the intent and the owner starts it, and the click is ignored while no activity
 * is attached.
 */
package com.bravirel.creditmanager.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bravirel.creditmanager.FeedbackActivity;

class FeedbackClickListener implements View.OnClickListener {

	final ReminderSettingsFragment owner;

	FeedbackClickListener(ReminderSettingsFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		FragmentActivity activity = owner.getAttachedActivity();
		if (activity != null) {
			final Intent intent = new Intent(activity, FeedbackActivity.class);
			owner.startActivity(intent);
		}
	}

}
