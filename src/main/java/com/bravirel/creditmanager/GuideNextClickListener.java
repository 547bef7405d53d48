/*
 * Delegates every click to UserGuideActivity.initGestureDetector; the listener keeps only the
 * activity reference.
 */
package com.bravirel.creditmanager;

import android.view.View;

class GuideNextClickListener implements View.OnClickListener {
    final UserGuideActivity activity;

    GuideNextClickListener(UserGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.initGestureDetector();
    }
}
