/*
 * Posted by showGuide() with a 5000 ms delay: restarts the hint bar with the given curtain-out
 * animation, whose listener then hides the bar.
 */
package com.bravirel.creditmanager.fragment;

import android.view.animation.Animation;

class ShowAnimationRunnable implements Runnable {
	final CardListFragment fragment;
	final Animation animation;

	ShowAnimationRunnable(CardListFragment fragment,
			Animation animation) {
		this.fragment = fragment;
		this.animation = animation;
	}

	@Override
	public void run() {
		this.fragment.hintBar.clearAnimation();
		this.fragment.hintBar.startAnimation(this.animation);
	}
}
