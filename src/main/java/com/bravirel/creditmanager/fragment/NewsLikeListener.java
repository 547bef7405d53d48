/*
 * Forwards each check change of the like box to NewsDetailFragment.toggleLike, with the new
 * checked state as the like flag.
 */
package com.bravirel.creditmanager.fragment;

import android.widget.CompoundButton;

class NewsLikeListener implements CompoundButton.OnCheckedChangeListener {
	final NewsDetailFragment owner;
	NewsLikeListener(NewsDetailFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.toggleLike(isChecked);
	}
}
