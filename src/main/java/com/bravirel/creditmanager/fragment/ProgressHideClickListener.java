package com.bravirel.creditmanager.fragment;

import android.view.View;

class ProgressHideClickListener implements View.OnClickListener {

	final WebViewFragment owner;

	ProgressHideClickListener(WebViewFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// Tapping the bar hides it, but only while the fragment is added.
		if (owner.isAdded()) {
			view.setVisibility(View.GONE);
		}
	}

}
