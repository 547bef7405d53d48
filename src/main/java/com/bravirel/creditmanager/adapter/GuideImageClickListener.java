/*
 * Has an empty onClick, but registering it makes the picture consume taps, so they don't reach the
 * surrounding layout's listener.
 */
package com.bravirel.creditmanager.adapter;

import android.view.View;

class GuideImageClickListener implements View.OnClickListener {
	final GuidePageFragment fragment;

	GuideImageClickListener(GuidePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
	}
}
