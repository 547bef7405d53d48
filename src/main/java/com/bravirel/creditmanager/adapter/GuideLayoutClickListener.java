package com.bravirel.creditmanager.adapter;

import android.app.Activity;
import android.view.View;

/**
 * Calls onBackPressed on the host activity, only when that activity exists and fragment.isAdded()
 * returns true.
 */
class GuideLayoutClickListener implements View.OnClickListener {
	final GuidePageFragment fragment;

	GuideLayoutClickListener(GuidePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Activity activity = fragment.getActivity();
		if (activity != null && fragment.isAdded()) {
			activity.onBackPressed();
		}
	}
}
