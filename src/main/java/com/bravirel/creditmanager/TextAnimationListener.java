/*
 * Animation callback for the email import status line. When the outgoing animation ends, it sets
 * the stored text and plays the owner's inAnimation, so the text changes between the two
 * animations.
 */
package com.bravirel.creditmanager;

import android.view.animation.Animation;

class TextAnimationListener implements Animation.AnimationListener {
    final EmailImportActivity owner;
    private String             text;

    TextAnimationListener(EmailImportActivity activity, String message) {
        owner = activity;
        text = message;
    }

    @Override
    public void onAnimationEnd(Animation paramAnimation) {
        owner.statusText.setText(text);
        owner.statusText.startAnimation(owner.inAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation paramAnimation) {}

    @Override
    public void onAnimationStart(Animation paramAnimation) {}
}
