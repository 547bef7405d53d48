/*
 * Opens ImportEmailActivity to add an email rule under request code 1033, so the fragment reloads
 * its email list on a RESULT_OK return. It does nothing without an attached activity.
 */
package com.bravirel.creditmanager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bravirel.creditmanager.ImportEmailActivity;

class ImportEmailClickListener2 implements View.OnClickListener {
	final EmailImportFragment fragment;
	
	ImportEmailClickListener2(EmailImportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		final Activity activity = fragment.getAttachedActivity();
		if (activity == null){
			return;
		}
		Intent intent = new Intent(activity, ImportEmailActivity.class);
		fragment.startActivityForResult(intent, 1033);
	}

}
