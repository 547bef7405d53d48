package com.bravirel.creditmanager.fragment;

import android.app.Activity;
import android.view.View;

import com.bravirel.creditmanager.UserGuideV30Activity;

class UserGuideNextClickListener implements View.OnClickListener {

	final UserGuideFragment owner;

	UserGuideNextClickListener(UserGuideFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		Activity activity = owner.getActivity();
		// This acts only while the fragment is added and the host is UserGuideV30Activity and is
		// not finishing.
		if (owner.isAdded() && activity instanceof UserGuideV30Activity) {
			if (!activity.isFinishing()) {
				((UserGuideV30Activity) activity).initGestureDetector();
			}
		}
	}

}
