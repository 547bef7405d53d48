/*
 * Runnable that stores the given update info on the main pager activity and then requests dialog
 * fragment 8. The field is set first.
 */
package com.bravirel.creditmanager;

import com.bravirel.commons.bill.StringPair;

class MainPagerUpdateRunnable implements Runnable {
    final MainPagerActivity activity;

    final StringPair info;

    MainPagerUpdateRunnable(MainPagerActivity activity, StringPair info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        activity.updateInfo = info;
        activity.showDialogFragment(8);
    }
}
