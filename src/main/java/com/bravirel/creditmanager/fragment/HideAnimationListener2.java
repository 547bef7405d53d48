package com.bravirel.creditmanager.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the drop zone when the animation ends, but only while owner.isAdded() returns true.
 */
class HideAnimationListener2 implements
		android.view.animation.Animation.AnimationListener {

	CardListFragment owner;
	HideAnimationListener2(CardListFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		if (owner.isAdded()) {
			owner.dropZone.setVisibility(View.GONE);
		}

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
