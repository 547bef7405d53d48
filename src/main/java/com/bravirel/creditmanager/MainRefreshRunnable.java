/*
 * Runnable whose only step is calling c(true) on the main activity's sliding menu.
 */
package com.bravirel.creditmanager;

class MainRefreshRunnable implements Runnable {
    final MainActivity activity;

    MainRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getSlidingMenu().c(true);
    }
}
