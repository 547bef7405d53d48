/*
 * Posted by CardListFragment2.showHint with the hide animation; it clears any running animation on
 * the hint, then starts that one.
 */
package com.bravirel.creditmanager.fragment;

import android.view.animation.Animation;

class HintAnimationTask implements Runnable {

	CardListFragment2 owner;
	final Animation ani;

	HintAnimationTask(CardListFragment2 owner, Animation ani) {
		this.owner = owner;
		this.ani = ani;
	}

	@Override
	public void run() {
		owner.hintView.clearAnimation();
		owner.hintView.startAnimation(ani);
	}
}
