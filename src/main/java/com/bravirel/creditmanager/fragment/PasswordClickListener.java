/*
 * Toggles password protection. With no stored encrypted password it opens dialog 5; otherwise it
 * clears the stored value, shows a toast and refreshes the label.
 */
package com.bravirel.creditmanager.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bravirel.commons.util.AppPrefs;

class PasswordClickListener implements View.OnClickListener {
	final EmailImportFragment fragment;
	
	PasswordClickListener(EmailImportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		final Activity activity = fragment.getAttachedActivity();
		if (activity == null){
			return;
		}
		
		if (TextUtils.isEmpty(AppPrefs.getUserPasswordEncrypt(activity))) {
			fragment.showDialogSafe(5);
		} else {
			Toast.makeText(activity, "已取消您的登录密码", Toast.LENGTH_SHORT).show();
			// An empty string makes both this check and updatePasswordLabel treat the password as
			// unset.
			AppPrefs.saveUserPasswordEncrypt(activity,"");
			fragment.updatePasswordLabel();
		}
	}

}
