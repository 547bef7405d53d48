package com.bravirel.creditmanager.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the hint bar when the curtain-out animation ends, only while isAdded() holds and hintBar is set.
 */
class HideAnimationListener implements Animation.AnimationListener {
	final CardListFragment fragment;
	
	HideAnimationListener(CardListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if(this.fragment.isAdded() && (null != this.fragment.hintBar)) {
			this.fragment.hintBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
