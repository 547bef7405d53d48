/*
 * Settings screen that binds a reminder checkbox, a quick-entry checkbox and three clickable rows
 * to their listeners. The reminder box starts from the saved reminder flag. The quick-entry box
 * follows whether an encrypted password is saved, through refreshState, which can be called again
 * later. onDestroyView nulls switchCheckBox, so refreshState does nothing after that.
 */
package com.bravirel.creditmanager.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.bravirel.commons.util.AppPrefs;
import com.bravirel.creditmanager.R;

public class ReminderSettingsFragment extends MenuBaseFragment {

	/**
	 * Quick-entry box, checked when a password is saved.
	 */
	CheckBox switchCheckBox;
	CheckBox remindCheckBox;

	/**
	 * The box is checked exactly when a non-empty encrypted password is saved. Skipped before
	 * views exist or after onDestroyView().
	 */
	public void refreshState() {
		FragmentActivity activity = getAttachedActivity();
		if (activity != null && switchCheckBox != null) {
			String password = AppPrefs.getUserPasswordEncrypt(activity);
			switchCheckBox.setChecked(!TextUtils.isEmpty(password));
		}
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		requireActionBar().setTitle("设置");
		requireActionBar().setHomeAsUpEnabled(false);
		requireActionBar().setDividerStyle(2);

		View layout = inflater.inflate(R.layout.fragment_setting,
				container, false);

		View about = layout.findViewById(R.id.about);
		View logout = layout.findViewById(R.id.logout);
		View feedback = layout.findViewById(R.id.feedback);
		remindCheckBox = (CheckBox) layout.findViewById(R.id.remind);
		switchCheckBox = (CheckBox) layout.findViewById(R.id.quick_entry);

		// Set before the listener is attached, so the initial value triggers no save or
		// reschedule.
		remindCheckBox.setChecked(AppPrefs.isRepayReminder(getActivity()));
		remindCheckBox.setOnCheckedChangeListener(new ReminderCheckListener(this));
		switchCheckBox.setOnCheckedChangeListener(new PasswordCheckListener(this));
		about.setOnClickListener(new AboutUsClickListener2(this));
		logout.setOnClickListener(new DialogActionClickListener(this));
		feedback.setOnClickListener(new FeedbackClickListener(this));

		// Runs after PasswordCheckListener is attached, so a change of state here goes through
		// that listener.
		refreshState();
		return layout;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		switchCheckBox = null;
	}

}
