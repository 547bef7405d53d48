/*
 * Saves the repayment reminder switch and reschedules RepayRemindReceiver on every change. The
 * change is ignored when the fragment has no activity or its reminder box is null, so the save and
 * the reschedule happen together or not at all.
 */
package com.bravirel.creditmanager.fragment;

import android.support.v4.app.FragmentActivity;
import android.widget.CompoundButton;

import com.bravirel.commons.util.AppPrefs;
import com.bravirel.creditmanager.action.RepayRemindReceiver;

class ReminderCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ReminderSettingsFragment owner;

	ReminderCheckListener(ReminderSettingsFragment reminderSettingsFragment) {
		owner = reminderSettingsFragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		FragmentActivity activity = owner.getAttachedActivity();
		if (activity != null && owner.remindCheckBox != null) {
			AppPrefs.saveRepayReminder(activity, isChecked);
			RepayRemindReceiver.schedule(activity);
		}
	}

}
