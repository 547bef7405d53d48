/*
 * Keeps the user guide's page indicator in step with the ViewPager by marking each newly selected
 * page index as active.
 */
package com.bravirel.creditmanager;

import android.support.v4.view.ViewPager;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final UserGuideActivity activity;

    GuidePageChangeListener(UserGuideActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPageSelected(int index) {
        // The indicator may be null, in which case page selections are ignored.
        if (activity.pageIndicator != null) {
            activity.pageIndicator.setActive(index);
        }
    }

    /**
     * Scroll state and offsets are not used; only the final selection updates the indicator.
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

}
