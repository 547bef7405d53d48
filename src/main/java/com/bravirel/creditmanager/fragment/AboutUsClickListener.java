/*
 * Opens the about-us screen when the bound view is tapped. It does nothing while the fragment has
 * no attached activity, and the activity is started through the fragment rather than the activity.
 */
package com.bravirel.creditmanager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bravirel.creditmanager.AboutUsActivity;

class AboutUsClickListener implements View.OnClickListener {
	final EmailImportFragment fragment;
	
	AboutUsClickListener(EmailImportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		final Activity activity = fragment.getAttachedActivity();
		if (activity == null){
			return;
		}
		Intent intent = new Intent(activity, AboutUsActivity.class);
		fragment.startActivity(intent);	
	}

}
