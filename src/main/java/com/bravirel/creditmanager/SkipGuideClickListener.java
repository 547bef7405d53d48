/*
 * Delegates every click to UserGuideActivity.openNewbieGuide; the listener keeps only the activity
 * reference.
 */
package com.bravirel.creditmanager;

import android.view.View;

class SkipGuideClickListener implements View.OnClickListener {
    final UserGuideActivity activity;

    SkipGuideClickListener(UserGuideActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.openNewbieGuide();
    }
}
