package com.bravirel.creditmanager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bravirel.creditmanager.RefreshSMSScanActivity;

/**
 * Starts the SMS rescan screen. Only a RESULT_OK return under 1235 makes the pages reload, the
 * bank list included.
 */
class RefreshSmsClickListener implements View.OnClickListener {
	final EmailImportFragment fragment;
	
	RefreshSmsClickListener(EmailImportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		final Activity activity = fragment.getAttachedActivity();
		if (activity == null){
			return;
		}
		Intent intent = new Intent(activity,
				RefreshSMSScanActivity.class);
		fragment.startActivityForResult(intent, 1235);
	}

}
