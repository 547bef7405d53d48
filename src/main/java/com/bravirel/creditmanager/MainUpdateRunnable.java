/*
 * Runnable for the main activity that stores the given info in updateInfo and then requests dialog
 * fragment 8, in that order.
 */
package com.bravirel.creditmanager;

import com.bravirel.commons.bill.StringPair;

class MainUpdateRunnable implements Runnable {
    final MainActivity activity;
    final StringPair info;

    MainUpdateRunnable(MainActivity activity, StringPair info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        activity.updateInfo = info;
        activity.showDialogFragment(8);
    }
}
