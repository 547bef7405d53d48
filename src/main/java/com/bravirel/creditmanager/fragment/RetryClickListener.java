/*
 * On a retry click, switches the loading fragment back to its progress bar and calls the
 * NewsActivity's initGestureDetector, doing nothing once detached.
 */
package com.bravirel.creditmanager.fragment;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final NewsLoadingFragment owner;

	RetryClickListener(NewsLoadingFragment owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		if (owner.host != null) {
			owner.showLoading();
			owner.host.initGestureDetector();
		}
	}
}
