package com.bravirel.creditmanager.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * After the hide animation ends, the hint is removed from layout, but only while owner.isAdded() holds
 * and the view exists.
 */
class HintAnimationListener implements
		android.view.animation.Animation.AnimationListener {

	CardListFragment2 owner;
	HintAnimationListener(CardListFragment2 owner) {
		this.owner = owner;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		if (owner.isAdded()) {
			if (owner.hintView != null) {
				owner.hintView.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
