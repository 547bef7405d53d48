/*
 * Moves RepayActivity's ViewPager back one page with smooth scrolling and does nothing on the
 * first page.
 */
package com.bravirel.creditmanager;

import android.view.View;

class PrevPageClickListener implements View.OnClickListener {
    final RepayActivity activity;

    PrevPageClickListener(RepayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int index = activity.viewPager.getCurrentItem();
        // Index 0 fails the check, so the pager never goes below page 0.
        if (index > 0) {
            activity.viewPager.setCurrentItem(index - 1, true);
        }
    }
}
