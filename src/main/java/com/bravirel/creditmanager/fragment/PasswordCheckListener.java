/*
 * Keeps a password switch in ReminderSettingsFragment in step with the stored encrypted password:
 * switching on with none stored shows dialog 5, and switching off with one stored clears it.
 */
package com.bravirel.creditmanager.fragment;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.bravirel.commons.util.AppPrefs;

class PasswordCheckListener implements CompoundButton.OnCheckedChangeListener {

	final ReminderSettingsFragment owner;

	PasswordCheckListener(ReminderSettingsFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.logger.debug("onCheckedChanged:" + isChecked);
		FragmentActivity activity = owner.getAttachedActivity();
		if (activity == null || owner.switchCheckBox == null) {
			return;
		}
		CharSequence enc = AppPrefs.getUserPasswordEncrypt(activity);
		boolean empty = TextUtils.isEmpty(enc);
		// Other combinations, such as switching on while a password already exists, change
		// nothing.
		if (isChecked && empty) {
			owner.showDialogSafe(5);
		} else if (!isChecked && !empty) {
			// 删除密码
			Toast.makeText(activity, "已取消您的登录密码", Toast.LENGTH_SHORT).show();
			// Saving an empty string is what makes the isEmpty check above treat the password as
			// absent.
			AppPrefs.saveUserPasswordEncrypt(activity, "");
		}
	}
}
