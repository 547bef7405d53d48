/*
 * Moves RepayActivity's ViewPager forward one page with smooth scrolling.
 */
package com.bravirel.creditmanager;

import android.view.View;

class NextPageClickListener implements View.OnClickListener {
    final RepayActivity activity;

    NextPageClickListener(RepayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int index = activity.viewPager.getCurrentItem();
        // Stops at the last page: with 3 pages, index 2 fails 2 < 2, so the pager does not move.
        if (index < activity.pagerAdapter.getCount() - 1) {
            activity.viewPager.setCurrentItem(index + 1, true);
        }
    }
}
