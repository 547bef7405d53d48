/*
 * Leaves VerifyActivity by opening the main pager and then overriding the transition with the
 * right-in, left-out slide animations.
 */
package com.bravirel.creditmanager;

class CloseVerifyRunnable implements Runnable {
    final VerifyActivity activity;

    CloseVerifyRunnable(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.openMainPager();
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
